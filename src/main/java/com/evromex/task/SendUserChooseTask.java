/*
 * Posts a user's choice, made of userId, specialtyId, zxType and consultId, and hands the server's
 * message and success flag to a SendUserChooseCallBack on the main thread. The four values go out
 * as strings under those same keys. Nothing is validated or stored locally.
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

public class SendUserChooseTask {
	Context context;
	SendUserChooseCallBack sendUserChooseCallBack;

	public SendUserChooseTask(Context context, SendUserChooseCallBack sendUserChooseCallBack) {
		this.context = context;
		this.sendUserChooseCallBack = sendUserChooseCallBack;

	}

	public void sendUserChoose(final String userId, final String specialtyId, final String zxType, final String consultId) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.SENDUSERCHOOSE);
				Map<String, String> m = new HashMap<String, String>();
				m.put("userId", userId);
				m.put("specialtyId", specialtyId);
				m.put("zxType", zxType);
				m.put("consultId", consultId);

				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					// Any exception, whether from parsing or thrown by the callback itself, is
					// reported as nonet with success false, the same result as a null reply.
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						// getBoolean accepts a JSON boolean or the text "true" or "false" in any
						// case. Other values throw and fall to the catch.
						Boolean success = jsono.getBoolean("success");
						sendUserChooseCallBack.sendUserChooseCallBack(msg, success);
					} catch (Exception e) {
						e.printStackTrace();
						sendUserChooseCallBack.sendUserChooseCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					sendUserChooseCallBack.sendUserChooseCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}

		}.execute();
	}

	public interface SendUserChooseCallBack {
		void sendUserChooseCallBack(String msg, boolean success);
	}

}
