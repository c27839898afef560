/*
 * Posts a consultId to the CLOSETALK endpoint and reports the server's message and success flag to
 * a TalkFinishCallBack on the main thread.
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

public class TalkFinishTask {
	TalkFinishCallBack talkFinishCallBack;
	Context context;

	public TalkFinishTask(Context context, TalkFinishCallBack talkFinishCallBack) {
		this.talkFinishCallBack = talkFinishCallBack;
		this.context = context;
	}

	public void talkFinish(final String consultId) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.CLOSETALK);
				Map<String, String> m = new HashMap<String, String>();
				m.put("consultId", consultId);
				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				// A null reply is taken as no connection and gives the nonet string with success
				// false.
				if (result != null) {

					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						// Success is read as a string and parsed, so a JSON boolean true or the
						// text "true" in any case gives true. Any other value, including false or
						// "1", gives false without throwing.
						Boolean success = Boolean.parseBoolean(jsono.getString("success"));
						talkFinishCallBack.talkFinishCallBack(msg, success);

					} catch (JSONException e) {
						e.printStackTrace();
						talkFinishCallBack.talkFinishCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					talkFinishCallBack.talkFinishCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}

		}.execute();
	}

	public interface TalkFinishCallBack {
		void talkFinishCallBack(String msg, boolean success);
	}

}
