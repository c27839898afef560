/*
 * Points screen: on open it shows a progress dialog and asks SignTask for the sign status, then
 * labels and enables or disables the sign button and shows the points from the reply. Tapping the
 * button runs SignTask.sign; on success the label becomes signed, the points are updated and the
 * static IsSignCallBack, registered by MenuActivity through setIsSign, is told so the menu icon
 * can change.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.SignTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;

/**
 * 我的积分页面
 */
public class MyIntegerActivity extends BaseActivity implements SignTask.SignTaskCallBack {
	MyProgress mp;
	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	private TextView integralre_qiandao;
	private TextView integralre_how;
	/**
	 * Result code that MenuActivity.onActivityResult compares against.
	 */
	public static int RESULT=2;
	/**
	 * Parsed from the "menu" string extra; only "true", in any letter case, gives true.
	 */
	boolean menu=false;
	/**
	 * Static so setIsSign can be called before this screen exists; the last registered listener is
	 * the one called.
	 */
	private static IsSignCallBack isSignCallBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integer);
		init();
	}
	public void init() {
		Intent intent = getIntent();
		menu=Boolean.parseBoolean(intent.getStringExtra("menu"));
		mp=new MyProgress(this);
		titleshow_back=(LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title=(TextView) findViewById(R.id.titleshow_title);
		titleshow_bt=(Button) findViewById(R.id.titleshow_bt);
		integralre_qiandao=(TextView) findViewById(R.id.integralre_qiandao);
		integralre_how=(TextView) findViewById(R.id.integralre_how);
		initW();
	}
	public void initW() {
		BackClick(titleshow_back, this);
		titleshow_title.setText("我的积分");
		titleshow_bt.setVisibility(View.GONE);
		integralre_qiandao.setOnClickListener(new SignClick());
		isSign();
		
	}
	public void sign() {
		mp.showPro();
		SignTask st = new SignTask(this,this);
		st.sign();
	}
	public void isSign() {
		mp.showPro();
		SignTask st = new SignTask(this,this);
		st.isSign();
	}
	@Override
	public void signTaskCallBack(String result, String jifen, boolean yes) {
		mp.close();
		if (yes) {
			integralre_qiandao.setText("已签到");
			// Shows the points up to the first dot, e.g. "120.00" becomes "120".
			integralre_how.setText(jifen.subSequence(0, jifen.indexOf(".")));
			isSignCallBack.isSignCallBack(yes);
		}else {
			MyPopUpBox.showMyBottomToast(this, result, Toast.LENGTH_SHORT);	
		}
	}
	
	@Override
	public void isSignTaskCallBack(String msg,String jifen, String status, boolean yes) {
		mp.close();
		if (yes) {
			// Status "1" leaves the button active as 签到; any other status marks it 已签到 and stops
			// clicks.
			if (status.equals("1")) {
				integralre_qiandao.setText("签到");
				integralre_qiandao.setClickable(true);
			}else {
				integralre_qiandao.setText("已签到");
				integralre_qiandao.setClickable(false);
			}
			integralre_how.setText(jifen.subSequence(0, jifen.indexOf(".")));
		}else {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	
	
	// 签到
	public class SignClick implements OnClickListener {
		@Override
		public void onClick(View v) {
		sign();
		}
	}
	public interface IsSignCallBack {
		public void isSignCallBack(Boolean isSign);
	}
	public static void setIsSign(IsSignCallBack ig) {
		isSignCallBack=ig;
	}
	
}
