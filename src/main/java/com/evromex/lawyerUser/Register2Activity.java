/*
 * Second sign-up step: takes the phone and verification code passed in as extras, checks the two
 * password fields and sends a registration request through RegisterTask. When registration
 * succeeds, it starts a login with the phone and password read from ShareData. RegisterTask and
 * LoadingTask report back through registerCallBack and loadCallBack. The progress dialog opened in
 * register stays up across both requests and is closed on registration failure or in loadCallBack.
 * A successful login opens ExamineActivity and then closes every screen in
 * FinishActivity.loadSuccess, which includes this one.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.LoadingTask;
import com.evromex.task.RegisterTask;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.MyProgress;
import com.evromex.tool.ShareData;

import java.util.HashMap;
import java.util.Map;

public class Register2Activity extends BaseActivity implements RegisterTask.RegisterCallBack,LoadingTask.LoadCallBack{

	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
	
	private EditText register_password;
	private EditText register_surepassword;
	private TextView register_register;
	RelativeLayout register_registerrl;
	MyProgress mp;
	ShareData sd;
	String phone,token;
	/**
	 * Request code passed with the ExamineActivity start in loadCallBack.
	 */
	public static int RESULTLOAD=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		init();
		// Added here so that FinishActivity.finishLoadSuccess closes this screen once login
		// succeeds.
		FinishActivity.loadSuccess.add(this);
	}
	
	public void init(){
		mp=new MyProgress(this);
		sd=new ShareData(this);
		Intent i=getIntent();
		// Both extras are put by RegisterActivity.RegisterClick, where token is the verification
		// code the user typed; they are null if the activity is started without them.
		phone=i.getStringExtra("phone");
		token=i.getStringExtra("token");
		titleshow_back=(LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title=(TextView) findViewById(R.id.titleshow_title);
		titleshow_bt=(Button) findViewById(R.id.titleshow_bt);
		
		register_password=(EditText) findViewById(R.id.register_password);
		register_surepassword=(EditText) findViewById(R.id.register_surepassword);
		register_register=(TextView) findViewById(R.id.register_register);
		register_registerrl=(RelativeLayout) findViewById(R.id.register_registerrl);
		initw();
	}
	
	public void initw(){
		BackClick(titleshow_back, this);
		titleshow_title.setText("注册");
		titleshow_bt.setVisibility(View.GONE);
		register_registerrl.setOnClickListener(new RegisterClick());
	}
	
	/**
	 * Opens the progress dialog but does not close it; registerCallBack closes it on failure and
	 * loadCallBack closes it after the login. The click handler always passes true for level.
	 */
	public void register(String phone,String password,boolean level,String token){
		mp.showPro();
		RegisterTask rt=new RegisterTask(this, this);
		rt.register(phone, password, level,token);
	}
	
	@Override
	public void registerCallBack(String msg, boolean register) {
		if(register){
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
			if(sd.getPhone()!=null&&sd.getPassword()!=null){
				Loading(sd.getPhone(), sd.getPassword());
			}
		}else{
			mp.close();
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}
	
	public void Loading(String username,String password){
		LoadingTask lt=new LoadingTask(this, this);
		lt.loading(username, password);
	}
	
	public class RegisterClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Both fields are trimmed before the empty check, the comparison and the send, so "abc
			// " and "abc" match and "abc" is what gets registered.
			if(register_password.getText().toString().trim().length()!=0&&
					register_surepassword.getText().toString().trim().length()!=0){
				if(register_password.getText().toString().trim().equals(register_surepassword.getText().toString().trim())){
					register(phone, register_password.getText().toString().trim(), true,token);
				}else{
					MyPopUpBox.showMyBottomToast(Register2Activity.this, "两次输入密码不一致", Toast.LENGTH_SHORT);
				}
			}else{
				MyPopUpBox.showMyBottomToast(Register2Activity.this, "信息填写不完整", Toast.LENGTH_SHORT);
			}
		}
		
	}
	@Override
	public void loadCallBack(String result, LawyerContent lc, boolean load) {
		// Closes the dialog opened in register, whatever the outcome; the isEdit value is saved
		// before load is checked.
		mp.close();
		sd.saveIsEdit(lc.getIsEdit());
		if(load){
			Map<String, String> m=new HashMap<String, String>();
			m.put("load", "yes");
			GoToWhereBackForResult(this, ExamineActivity.class, m,RESULTLOAD);
			// Runs after ExamineActivity is started and closes all screens registered in
			// loadSuccess, including this one and RegisterActivity.
			FinishActivity.finishLoadSuccess();
		}else{
			MyPopUpBox.showMyBottomToast(this, result, Toast.LENGTH_SHORT);
		}
	}
}
