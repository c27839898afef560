/*
 * Posts ten string fields, among them ask and anwser, to the talk-table endpoint and reports the
 * server's message and success flag to a SendTableCallBack on the main thread. The callback is
 * held in a static field shared by all instances, so each construction replaces it for every
 * instance.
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

public class SendTableTask {
	public static SendTableCallBack sendTableCallBack;
	Context context;

	public SendTableTask(Context context, SendTableCallBack sendTableCallBack) {
		this.context = context;
		SendTableTask.sendTableCallBack = sendTableCallBack;

	}

	public void SendTable(final String userId, final String uname, final String lawyerName, final String fromUser, final String toUser, final String username,
			final String lawyerthumb, final String userthumb, final String ask, final String anwser) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.SENDTALKTABLE);
				Map<String, String> m = new HashMap<String, String>();
				// Every value is put as given. The map keys, including the spelling anwser, are
				// what the server receives.
				m.put("userId", userId);
				m.put("uname", uname);
				m.put("lawyerName", lawyerName);
				m.put("fromUser", fromUser);
				m.put("toUser", toUser);
				m.put("username", username);
				m.put("lawyerthumb", lawyerthumb);
				m.put("userthumb", userthumb);
				m.put("ask", ask);
				m.put("anwser", anwser);

				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean success = jsono.getBoolean("success");
						sendTableCallBack.sendTableCallBack(msg, success);
					} catch (Exception e) {
						e.printStackTrace();
						sendTableCallBack.sendTableCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					sendTableCallBack.sendTableCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}

		}.execute();
	}

	/**
	 * Assigns the shared callback without sending anything. Because onPostExecute reads the field
	 * only when the reply arrives, a request already in flight reports to the receiver set here,
	 * not to the one passed at construction.
	 */
	public static void setSendTable(SendTableCallBack sendTableCallBack) {
		SendTableTask.sendTableCallBack = sendTableCallBack;
	}

	public interface SendTableCallBack {
		void sendTableCallBack(String msg, boolean success);
	}

}
