/*
 * Drives sign-in through two independent GET requests, sign against the SIGN endpoint and isSign
 * against ISSING. Each reports through its own method of one SignTaskCallBack on the main thread.
 * Both read entity as a string and pass it on as jifen, and isSign also reads status. The two
 * methods share no state apart from the callback, so they may be called in any order.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import org.json.JSONObject;

public class SignTask {
	SignTaskCallBack stc;
	Context context;

	public SignTask(Context context, SignTaskCallBack stc) {
		this.stc = stc;
		this.context = context;
	}

	public void sign() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.SIGN);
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
						// getString turns a numeric entity into its text form, so jifen is a
						// string whatever JSON type the server uses. A missing entity throws and
						// ends in the fallback.
						String jifen = jsono.getString("entity");
						stc.signTaskCallBack(msg, jifen, success);
					} catch (Exception e) {
						e.printStackTrace();
						// Failure passes "0" for jifen, so receivers always get a non-null string.
						stc.signTaskCallBack(context.getResources().getString(R.string.nonet), "0", false);
					}
				} else {
					stc.signTaskCallBack(context.getResources().getString(R.string.nonet), "0", false);
				}
			}

		}.execute();
	}

	public void isSign() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.ISSING);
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
						String jifen = jsono.getString("entity");
						String status = jsono.getString("status");
						stc.isSignTaskCallBack(msg, jifen, status, success);
					} catch (Exception e) {
						e.printStackTrace();
						// Failures fill jifen with "0" and status with "-1", so the callback
						// always receives non-null strings.
						stc.isSignTaskCallBack(context.getResources().getString(R.string.nonet), "0", "-1", false);
					}
				} else {
					stc.isSignTaskCallBack(context.getResources().getString(R.string.nonet), "0", "-1", false);
				}
			}

		}.execute();
	}

	public interface SignTaskCallBack {
		/**
		 * 签到
		 * 
		 * @param msg
		 */
		void signTaskCallBack(String msg, String jifen, boolean success);

		/**
		 * 是否签到
		 * 
		 * @param msg
		 */
		void isSignTaskCallBack(String msg, String jifen, String status, boolean success);
	}

}
