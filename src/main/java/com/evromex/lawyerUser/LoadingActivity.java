/*
 * Login screen: it checks that the phone and password fields are filled, runs LoadingTask with
 * them, and receives the answer through loadCallBack. On success, judgeLoad stores the isEdit flag
 * from the returned LawyerContent and calls EMChatTool.registEMC with the stored phone. It then
 * opens MenuActivity or ExamineActivity according to that flag. On failure, the returned text is
 * shown as a toast. The isLogout flag is read once from the launch intent and decides whether
 * leaving by the title back view or the back key opens FirstActivity first.
 */
package com.evromex.lawyerUser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.lawyeruse.emctool.EMChatTool;
import com.evromex.task.LoadingTask;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

public class LoadingActivity extends BaseActivity implements LoadingTask.LoadCallBack{
	EditText loading_phone,loading_password;
	TextView loading_load,loading_register;
	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	TextView loading_changepassword;
	RelativeLayout loading_loadre;
	/**
	 * Request code used when opening RegisterActivity; onActivityResult compares against it.
	 */
	int REGISTERRESULT=1;
	MyProgress mp;
	ShareData sd;
	/**
	 * True only when the launch intent carries the extra "logout" equal to "logout"; a missing
	 * extra leaves it false.
	 */
	private Boolean isLogout=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		init();
		// Adds this activity to FinishActivity.loadSuccess; judgeLoad calls
		// FinishActivity.finishLoadSuccess after opening the next screen.
		FinishActivity.loadSuccess.add(this);
	}
	
	public void init(){
		Intent intent=getIntent();
		if(intent.getStringExtra("logout")!=null){
			if(intent.getStringExtra("logout").equals("logout")){
				isLogout=true;
			}
		}
		// Both helpers must exist before initW, which reads saved credentials through sd and whose
		// listeners use mp.
		mp=new MyProgress(this);
		sd=new ShareData(this);
		loading_phone=(EditText) findViewById(R.id.loading_phone);
		loading_password=(EditText) findViewById(R.id.loading_password);
		loading_load=(TextView) findViewById(R.id.loading_load);
		loading_register=(TextView) findViewById(R.id.loading_register);
		titleshow_back=(LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title=(TextView) findViewById(R.id.titleshow_title);
		titleshow_bt=(Button) findViewById(R.id.titleshow_bt);
		loading_changepassword=(TextView) findViewById(R.id.loading_changepassword);
		loading_loadre=(RelativeLayout) findViewById(R.id.loading_loadre);
		initW();
	}
	
	public void initW(){
		BackClick(titleshow_back,this);
		titleshow_title.setText("登录");
		titleshow_bt.setVisibility(View.GONE);
		loading_register.setOnClickListener(new GoToRegister());
		loading_load.setOnClickListener(new LoadClick());
		loading_loadre.setOnClickListener(new LoadClick());
		loading_changepassword.setOnClickListener(new GoToChangeClick());
		// Saved credentials are restored only when both are non-null. This runs before
		// PhoneListener is attached, so setting the phone here does not clear the password just
		// set.
		if(sd.getPhone()!=null&&sd.getPassword()!=null){
			loading_phone.setText(sd.getPhone());
			loading_password.setText(sd.getPassword());
		}
		PhoneListener();
	}
	
	public class GoToChangeClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			GoToWhere(LoadingActivity.this, ChangePasswordActivity.class, null);
		}
		
	}
	
	@Override
	public void BackClick(View view,final Activity act){
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isLogout){
					Intent intent=new Intent(LoadingActivity.this,FirstActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.leftin, R.anim.rightout);
					act.finish();
				}else {
					act.finish();
					overridePendingTransition(R.anim.leftin, R.anim.rightout);
				}
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false, reporting it as unhandled. Only the back key finishes this
		// screen, and it opens FirstActivity first when isLogout is set.
		if(keyCode==KeyEvent.KEYCODE_BACK){  
		if(isLogout){
			Intent intent=new Intent(LoadingActivity.this,FirstActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.leftin, R.anim.rightout);
		}else {
			
			finish();
			overridePendingTransition(R.anim.leftin, R.anim.rightout);
		}
	}
		return false;
	}
	
	public class GoToRegister implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			GoToWhereForResult(LoadingActivity.this,RegisterActivity.class, null,REGISTERRESULT);
			
		}
		
	}
	
	public class LoadClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(checkLoad()){
				mp.showPro();
				Loading(loading_phone.getText().toString(),loading_password.getText().toString());
			}
			
		}
	}
	
	public boolean checkLoad(){
		boolean cango=false;
		// An empty phone or password, e.g. a filled phone with password "", shows a toast and
		// returns false, so no progress dialog or task starts.
		if(loading_phone.getText().toString().length()==0||loading_password.getText().toString().length()==0){
			MyPopUpBox.showMyBottomToast(this, "填写信息不完整", Toast.LENGTH_SHORT);
		}else {
			cango=true;
		}
		return cango;
	}
	
	public void Loading(String phone,String password){
		LoadingTask lt=new LoadingTask(this,this);
		lt.loading(phone, password);
	}

	@Override
	public void loadCallBack(String result, LawyerContent lc,boolean load) {
		// The progress dialog shown in LoadClick is closed on both outcomes; when load is false,
		// result is the message shown to the user.
		mp.close();
		if(load){
			judgeLoad(lc);
		}else {
			MyPopUpBox.showMyBottomToast(this, result, Toast.LENGTH_SHORT);
		}
		
	}
	
	public void judgeLoad(LawyerContent lc){
		sd.saveIsEdit(lc.getIsEdit());
		EMChatTool et=new EMChatTool();
		// Uses the phone held in ShareData, not the typed field, as both arguments.
		et.registEMC(sd.getPhone(), sd.getPhone());
		// isEdit true leads to MenuActivity and false to ExamineActivity; both branches then call
		// finishLoadSuccess.
		if(lc.getIsEdit()){
			GoToWhere(LoadingActivity.this, MenuActivity.class, null);
			FinishActivity.finishLoadSuccess();
		}else {
			GoToWhere(LoadingActivity.this, ExamineActivity.class, null);
			FinishActivity.finishLoadSuccess();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REGISTERRESULT){
			if(resultCode==RegisterActivity.RESULTLOAD){
				// Finishes only for request code 1, result RegisterActivity.RESULTLOAD and extra
				// "load" equal to "yes"; any other result keeps the login screen open.
				if(data.getExtras().getString("load").equals("yes")){
					finish();
				}
			}
		}	
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void PhoneListener(){
		loading_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the phone, including a deletion, clears the password field, so a
				// changed number always needs the password entered again.
				loading_password.setText("");				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

}
