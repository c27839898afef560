/*
 * Sends a parameterless GET to the logout endpoint and reports the server's message and success
 * flag to a LogoutCallBack on the main thread. Nothing in local storage is written or cleared
 * here.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import org.json.JSONObject;

public class LogoutTask {
	LogoutCallBack logoutCallBack;
	Context context;

	public LogoutTask(Context context, LogoutCallBack logoutCallBack) {
		this.logoutCallBack = logoutCallBack;
		this.context = context;
	}

	public void logout() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.LOGOUT);
				return ch.sendGetMessage();
			}

			@Override
			protected void onPostExecute(String result) {

				if (result != null) {
					// 当网络连接正常时再执行
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean success = jsono.getBoolean("success");
						logoutCallBack.logoutCallBack(msg, success);
					} catch (Exception e) {
						e.printStackTrace();
						logoutCallBack.logoutCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					logoutCallBack.logoutCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}

		}.execute();
	}

	public interface LogoutCallBack {
		void logoutCallBack(String msg, boolean success);
	}
}
