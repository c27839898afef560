package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordTask {
	ChangePasswordCallBack changePasswordCallBack;
	Context context;

	public interface ChangePasswordCallBack {
		public void changePasswordCallBack(String message, boolean success);
	}

	public ChangePasswordTask(Context context, ChangePasswordCallBack changePasswordCallBack) {

		this.changePasswordCallBack = changePasswordCallBack;
		this.context = context;
	}

	public void changePassword(final String phone, final String password, final String token) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.CHANGEPASSWORD);
				Map<String, String> m = new HashMap<String, String>();
				m.put("phone", phone);
				m.put("password", password);
				m.put("token", token);
				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					try {

						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean success = jsono.getBoolean("success");

						changePasswordCallBack.changePasswordCallBack(msg, success);

					} catch (Exception e) {

						e.printStackTrace();
						changePasswordCallBack.changePasswordCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					changePasswordCallBack.changePasswordCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}

		}.execute();
	}
}
