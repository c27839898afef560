/*
 * Shows one consultation order's details and lets the user mark the order finished. init reads the
 * order id from the intent (default -1), shows progress and requests the order. The callback fills
 * the order fields and the user fields, and filling the user fields in turn requests the
 * thumbnail. orderStute keeps the state read from the order (1 open, 2 finished), and the confirm
 * dialog sends the finish request only in state 1. A successful change callback sets the state to
 * 2, so later confirmations send nothing.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class AskOrderContentActivity extends BaseActivity implements
		GetOrderMsgTask.GetOrderMsgCallBack, GetIconTask.GetIconCallBack,
		ChangeWenshuStuteTask.ChangeWenshuStuteCallBack {

	// title
	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;

	TextView askcontent_time, askcontent_username, askcontent_email,
			askcontent_phone, askcontent_name, askcontent_isfinish;
	LinearLayout askcontent_phonell;

	CircleImageView askcontent_icon;

	MyProgress mp;
	int orderId, orderStute;
	LinearLayout writ_surell;
	TextView writ_sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_order_content);
		init();
	}

	public void init() {

		mp = new MyProgress(this);
		// The default is -1 when the extra is missing, and it is still sent as the string "-1".
		orderId = getIntent().getIntExtra("orderId", -1);

		askcontent_time = (TextView) findViewById(R.id.askcontent_time);
		askcontent_username = (TextView) findViewById(R.id.askcontent_username);
		askcontent_email = (TextView) findViewById(R.id.askcontent_email);
		askcontent_phone = (TextView) findViewById(R.id.askcontent_phone);
		askcontent_name = (TextView) findViewById(R.id.askcontent_name);
		askcontent_isfinish = (TextView) findViewById(R.id.askcontent_isfinish);
		askcontent_phonell = (LinearLayout) findViewById(R.id.askcontent_phonell);

		askcontent_icon = (CircleImageView) findViewById(R.id.askcontent_icon);

		writ_surell = (LinearLayout) findViewById(R.id.writ_surell);
		writ_sure = (TextView) findViewById(R.id.writ_sure);

		// title
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);

		initW();
	}

	public void initW() {
		BackClick(titleshow_back, this);

		titleshow_title.setText("咨询详情");
		titleshow_bt.setVisibility(View.GONE);

		mp.showPro();

		askcontent_phonell.setOnClickListener(new Call());

		writ_surell.setOnClickListener(new FinishOrderClick());
		// Both the row and its text get a listener, so a tap on either one opens the confirm
		// dialog.
		writ_sure.setOnClickListener(new FinishOrderClick());
		getOrder(orderId + "");
	}

	// 获取订单信息
	public void getOrder(String recordId) {
		GetOrderMsgTask gt = new GetOrderMsgTask(this, this);
		gt.getOrderMsg(recordId);
	}

	@Override
	public void getOrderMsgCallBack(String msg, OrderContent oc,
			UserContent uc, boolean yes) {
		// Closes the progress started in initW, whether or not the request succeeded.
		mp.close();
		if (yes) {
			addMsgO(oc);
			addMsgU(uc);
		} else {
			MyPopUpBox.showMyBottomToast(AskOrderContentActivity.this, msg, Toast.LENGTH_SHORT);
		}
	}

	// 添加order信息
	public void addMsgO(OrderContent oc) {
		askcontent_time.setText(oc.getCreateAt());
		askcontent_name.setText("咨询分类:" + oc.getZxType());
		if (oc.getIsSuccess()) {
			askcontent_isfinish.setTextColor(getResources().getColor(
					R.color.red));
			askcontent_isfinish.setText("已完成");
			writ_sure.setText("咨询已完成");
			// State 2 makes the confirm dialog's switch fall to default, so no further request is
			// sent.
			orderStute = 2;
			writ_surell.setClickable(false);
		} else {
			askcontent_isfinish
					.setTextColor(getResources().getColor(R.color.six));
			askcontent_isfinish.setText("未完成");
			writ_sure.setText("完成咨询");
			orderStute = 1;
			writ_surell.setClickable(true);
		}
	}

	public void addMsgU(UserContent uc) {
		getIcon(uc.getThumb());

		askcontent_username.setText(uc.getName());
		askcontent_email.setText(uc.getQq());
		askcontent_phone.setText(uc.getPhone());
	}

	public void getIcon(String url) {
		GetIconTask gt = new GetIconTask(this);
		gt.getIcon(url);
	}

	@Override
	public void getIconCallBack(Bitmap result) {
		// A null result leaves the view's current image in place.
		if (result != null) {
			askcontent_icon.setImageBitmap(result);
		}
	}

	public class Call implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Uses the phone text already shown on screen; when it is blank, a message replaces
			// the dialog.
			if (askcontent_phone.getText().toString().trim().length() != 0) {
				MyDioLog md = new MyDioLog(AskOrderContentActivity.this, "拨打"
						+ askcontent_phone.getText().toString().trim());
				md.changeImage(R.drawable.callphone);
				md.setOnChooseYes(new MyDioLog.ChooseYes() {

					@Override
					public void ChooseYes() {
						// Builds a tel URI from the trimmed number; ACTION_CALL places the call
						// directly instead of opening the dialer.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel://"
										+ askcontent_phone.getText().toString()
												.trim()));
						startActivity(intent);
					}
				});
			} else {
				MyPopUpBox.showMyBottomToast(AskOrderContentActivity.this,
						"无用户号码", Toast.LENGTH_SHORT);
			}
		}
	}

	public class FinishOrderClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MyDioLog md = new MyDioLog(AskOrderContentActivity.this, "是否确定完成咨询订单?");
			md.setOnChooseYes(new MyDioLog.ChooseYes() {

				@Override
				public void ChooseYes() {
					// Only state 1, an open order, sends the finish request.
					switch (orderStute) {
					case 1:
						// Passes "true" for both isSuccess and isPayed.
						finishAskOrder(orderId + "", "true", "true");
						break;
					default:
						break;
					}
				}
			});
		}
	}

	public void finishAskOrder(String recordId, String isSuccess,
			String isPayed) {
		mp.showPro();
		ChangeWenshuStuteTask ct = new ChangeWenshuStuteTask(this, this);
		ct.changeWenshuStuteTask(recordId, isSuccess, isPayed);
	}

	@Override
	public void changeWenshuStuteCallBack(String msg, boolean yes) {
		// Closes the progress that finishAskOrder showed.
		mp.close();
		if (yes) {
			askcontent_isfinish
					.setTextColor(getResources().getColor(R.color.red));
			askcontent_isfinish.setText("已完成");
			writ_sure.setText("咨询已完成");
			// Updates the state locally so the screen matches the server without reloading the
			// order.
			orderStute = 2;
		} else {
			MyPopUpBox.showMyBottomToast(AskOrderContentActivity.this, msg, Toast.LENGTH_SHORT);
		}
	}
}
