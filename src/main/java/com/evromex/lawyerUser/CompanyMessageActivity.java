/*
 * Shows a company's profile: name, address, introduction, signing period, points and a large
 * image. The user id comes from a serialized TalkListContent passed as the "company" extra, so
 * init must run before initEvent, which reads it and starts GetUserMsgTask. The task answers
 * through getUserMsgCallBack, which either fills the views through addUserMsg or shows the failure
 * message as a toast.
 */
package com.evromex.lawyerUser;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.UserContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.lawyeruse.imagedispose.MyLruCash;
import com.evromex.otherclass.TalkListContent;
import com.evromex.task.GetUserMsgTask;
import com.evromex.task.GetUserMsgTask.GetUserMsgCallBack;
import com.evromex.tool.MyPopUpBox;

/**
  *企业信息
 */
public class CompanyMessageActivity extends BaseActivity implements GetUserMsgCallBack {

	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;

	/**
	 * Read from the "company" intent extra; it must be present, since initEvent calls getUserID on
	 * it without a check.
	 */
	private TalkListContent tlc;
	
	private ImageView bigicon;
	private TextView company_name2;
	private TextView companymsg_name;
	private TextView companymsg_address;
	private TextView companymsg_introduce;
	private TextView companymsg_time;
	private TextView companymsg_jifen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_message);
		init();
		initEvent();
	}

	/**^_^
	 * 初始化WEIGHT
	 */
	private void initEvent() {
		BackClick(titleshow_back, this);
		titleshow_title.setText("企业介绍");
		titleshow_bt.setVisibility(View.GONE);
		// Runs after the views are bound, because the callback writes into them.
		getUserInfo(tlc.getUserID());
	}

	/**^_^
	 * 初始化数据
	 */
	private void init() {
		tlc = (TalkListContent) getIntent().getSerializableExtra("company"); 
		companymsg_name = (TextView) findViewById(R.id.companymsg_name);
		companymsg_address = (TextView) findViewById(R.id.companymsg_address);
		companymsg_introduce = (TextView)findViewById(R.id.companymsg_introduce);
		companymsg_time = (TextView) findViewById(R.id.companymsg_time);
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		company_name2 = (TextView) findViewById(R.id.company_name2);
		bigicon = (ImageView) findViewById(R.id.bigicon);
		companymsg_jifen = (TextView) findViewById(R.id.companymsg_jifen);
	}

	/**^_^
	 * 获取用户信息
	 * @param userId
	 */
	public void getUserInfo(String userId){
		GetUserMsgTask gt = new GetUserMsgTask(this, this);
		gt.GetUserMsg(userId);
	}
	
	@Override
	public void getUserMsgCallBack(String msg, UserContent uc, boolean yes) {
		if(yes){
			//信息获取成功
			addUserMsg(uc);
		} else {
			//失败原因
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	/**^_^
	 * 加载信息到界面
	 * @param uc
	 */
	private void addUserMsg(UserContent uc) {
		company_name2.setText(uc.getName());
		// Drawable alpha runs from 0 to 255, so 76 leaves the name banner's background about 30%
		// opaque.
		company_name2.getBackground().setAlpha(76);
		companymsg_name.setText(uc.getName());
		companymsg_address.setText(uc.getAddress());
		companymsg_introduce.setText(uc.getCompanyabout());
		// Joins the two times with a double hyphen, so values A and B show as "A--B".
		companymsg_time.setText(uc.getSigningTime()+"--"+uc.getEndsigningTime());
		// Appending an empty string turns the value into text; a bare int would go to the setText
		// overload that takes a string resource id.
		companymsg_jifen.setText(uc.getIntegral()+"");
		MyLruCash.getInstence(this).setImage(uc.getLargerthumb(), bigicon);
	}
}
