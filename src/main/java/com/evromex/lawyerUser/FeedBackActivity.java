/*
 * Collects a feedback text, rejects it if blank and submits it through FeedBackTask, with this
 * activity acting as both the task's context and its result callback. On success a single-button
 * dialog lets the user leave the screen; on failure the message returned by the task is shown as a
 * bottom toast.
 */
package com.evromex.lawyerUser;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.FeedBackTask;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;

public class FeedBackActivity extends BaseActivity implements FeedBackTask.FeedBackCallBack {

	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;

	EditText feedback_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		init();
	}

	public void init() {
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);

		feedback_edit = (EditText) findViewById(R.id.feedback_edit);

		// Called only after every view has been looked up, since it dereferences the title bar
		// views.
		initW();
	}

	public void initW() {
		BackClick(titleshow_back, this);
		titleshow_title.setText("意见反馈");
		titleshow_bt.setText("提交");
		titleshow_bt.setOnClickListener(new FeedBackClick());
	}

	public class FeedBackClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Trimming first means input made only of spaces counts as empty, so "   " gets the
			// toast instead of being sent.
			if (feedback_edit.getText().toString().trim().length() != 0) {
				feedBack(feedback_edit.getText().toString().trim());
			} else {
				MyPopUpBox.showMyBottomToast(FeedBackActivity.this, "反馈内容不能为空",
						Toast.LENGTH_SHORT);
			}
		}

	}

	public void feedBack(String content) {
		// A new task is built for each submission, and its result comes back through
		// feedBackCallBack.
		FeedBackTask fb = new FeedBackTask(this, this);
		fb.feedBack(content);
	}

	@Override
	public void feedBackCallBack(String msg, boolean yes) {
		// msg is used as the text in both branches; only the yes flag decides between the dialog
		// and the toast.
		if (yes) {
			MyDioLog md = new MyDioLog(this, msg);
			md.onlyOneBt();
			md.setOnChooseYes(new MyDioLog.ChooseYes() {

				@Override
				public void ChooseYes() {
					finish();
					overridePendingTransition(R.anim.leftin, R.anim.rightout);
				}
			});
		} else {
			MyPopUpBox.showMyBottomToast(FeedBackActivity.this, msg, Toast.LENGTH_SHORT);
		}
	}

}
