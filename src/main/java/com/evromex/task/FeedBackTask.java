/*
 * Sends user feedback text to the server from a background thread and returns the server's message
 * and success flag through FeedBackCallBack. Every failure path, whether there is no reply or the
 * JSON cannot be read, reports the nonet string resource with success false.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedBackTask {
	Context context;
	FeedBackCallBack feedBackCallBack;
	
	public FeedBackTask(Context context,FeedBackCallBack feedBackCallBack) {
		this.context = context;
		this.feedBackCallBack=feedBackCallBack;
	}
	public void feedBack(final String content){
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.FEEDBACK);
				Map<String, String> m = new HashMap<String, String>();
				m.put("content", content);
				// The terminal field is fixed to "Android", so every submission from this code
				// carries that value whatever the caller passes.
				m.put("terminal", "Android");
				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					String msg;
					Boolean success;
					try {
						JSONObject jsono = new JSONObject(result);
						// message is read before success, so a reply that lacks "message" throws
						// before success is checked and ends in the catch.
						msg = jsono.getString("message");
						success = jsono.getBoolean("success");
						feedBackCallBack.feedBackCallBack(msg, success);
					} catch (Exception e) {
						e.printStackTrace();
						feedBackCallBack.feedBackCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {

					feedBackCallBack.feedBackCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}

		}.execute();
	}
	public interface FeedBackCallBack {
		public void feedBackCallBack(String message, boolean success);
	}
}
