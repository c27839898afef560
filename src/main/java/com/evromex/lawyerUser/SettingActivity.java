/*
 * Settings screen that wires five rows to actions: change password and feedback open other
 * screens, the call row asks before placing a call, logout confirms and then runs LogoutTask, and
 * the version row runs VersionTask. The two tasks report back through logoutCallBack and
 * versionCallBack. After a successful logout it clears the stored login flag, resets
 * MenuActivity.offLineMsgCount, closes every screen in FinishActivity.logoutSuccess (this one
 * included) and opens LoadingActivity with a "logout" extra.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.VersionContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.LogoutTask;
import com.evromex.task.VersionTask;
import com.evromex.tool.ApkTool;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements LogoutTask.LogoutCallBack,VersionTask.VersionCallBack{

	
	private RelativeLayout setting_changepassword;
	private RelativeLayout setting_feedbackre;
	private RelativeLayout setting_callmere;
	private RelativeLayout setting_logoutre;

	private RelativeLayout setting_versionre;

	
	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	
	MyProgress mp;
	ShareData sd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		init();
		// Added so that finishLogoutSuccess closes this screen after a successful logout.
		FinishActivity.logoutSuccess.add(this);
	}
	
	public void init(){
		sd=new ShareData(this);
		mp=new MyProgress(this);
		
		titleshow_back=(LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title=(TextView) findViewById(R.id.titleshow_title);
		titleshow_bt=(Button) findViewById(R.id.titleshow_bt);
		
		setting_changepassword=(RelativeLayout) findViewById(R.id.setting_changepassword);
		setting_feedbackre=(RelativeLayout) findViewById(R.id.setting_feedbackre);
		setting_callmere=(RelativeLayout) findViewById(R.id.setting_callmere);
		setting_logoutre=(RelativeLayout) findViewById(R.id.setting_logoutre);

		setting_versionre=(RelativeLayout) findViewById(R.id.setting_versionre);	

		
		initW();
	}
	
	public void initW(){
		BackClick(titleshow_back, this);
		titleshow_title.setText("设置");
		titleshow_bt.setVisibility(View.GONE);
		setting_callmere.setOnClickListener(new CallMeClick());
		setting_feedbackre.setOnClickListener(new FeedBackClick());
		setting_changepassword.setOnClickListener(new ChangePassworkClick());
		setting_logoutre.setOnClickListener(new LogoutClick());

		setting_versionre.setOnClickListener(new VerstionClick());
	}
	
	public void logout(){
		// Nothing is sent unless the user picks yes; the progress dialog only appears after that
		// choice.
		MyDioLog md=new MyDioLog(this, "确定注销?");
		md.noLight();
		md.setOnChooseYes(new MyDioLog.ChooseYes() {
			@Override
			public void ChooseYes() {
				mp.showPro();
				LogoutTask lt=new LogoutTask(SettingActivity.this, SettingActivity.this);
				lt.logout();
			}
		});
		
	}
	
	@Override
	public void logoutCallBack(String msg, boolean yes) {
		// Closes the dialog from the confirm step for both outcomes.
		mp.close();
		if(yes){
			// The login flag and the unread count are cleared before the registered screens are
			// finished and LoadingActivity is opened, so the next screen starts logged out.
			sd.saveLoad(false);
			MenuActivity.offLineMsgCount = 0;
			FinishActivity.finishLogoutSuccess();
			Map<String, String> m=new HashMap<String, String>();
			m.put("logout", "logout");
			// The "logout" extra is the only value passed to LoadingActivity here.
			GoToWhere(this, LoadingActivity.class, m);
		}else{
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * No progress dialog is shown for the version check; the only feedback is the toast on failure
	 * or whatever ApkTool does.
	 */
	public void Version(){
		VersionTask vt=new VersionTask(this, this);
		vt.versionTask();
	}
	
	@Override
	public void versionCallBack(String msg, VersionContent vc, boolean yes) {
		if(yes){
			ApkTool at=new ApkTool();
			// Hands the version and download URL reported by the server to ApkTool.checkVersion.
			at.checkVersion(this, vc.getAversion(),vc.getAupdateurl(),false);
		}else{
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	
	public class ChangePassworkClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// A null map means the screen is opened with no extras.
			GoToWhere(SettingActivity.this, ChangePasswordInActivity.class, null);
		}
		
	}
	
	public class FeedBackClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			GoToWhere(SettingActivity.this, FeedBackActivity.class, null);
		}
		
	}
	
	public class CallMeClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			MyDioLog md=new MyDioLog(SettingActivity.this, "拨打服务热线\n4000-000-000");
			md.changeImage(R.drawable.callphone);
			md.yesLight();
			md.setOnChooseYes(new MyDioLog.ChooseYes() {
				
				@Override
				public void ChooseYes() {
					// ACTION_CALL starts the call directly instead of opening the dialer, so
					// Android requires the CALL_PHONE permission for it.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:4000000000"));  
					startActivity(intent);
				}
			});
		}
		
	}
	
	public class LogoutClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			logout();
		}
		
	}
	
	

	public class VerstionClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Version();
		}
		
	}
	
}
