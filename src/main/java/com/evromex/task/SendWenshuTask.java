/*
 * Submits a wenshu request by posting wsType, price, requireContextArr, userId, yuangao and
 * beigao, and reports the server's message and success flag to a SendWenshuCallBack on the main
 * thread. All six values are plain strings, so price and requireContextArr go out exactly as the
 * caller formatted them.
 */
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

public class SendWenshuTask {
	Context context;
	SendWenshuCallBack sendWenshuCallBack;

	public SendWenshuTask(Context context, SendWenshuCallBack sendWenshuCallBack) {
		this.context = context;
		this.sendWenshuCallBack = sendWenshuCallBack;
	}

	public void sendWenshu(final String wsType, final String price, final String requireContextArr, final String userId, final String yuangao, final String beigao) {
		new AsyncTask<Void, Void, String>() {
			// Runs off the main thread. This is the only step that touches the network, and each
			// call to sendWenshu starts its own task.
			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.SENDWENSHU);

				Map<String, String> m = new HashMap<String, String>();
				m.put("wsType", wsType);
				m.put("price", price);
				m.put("requireContextArr", requireContextArr);
				m.put("userId", userId);
				m.put("yuangao", yuangao);
				m.put("beigao", beigao);
				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				// A null reply and a JSONException both give the nonet string with success false.
				// A reply missing message or success throws JSONException and takes the same path.
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean success = jsono.getBoolean("success");
						sendWenshuCallBack.sendWenshuCallBack(msg, success);
					} catch (JSONException e) {
						e.printStackTrace();
						sendWenshuCallBack.sendWenshuCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					sendWenshuCallBack.sendWenshuCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}

		}.execute();
	}

	public interface SendWenshuCallBack {
		void sendWenshuCallBack(String msg, boolean success);
	}

}
