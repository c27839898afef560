/*
 * Uploads an image, given as raw bytes, through ConnectHttp.upIcon and reports the server's
 * message and success flag to a SendIconCallBack on the main thread. The byte array is passed
 * straight to upIcon, with no resizing or encoding done here.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class SendIconTask {
	SendIconCallBack sendIconCallBack;
	Context context;

	public SendIconTask(Context context, SendIconCallBack sendIconCallBack) {
		this.sendIconCallBack = sendIconCallBack;
		this.context = context;
	}

	public void sendIcon(final byte[] iconimg) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.SENDISON);
				return ch.upIcon(iconimg);
			}

			@Override
			protected void onPostExecute(String result) {
				// A null reply counts as no connection and gives the nonet string with success
				// false. So does a reply that is not a JSON object with success and message.
				if (result != null) {
					// 当网络连接正常时再执行
					try {
						JSONObject jsono = new JSONObject(result);
						Boolean success = Boolean.parseBoolean(jsono.getString("success"));
						String msg = jsono.getString("message");
						sendIconCallBack.sendIconCallBack(msg, success);
					} catch (JSONException e) {
						e.printStackTrace();
						sendIconCallBack.sendIconCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					sendIconCallBack.sendIconCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}

		}.execute();
	}

	public interface SendIconCallBack {
		void sendIconCallBack(String msg, boolean success);
	}



}
