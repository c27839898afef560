/*
 * Edits one field of a lawyer profile and returns it to the caller. The numeric "which" extra
 * selects the label, keyboard type and validation. On confirm, the trimmed text goes back as the
 * "msg" extra, with a result code equal to that same number, and the screen closes with a slide
 * animation. Codes 2, 3, 5, 6 and 11 only require non-blank text through sendBack. Code 8 needs
 * exactly 11 characters, code 9 an email-shaped value, and code 10 uses a separate introduction
 * box.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.tool.MyPopUpBox;

public class ChangeLawyerMsgActivity extends BaseActivity {
	/**
	 * Static, so it belongs to the class rather than to one screen. init overwrites it from
	 * "which", and the value then serves both as the mode for the switches and as the result code
	 * passed to setResult.
	 */
	public static int RESULT = -1;
	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	EditText change_edit, change_edit_introduce;
	TextView change_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_lawyer_msg);
		init();
	}

	public void init() {
		// parseInt throws if the caller omits "which" or sends non-numeric text.
		RESULT = Integer.parseInt((getIntent().getStringExtra("which")));
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		change_title = (TextView) findViewById(R.id.change_title);
		change_edit = (EditText) findViewById(R.id.change_edit);
		change_edit_introduce = (EditText) findViewById(R.id.change_edit_introduce);
		initW();
	}

	public void initW() {
		BackClick(titleshow_back, this);
		titleshow_bt.setOnClickListener(new SendBack());
		switch (RESULT) {
		case 2:
			change_title.setText("姓名");
			titleshow_title.setText("姓名");
			break;
		case 3:
			change_title.setText("年龄");
			titleshow_title.setText("年龄");
			// TYPE_CLASS_NUMBER only changes the keyboard; no numeric range is checked on confirm.
			change_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;

		case 5:
			change_title.setText("工作年限");
			titleshow_title.setText("工作年限");
			change_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;

		case 6:
			change_title.setText("所属事务所");
			titleshow_title.setText("所属事务所");
			break;

		case 8:
			change_title.setText("电话");
			titleshow_title.setText("电话");
			change_edit.setInputType(InputType.TYPE_CLASS_PHONE);
			break;

		case 9:
			change_title.setText("邮箱");
			titleshow_title.setText("邮箱");
			break;

		// Code 10 hides the single-line box and shows change_edit_introduce, and SendBack reads
		// that box for this code. change_title keeps its layout text here.
		case 10:
			change_edit_introduce.setVisibility(View.VISIBLE);
			change_edit.setVisibility(View.GONE);
			titleshow_title.setText("自我介绍");
			break;
		case 11:
			change_title.setText("律师证件号");
			titleshow_title.setText("律师证件号");
			break;
		default:
			break;
		}
	}

	public class SendBack implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// This switch has no default, so for codes other than 2, 3, 5, 6, 8, 9, 10 and 11 the
			// confirm button does nothing.
			switch (RESULT) {
			case 11:
				sendBack("律师证件号");
				break;
			case 10:
				if (change_edit_introduce.getText().toString().trim()
						.length() != 0) {
					Intent intent = new Intent();
					intent.putExtra("msg", change_edit_introduce.getText()
							.toString().trim());
					setResult(RESULT, intent);
					finish();
					overridePendingTransition(R.anim.leftin, R.anim.rightout);
				} else {
					MyPopUpBox.showMyBottomToast(ChangeLawyerMsgActivity.this,
							"自我介绍不能为空", Toast.LENGTH_SHORT);
				}
				break;

			case 9:
				if (change_edit.getText().toString().trim().length() != 0) {
					if (change_edit.getText().toString().trim().contains("@")
							&& change_edit.getText().toString().trim()
									.matches(".+@.+\\..+")) {
						Intent intent = new Intent();
						intent.putExtra("msg", change_edit.getText().toString()
								.trim());
						setResult(RESULT, intent);
						finish();
						overridePendingTransition(R.anim.leftin,
								R.anim.rightout);

					} else {
						MyPopUpBox
								.showMyBottomToast(
										ChangeLawyerMsgActivity.this, "邮箱格式错误",
										Toast.LENGTH_SHORT);
					}
				} else {
					MyPopUpBox.showMyBottomToast(ChangeLawyerMsgActivity.this,
							"邮箱不能为空", Toast.LENGTH_SHORT);
				}
				break;

			case 8:
				if (change_edit.getText().toString().trim().length() != 0) {
					// The length is checked after trimming and nothing else is, so "1380000000"
					// (10 characters) is rejected while any 11 characters pass.
					if (change_edit.getText().toString().trim().length() == 11) {
						Intent intent = new Intent();
						intent.putExtra("msg", change_edit.getText().toString()
								.trim());
						setResult(RESULT, intent);
						finish();
						overridePendingTransition(R.anim.leftin,
								R.anim.rightout);

					} else {
						MyPopUpBox.showMyBottomToast(
								ChangeLawyerMsgActivity.this, "电话号码错误", Toast.LENGTH_SHORT);
					}
				} else {
					MyPopUpBox.showMyBottomToast(ChangeLawyerMsgActivity.this,
							"电话号码不能为空", Toast.LENGTH_SHORT);
				}
				break;

			case 6:
				sendBack("所属事务所");
				break;

			case 5:
				sendBack("工作年限");
				break;

			case 3:
				sendBack("年龄");
				break;

			case 2:
				sendBack("姓名");
				break;
			}
		}

	}

	/**
	 * Shared check for the plain text codes. Blank or all-space input shows title + "不能为空" and
	 * leaves the screen open; otherwise the trimmed text is returned under RESULT.
	 */
	public void sendBack(String title) {
		if (change_edit.getText().toString().trim().length() != 0) {
			Intent intent = new Intent();
			intent.putExtra("msg", change_edit.getText().toString().trim());
			setResult(RESULT, intent);
			finish();
			overridePendingTransition(R.anim.leftin, R.anim.rightout);

		} else {
			MyPopUpBox.showMyBottomToast(ChangeLawyerMsgActivity.this, title
					+ "不能为空", Toast.LENGTH_SHORT);
		}
	}
}
