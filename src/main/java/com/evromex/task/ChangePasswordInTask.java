package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordInTask {
	ChangePasswordIn changePasswordIn;
	Context context;

	public interface ChangePasswordIn {
		public void changePasswordIn(String message, boolean success);
	}

	public ChangePasswordInTask(Context context,
			ChangePasswordIn changePasswordIn) {

		this.changePasswordIn = changePasswordIn;
		this.context = context;
	}

	public void changePasswordIn(final String oldpass, final String newpass) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL,
						UrlAddress.CHANGEPASSWORDIN);
				Map<String, String> m = new HashMap<String, String>();
				m.put("oldpassword", oldpass);
				m.put("newpassword", newpass);
				return ch.sendPostMessage(m);

			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean success = jsono.getBoolean("success");

						changePasswordIn.changePasswordIn(msg, success);
					} catch (JSONException e) {

						e.printStackTrace();
						changePasswordIn.changePasswordIn(context.getResources()
								.getString(R.string.nonet), false);
					}
				} else {
					changePasswordIn.changePasswordIn(context.getResources()
							.getString(R.string.nonet), false);
				}
			}

		}.execute();
	}
}
