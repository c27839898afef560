/*
 * Lets a signed-in user change their password from three fields and, once the change is accepted,
 * signs them out. The finish button's listener checks that all fields are non-blank and that both
 * new entries match, then hands old and new passwords to ChangePasswordInTask, which answers
 * through changePasswordIn. On success a one-button dialog leads to logout(), whose LogoutTask
 * answers through logoutCallBack. A successful logout clears the saved login flag, resets
 * MenuActivity's offline message count, calls FinishActivity.finishLogoutSuccess and opens
 * LoadingActivity with a logout extra.
 */
package com.evromex.lawyerUser;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyeruse.base.BaseActivity;
import com.evromex.task.ChangePasswordInTask;
import com.evromex.task.LogoutTask;
import com.evromex.tool.FinishActivity;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyPopUpBox;
import com.evromex.tool.ShareData;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordInActivity extends BaseActivity implements
		ChangePasswordInTask.ChangePasswordIn, LogoutTask.LogoutCallBack {

	LinearLayout titleshow_back;
	TextView titleshow_title;
	Button titleshow_bt;
	ImageView titleshow_backicon;
	EditText change_old, change_new, change_new_sure;
	ShareData sd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password_in);
		init();
		// Registering here makes this screen one of those acted on when logoutCallBack calls
		// FinishActivity.finishLogoutSuccess.
		FinishActivity.logoutSuccess.add(this);//调用此方法可获得销毁命令
	}

	public void init() {
		sd = new ShareData(this);
		titleshow_back = (LinearLayout) findViewById(R.id.titleshow_back);
		titleshow_title = (TextView) findViewById(R.id.titleshow_title);
		titleshow_bt = (Button) findViewById(R.id.titleshow_bt);
		change_old = (EditText) findViewById(R.id.change_old);
		change_new = (EditText) findViewById(R.id.change_new);
		titleshow_backicon = (ImageView) findViewById(R.id.titleshow_backicon);
		change_new_sure = (EditText) findViewById(R.id.change_new_sure);
		initW();
	}

	public void initW() {
		BackClick(titleshow_back, ChangePasswordInActivity.this);
		titleshow_title.setText("修改密码");
		titleshow_bt.setText("完成");
		titleshow_backicon.setImageResource(R.drawable.lawyermsg_back);
		titleshow_bt.setOnClickListener(new ChangePassWord());
	}

	@Override
	public void changePasswordIn(String result, boolean yes) {
		// result is the task's message: on success it is shown in the dialog with a re-login note,
		// on failure as a bottom toast.
		if (yes) {
			MyDioLog md = new MyDioLog(ChangePasswordInActivity.this, result
					+ ",需要重新登录!");
			md.onlyOneBt();
			// Logout starts only when the user confirms the dialog, so the session stays open
			// until then.
			md.setOnChooseYes(new MyDioLog.ChooseYes() {

				@Override
				public void ChooseYes() {
					logout();
				}
			});
		} else {
			MyPopUpBox.showMyBottomToast(ChangePasswordInActivity.this, result,
					Toast.LENGTH_SHORT);
		}
	}

	public void logout() {
		LogoutTask lt = new LogoutTask(this, this);
		lt.logout();
	}

    /**
     * 登出回调
     * @param msg 信息
     * @param yes 是否成功
     */
	@Override
	public void logoutCallBack(String msg, boolean yes) {
		if (yes) {
			// The stored login flag is cleared before the registered screens are told to finish
			// and LoadingActivity is opened.
			sd.saveLoad(false);
			MenuActivity.offLineMsgCount = 0;
			FinishActivity.finishLogoutSuccess();
			Map<String, String> m = new HashMap<String, String>();
			m.put("logout", "logout");
			GoToWhere(ChangePasswordInActivity.this, LoadingActivity.class, m);
		} else {
			MyPopUpBox.showMyBottomToast(this, msg, Toast.LENGTH_SHORT);
		}
	}

	public class ChangePassWord implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Blank checks use trimmed text, so a field of only spaces counts as empty; the match
			// check below compares untrimmed text, so "abc" and "abc " differ and are rejected.
			if (change_old.getText().toString().trim().length() != 0
					&& change_new.getText().toString().trim().length() != 0
					&& change_new_sure.getText().toString().trim().length() != 0) {
				if (change_new.getText().toString()
						.equals(change_new_sure.getText().toString())) {
					ChangePasswordInTask cp = new ChangePasswordInTask(
							ChangePasswordInActivity.this,
							ChangePasswordInActivity.this);

					// Untrimmed values are sent, so leading or trailing spaces stay part of the
					// passwords.
					cp.changePasswordIn(change_old.getText().toString(),
							change_new.getText().toString());
				} else {
					MyPopUpBox.showMyBottomToast(ChangePasswordInActivity.this,
							"两次密码填写不一致", Toast.LENGTH_SHORT);
				}
			} else {
				MyPopUpBox.showMyBottomToast(ChangePasswordInActivity.this,
						"信息填写不完整", Toast.LENGTH_SHORT);
			}
		}

	}
}
