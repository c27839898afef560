/*
 * Changes a password using a phone number, a verification code and the new password entered twice.
 * init binds a Verification helper to the get-code view, and EditGet keeps that helper fed with
 * the trimmed phone text on every change. The four input fields start non-focusable, and tapping
 * one makes it focusable and raises the keyboard. Submit validates locally and then runs
 * ChangePasswordTask, whose callback shows the server's message and closes the screen only on
 * success.
 */
package com.evromex.lawyerUser;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.ChangePasswordTask;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.Verification;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordTask.ChangePasswordCallBack{
	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	EditText changepassword_phone,changepassword_yanzhengma,changepassword_password,changepassword_passwordsure;
	TextView changepassword_getyanzhengma,changepassword_change;
	RelativeLayout changepassword_changepasswordrl;
	Verification ver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// EditGet must follow init, because its watcher uses changepassword_phone and ver, which
		// init assigns.
		init();
		EditGet();
	}
	public void init(){
		titleshow_back=(LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title=(TextView) findViewById(R.id.titleshow_title);
		titleshow_bt=(Button) findViewById(R.id.titleshow_bt);
		changepassword_phone=(EditText) findViewById(R.id.changepassword_phone);
		changepassword_yanzhengma=(EditText) findViewById(R.id.changepassword_yanzhengma);
		changepassword_password=(EditText) findViewById(R.id.changepassword_password);
		changepassword_passwordsure=(EditText) findViewById(R.id.changepassword_passwordsure);
		changepassword_getyanzhengma=(TextView) findViewById(R.id.changepassword_getyanzhengma);
		changepassword_change=(TextView) findViewById(R.id.changepassword_change);
		changepassword_changepasswordrl=(RelativeLayout) findViewById(R.id.changepassword_changepasswordrl);
		// The helper is handed the get-code text view, so it can act on that view as the phone
		// number changes.
		ver=new Verification(this,changepassword_getyanzhengma);
		titleshow_bt.setVisibility(View.GONE);
		BackClick(titleshow_back, this);
		// The same handler goes on the label and on its container, so a tap on either one submits.
		changepassword_change.setOnClickListener(new ChangePasswordClick());
		changepassword_changepasswordrl.setOnClickListener(new ChangePasswordClick());
		// Fields start without focus and non-focusable, so opening the screen does not pop the
		// keyboard; EditClick restores focus on a tap.
		lostFocus(changepassword_phone);
		lostFocus(changepassword_yanzhengma);
		lostFocus(changepassword_password);
		lostFocus(changepassword_passwordsure);
		changepassword_phone.setOnClickListener(new EditClick());
		changepassword_yanzhengma.setOnClickListener(new EditClick());
		changepassword_password.setOnClickListener(new EditClick());
		changepassword_passwordsure.setOnClickListener(new EditClick());
		// Primes the helper with the phone field's current text before any typing; EditGet repeats
		// this call on each change.
		ver.show(changepassword_phone.getText().toString().trim(), true);
	}
	public class ChangePasswordClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Phone, code and password must be non-empty; the confirmation passes only by
			// equalling a non-empty password. Nothing is trimmed here, so "abc" and "abc " count
			// as a mismatch.
			if(changepassword_phone.getText().toString().length()!=0&&changepassword_yanzhengma.getText().toString().length()!=0&&changepassword_password.getText().toString().length()!=0){
				if(changepassword_password.getText().toString().equals(changepassword_passwordsure.getText().toString())){
					changepassword_change.setText("密码修改中...");
					// The argument order is phone, new password, then code, which differs from the
					// field order on screen.
					changepassword(changepassword_phone.getText().toString(),changepassword_password.getText().toString(),changepassword_yanzhengma.getText().toString());
				}else{
					MyPopUpBox.showMyBottomToast(ChangePasswordActivity.this, "两次密码填写不一致", Toast.LENGTH_SHORT);
				}
				
			}else{
				MyPopUpBox.showMyBottomToast(ChangePasswordActivity.this, "信息填写错误", Toast.LENGTH_SHORT);
			}
		}
		
	}
	public class EditClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			EditText e=(EditText) v;
			getFocus(e);
		}
		
	}
	public void changepassword(String phone,String password,String Yan){
		ChangePasswordTask cpt=new ChangePasswordTask(this, this);
		cpt.changePassword(phone, password, Yan);
	}
	/**
	 * Both focusable flags must be set again because lostFocus cleared them; only then can
	 * requestFocus succeed and showSoftInput raise the keyboard for this field.
	 */
	public void getFocus(EditText edit){
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
		edit.requestFocusFromTouch();
		InputMethodManager imm = (InputMethodManager)getSystemService(  
                Context.INPUT_METHOD_SERVICE);  
        imm.showSoftInput(edit, 0);  
	}
	public void lostFocus(EditText edit){
		edit.clearFocus();
		edit.setFocusable(false);
		
	}
	/**
	 * Hides the soft keyboard attached to v's window.
	 */
	public void closeKeyBoard(View v){
        InputMethodManager imm = (InputMethodManager)getSystemService(
        		INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	@Override
	public void changePasswordCallBack(String result,boolean yes) {
		if(yes){
			MyPopUpBox.showMyBottomToast(ChangePasswordActivity.this, result, Toast.LENGTH_SHORT);
			finish();
			overridePendingTransition(R.anim.leftin, R.anim.rightout);
		}else{
			MyPopUpBox.showMyBottomToast(ChangePasswordActivity.this, result, Toast.LENGTH_SHORT);
		}
	}
	/**
	 * Every edit of the phone field re-sends the trimmed number to the verification helper, with
	 * the same true flag init uses.
	 */
	public void EditGet(){
		changepassword_phone.addTextChangedListener(new TextWatcher(){  
	           @Override  
	           public void onTextChanged(CharSequence s, int start, int before,  
	                   int count) {  
	                ver.show(changepassword_phone.getText().toString().trim(), true);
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
}
