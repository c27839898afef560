/*
 * First sign-up step: the user enters a phone number, and Verification, which is given the
 * send-code view, hands back a code through getTokenCallBack that is stored in yanzhengma. Every
 * edit of the phone field passes the trimmed number to ver.show, and ver.show is also called once
 * during init. When the register row is tapped, the trimmed code the user typed must exactly equal
 * yanzhengma. The phone and that code are then passed to Register2Activity as the extras "phone"
 * and "token".
 */
package com.evromex.lawyerUser;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.ShareData;
import com.evromex.tool.Verification;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements Verification.GetTokenCallBack{

	private LinearLayout titleshow_back;
	private TextView titleshow_title;
	private Button titleshow_bt;
 
	
	TextView register_sendyan;
	EditText register_phone;
	EditText register_yan;
	TextView register_register;

	Verification ver;
	
	ShareData sd;
	/**
	 * Set only by getTokenCallBack; while it is still null, equals in RegisterClick returns false,
	 * so any typed code is rejected.
	 */
	private String yanzhengma;
	RelativeLayout register_registerrl;
	/**
	 * Not read anywhere in this class.
	 */
	public static int RESULTLOAD=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		init();
		// Added so that a successful login in Register2Activity also closes this screen through
		// finishLoadSuccess.
		FinishActivity.loadSuccess.add(this);
	}
	
	public void init(){
		sd=new ShareData(this);
		register_phone=(EditText) findViewById(R.id.register_phone);
		register_yan=(EditText) findViewById(R.id.register_yan);
		register_sendyan=(TextView) findViewById(R.id.register_sendyan);
		register_register=(TextView) findViewById(R.id.register_register);
		
		titleshow_back=(LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title=(TextView) findViewById(R.id.titleshow_title);
		titleshow_bt=(Button) findViewById(R.id.titleshow_bt);
		
		register_registerrl=(RelativeLayout) findViewById(R.id.register_registerrl);
		ver=new Verification(this, register_sendyan);
		// Routes the code produced by Verification to getTokenCallBack on this activity.
		ver.setTokenCallBack(this);
		EditGet();
		
		register_registerrl.setOnClickListener(new RegisterClick());
		
		BackClick(titleshow_back, this);
		titleshow_title.setText("注册");
		titleshow_bt.setVisibility(View.GONE);
		
		// Runs once with the field's text at startup, before the user has typed anything.
		ver.show(register_phone.getText().toString().trim(), false);
	}
	
	/**
	 * Returns true only when both fields are non-empty and shows a toast otherwise; the text is
	 * not trimmed here, so a field holding only spaces counts as filled.
	 */
	public boolean checkRefister(){
		boolean filled=false;
		if(register_phone.getText().toString().length()!=0
				&&register_yan.getText().toString().length()!=0){
			filled=true;
		}else{
			MyPopUpBox.showMyBottomToast(this, "请填写完信息", Toast.LENGTH_SHORT);
		}
		return filled;
	}
	
	public void EditGet(){
		register_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Called on every keystroke with the whole trimmed number, not the changed span.
				ver.show(register_phone.getText().toString().trim(), false);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	
	@Override
	public void getTokenCallBack(String token) {
		yanzhengma=token;
	}
	
	public class RegisterClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(register_yan.getText().toString().trim().length()!=0){
				// Exact, case-sensitive match against the last code received from Verification.
				if(register_yan.getText().toString().trim().equals(yanzhengma)){
					Map<String, String> m=new HashMap<String, String>();
					m.put("phone", register_phone.getText().toString().trim());
					// The typed code is what Register2Activity later sends as its token.
					m.put("token", register_yan.getText().toString().trim());
					GoToWhere(RegisterActivity.this, Register2Activity.class, m);
				}else{
					MyPopUpBox.showMyBottomToast(RegisterActivity.this, "验证码输入错误", Toast.LENGTH_SHORT);
				}
			}else{
				MyPopUpBox.showMyBottomToast(RegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT);
			}
		}
		
	}
	
}
