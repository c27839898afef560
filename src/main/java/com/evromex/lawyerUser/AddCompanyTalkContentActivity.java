/*
 * Collects a four-field consultation record form and submits it together with the ids and
 * thumbnails passed in the starting intent. The title bar button triggers SendClick, which calls
 * isEnpty both to validate the form and to copy the trimmed values into fields. Only when all four
 * fields are non-blank does sendTable hand everything to SendTableTask and close the screen.
 */
package com.evromex.lawyerUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.SendTableTask;
import com.evromex.tool.MyPopUpBox;

public class AddCompanyTalkContentActivity extends BaseActivity implements
		SendTableTask.SendTableCallBack {
	private String userId, uname, fromUser, toUser, lawyerthumb, userthumb,
			username, ask, anwser;
	private String lawyerName;

	// title
	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	// 业务内容
	EditText table_askuser, table_ask, table_answer, table_asklawyer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_company_talk_content);

		init();
		initEvent();
	}

	private void initEvent() {

		BackClick(titleshow_back, this);

		titleshow_title.setText("咨询记录表");

		titleshow_bt.setTextColor(getResources().getColor(R.color.text_c));
		titleshow_bt.setText("提交");
		titleshow_bt.setOnClickListener(new SendClick());
	}

	private void init() {
		Intent intent = getIntent();
		// The six extras are passed through to the request unchanged; any extra the caller omitted
		// stays null.
		userId = intent.getStringExtra("userId");
		uname = intent.getStringExtra("uname");
		fromUser = intent.getStringExtra("fromUser");
		toUser = intent.getStringExtra("toUser");
		lawyerthumb = intent.getStringExtra("lawyerthumb");
		userthumb = intent.getStringExtra("userthumb");

		// title
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);

		// 业务内容
		table_askuser = (EditText) findViewById(R.id.table_askuser);
		table_ask = (EditText) findViewById(R.id.table_ask);
		table_answer = (EditText) findViewById(R.id.table_answer);
		table_asklawyer = (EditText) findViewById(R.id.table_asklawyer);

	}

	/**
	 * Returns true when any field is blank after trimming, and only otherwise stores the four
	 * trimmed values. sendTable therefore uses the fields set here only after a false result.
	 */
	public boolean isEnpty() {
		boolean result = false;
		if (table_askuser.getText().toString().trim().length() == 0
				|| table_ask.getText().toString().trim().length() == 0
				|| table_answer.getText().toString().trim().length() == 0
				|| table_asklawyer.getText().toString().trim().length() == 0) {
			result = true;
		} else {
			username = table_askuser.getText().toString().trim();
			ask = table_ask.getText().toString().trim();
			anwser = table_answer.getText().toString().trim();
			lawyerName = table_asklawyer.getText().toString().trim();
		}
		return result;
	}

	public void sendTable(String userId, String uname, String lawyerName,
			String fromUser, String toUser, String username,
			String lawyerthumb, String userthumb, String ask, String anwser) {
		SendTableTask st = new SendTableTask(this, this);
		st.SendTable(userId, uname, lawyerName, fromUser, toUser, username,
				lawyerthumb, userthumb, ask, anwser);
		// Finishes right after the request is started, without waiting for sendTableCallBack.
		finish();
	}

	public class SendClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (isEnpty()) {
				MyPopUpBox.showMyBottomToast(AddCompanyTalkContentActivity.this, R.string.talktable_enpty, Toast.LENGTH_SHORT);
			} else {
				sendTable(userId, uname, lawyerName, fromUser, toUser,
						username, lawyerthumb, userthumb, ask, anwser);
			}
		}
	}

	@Override
	public void sendTableCallBack(String msg, boolean yes) {
	}

	private static SendTalkCallBack sendTalkCallBack;

	/**
	 * Stores the callback in a static field that every instance of this activity shares.
	 */
	public static void setSendTalk(SendTalkCallBack sendTalkCallBack) {
		AddCompanyTalkContentActivity.sendTalkCallBack = sendTalkCallBack;
	}

	public interface SendTalkCallBack {
		public void sendTalkCallBack(Boolean result);
	}
}
