/*
 * Shows one accepted document order with its client, and lets the lawyer move the order through
 * its stages. The order id from the intent is sent to GetOrderMsgTask. The callback fills the
 * order part through addMsgO and the client part through addMsgU, which also starts GetIconTask
 * for the avatar. addMsgO derives statu (0, 1 or 2, with 2 final), which the status label and
 * action button both follow. ChangeStute confirms with a MyDioLog before calling
 * ChangeWenshuStuteTask, whose callback advances statu one step. Call dials the shown client
 * number after confirmation.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.adapter.RequestAdapter;
import com.evromex.jsoncontent.OrderContent;
import com.evromex.jsoncontent.UserContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.myview.CircleImageView;
import com.evromex.task.ChangeWenshuStuteTask;
import com.evromex.task.GetIconTask;
import com.evromex.task.GetOrderMsgTask;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

/**
 * 已接单的文书信息
 *
 *改变律师接单的状态
 *
 */
public class WriteContentActivity extends BaseActivity implements GetOrderMsgTask.GetOrderMsgCallBack,GetIconTask.GetIconCallBack,ChangeWenshuStuteTask.ChangeWenshuStuteCallBack
{
	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	
	CircleImageView order_icon;
	TextView order_name;
	TextView order_email;
	TextView order_phone;
	
	TextView order_type;
	TextView order_isfinish;
	
	TextView writ_plaintiff_name;
	TextView writ_defendant_name;
	
	ListView writ_requstcontent;
	
	LinearLayout writ_surell;
	TextView writ_sure;
	
	/**
	 * -1 when the intent has no "orderId"; that value is still sent as "-1".
	 */
	int orderId;
	
	MyProgress mp;
	
	/**
	 * Stage state: -1 until the order loads, then 0, 1 or 2; ChangeStute and the status callback
	 * act only on those three values, so a click before loading does nothing.
	 */
	int statu=-1;
	
	/**
	 * Sent back unchanged as the isPayed argument of every status change.
	 */
	boolean payed=false;
	
	LinearLayout order_phonell;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_content);
		init();
	}

	public void init()
	{
		mp=new MyProgress(this);
		Intent intent=getIntent();
		orderId=intent.getIntExtra("orderId", -1);
		titleshow_back=(LinearLayout)findViewById(R.id.titleshow_back);
		titleshow_title=(TextView)findViewById(R.id.titleshow_title);
		titleshow_bt=(Button)findViewById(R.id.titleshow_bt);
		order_icon=(CircleImageView)findViewById(R.id.order_icon);
		order_name=(TextView)findViewById(R.id.order_name);
		order_email=(TextView)findViewById(R.id.order_email);
		order_phone=(TextView)findViewById(R.id.order_phone);
		order_type=(TextView)findViewById(R.id.order_type);
		order_isfinish=(TextView)findViewById(R.id.order_isfinish);
		writ_plaintiff_name=(TextView)findViewById(R.id.writ_plaintiff_name);
		writ_defendant_name=(TextView)findViewById(R.id.writ_defendant_name);
		writ_requstcontent=(ListView)findViewById(R.id.writ_requstcontent);
		writ_surell=(LinearLayout)findViewById(R.id.writ_surell);
		writ_sure=(TextView)findViewById(R.id.writ_sure);
		order_phonell=(LinearLayout)findViewById(R.id.order_phonell);
		initW();
	}
	
	public void initW()
	{
		BackClick(titleshow_back, this);
		titleshow_title.setText("文书详情");
		titleshow_bt.setVisibility(View.GONE);
		// The progress stays up until getOrderMsgCallBack runs, whether or not the request
		// succeeded.
		mp.showPro();
		// The row and its text share one handler; writ_sure stays clickable after writ_surell is
		// disabled, but at statu 2 the handler does nothing.
		writ_surell.setOnClickListener(new ChangeStute());
		writ_sure.setOnClickListener(new ChangeStute());
		order_phonell.setOnClickListener(new Call());
		getOrder(orderId+"");
	}

	
	/**
	 * 获取接单信息
	 */
	public void getOrder(String recordId)
	{
		GetOrderMsgTask gt=new GetOrderMsgTask(this, this);
		gt.getOrderMsg(recordId);
	}
	@Override
	public void getOrderMsgCallBack(String msg, OrderContent oc, UserContent uc,
			boolean yes)
	{
		mp.close();
		if(yes)
		{
			addMsgO(oc);
			addMsgU(uc);
		}
		else
		{
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);

		}	
	}

	public void addMsgO(OrderContent oc)
	{
		order_type.setText(oc.getWsType());
		payed=oc.getPayed();
		// A null getLinePay is treated as false. When it is true, an unpaid order leaves statu at
		// -1, so clicks do nothing. A paid order gives 1, unless isSuccess is true, which gives 2.
		if(oc.getLinePay()!=null&&oc.getLinePay())
		{
			if(oc.getPayed())
			{
				if(oc.getIsSuccess()==null)
				{
					order_isfinish.setTextColor(getResources().getColor(R.color.red));
					order_isfinish.setText("已支付");
					statu=1;
				}
				else 
				{
					if(oc.getIsSuccess())
					{
						order_isfinish.setTextColor(getResources().getColor(R.color.red));
						order_isfinish.setText("已完成");
						statu=2;
					}
					else
					{
						order_isfinish.setTextColor(getResources().getColor(R.color.six));
						order_isfinish.setText("未完成");
						statu=1;
					}
					
				}
				
			}
			else
			{
				order_isfinish.setTextColor(getResources().getColor(R.color.six));
				order_isfinish.setText("未支付");
			}
			
		}
		else
		{
			// For other orders, a null or false isSuccess gives 0 and true gives 2; e.g.
			// getLinePay false with isSuccess null gives statu 0 and the first-stage button.
			if(oc.getIsSuccess()==null)
			{
				order_isfinish.setTextColor(getResources().getColor(R.color.six));
				order_isfinish.setText("未完成");
				statu=0;
			}
			else 
			{
				if(oc.getIsSuccess())
				{
					order_isfinish.setTextColor(getResources().getColor(R.color.red));
					order_isfinish.setText("已完成");
					statu=2;
				}
				else
				{
					order_isfinish.setTextColor(getResources().getColor(R.color.six));
					order_isfinish.setText("未完成");
					statu=0;
				}
			}	
		}
		// Each name is prefixed with an ideographic space (U+3000) as an indent.
		writ_plaintiff_name.setText("\u3000"+oc.getYuangao());
		writ_defendant_name.setText("\u3000"+oc.getBeigao());
		RequestAdapter ra=new RequestAdapter(this, oc.getRequires());
		writ_requstcontent.setAdapter(ra);
		// Button text and clickability follow statu; at -1 no case matches and the layout defaults
		// stay.
		switch (statu)
		{
		case 0:
			writ_sure.setText("开始文书撰写");
			writ_surell.setClickable(true);
			break;
		case 1:
			writ_sure.setText("完成文书");
			writ_surell.setClickable(true);
			break;
		case 2:
			writ_sure.setText("文书已完成");
			writ_surell.setClickable(false);
			break;

		default:
			break;
		}
	}

	public void addMsgU(UserContent uc)
	{
		// The avatar loads asynchronously; getIconCallBack sets it only when a non-null bitmap
		// arrives.
		getIcon(uc.getThumb());
		order_name.setText(uc.getName());
		order_email.setText(uc.getQq());
		order_phone.setText(uc.getPhone());
	}
	/**
	 * 拿到用户头像
	 */
	public void getIcon(String url)
	{
		GetIconTask gt=new GetIconTask(this);
		gt.getIcon(url);
	}
	@Override
	public void getIconCallBack(Bitmap result)
	{
		if(result!=null)
		order_icon.setImageBitmap(result);
	}

	public class ChangeStute implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// At statu 0 it confirms, then sends isSuccess "false"; at statu 1 it sends "true"; at
			// 2 or -1 nothing happens.
			switch (statu)
			{
			case 0:
				final MyDioLog md=new MyDioLog(WriteContentActivity.this, "确认用户已经支付，点击后将改变文书状态?");
				md.setOnChooseYes(new MyDioLog.ChooseYes()
				{
					
					@Override
					public void ChooseYes()
					{
						changeWenshuStute(orderId+"", "false",payed+"");
					}
				});
				break;
			case 1:
				final MyDioLog md1=new MyDioLog(WriteContentActivity.this, "确定改变文书状态?");
				md1.setOnChooseYes(new MyDioLog.ChooseYes()
				{
					
					@Override
					public void ChooseYes()
					{
						changeWenshuStute(orderId+"", "true",payed+"");
					}
				});
				break;
			case 2:
				break;
			default:
				break;
			}		
		}
	}
	
	/**
	 * 改变文书状态
	 */
	
	public void changeWenshuStute(String recordId,String isSuccess,String isPayed)
	{
		ChangeWenshuStuteTask ct=new ChangeWenshuStuteTask(WriteContentActivity.this, WriteContentActivity.this);
		ct.changeWenshuStuteTask(recordId, isSuccess, isPayed);
	}
	
	@Override
	public void changeWenshuStuteCallBack(String msg, boolean yes)
	{
		if(yes)
		{
			// The reply carries no new state, so statu is advanced locally (0 to 1, 1 to 2) and
			// the texts are updated; the label color is left as it was.
			switch (statu)
			{
			case 0:
					order_isfinish.setText("未完成");
					writ_sure.setText("完成文书");
					writ_surell.setClickable(true);
					statu=1;
				break;
			case 1:
					order_isfinish.setText("已完成");
					writ_sure.setText("文书已完成");
					writ_surell.setClickable(false);
					statu=2;
				break;
			case 2:
				writ_surell.setClickable(false);
				break;

			default:
				break;
			}	
		}
		else
		{
			MyPopUpBox.showMyBottomToast(WriteContentActivity.this, msg, Toast.LENGTH_SHORT);
		}
	}

	public class Call implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Dials only when the shown number is non-blank after trimming.
			if(order_phone.getText().toString().trim().length()!=0)
			{
				MyDioLog md=new MyDioLog(WriteContentActivity.this,"拨打"+order_phone.getText().toString().trim());
				md.changeImage(R.drawable.callphone);
				md.setOnChooseYes(new MyDioLog.ChooseYes()
				{
					@Override
					public void ChooseYes()
					{
						// ACTION_CALL places the call directly rather than opening the dialer,
						// which requires the CALL_PHONE permission.
						Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel://"+order_phone.getText().toString().trim()));
						startActivity(intent);
					}
				});
			}
			else
			{
				MyPopUpBox.showMyBottomToast(WriteContentActivity.this, "无用户号码", Toast.LENGTH_SHORT);
			}	
		}
	}
	
}
