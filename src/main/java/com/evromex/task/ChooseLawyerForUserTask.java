/*
 * Sends a lawyer-selection request for a user off the UI thread and reports the server's reply
 * through a callback. chooseLawyerForUser posts four form fields through ConnectHttp in
 * doInBackground. onPostExecute then reads "message" and "success" from the JSON reply. A null
 * reply or a JSONException both become the nonet string resource with success false.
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

public class ChooseLawyerForUserTask {
	Context context;
	ChooseLawyerForUserCallBack chooseLawyerForUserCallBack;

	public ChooseLawyerForUserTask(Context context,ChooseLawyerForUserCallBack chooseLawyerForUserCallBack) {
		this.context = context;
		this.chooseLawyerForUserCallBack = chooseLawyerForUserCallBack;
	}

	/**
	 * Each call starts a new AsyncTask that captures the final parameters. rondam and userId
	 * become text by string concatenation, so true becomes "true", 42 becomes "42", and a null
	 * rondam becomes "null".
	 */
	public void chooseLawyerForUser(final String zxType, final Boolean rondam, final int userId, final String lawyerId) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.CHOOSELAWYERFORUSER);
				Map<String, String> m = new HashMap<String, String>();
				m.put("zxType", zxType);
				m.put("rondam", rondam + "");
				m.put("userId", userId + "");
				m.put("lawyerId", lawyerId);
				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					String msg;
					Boolean success;
					try {
						JSONObject jsono = new JSONObject(result);
						msg = jsono.getString("message");
						success = jsono.getBoolean("success");
						chooseLawyerForUserCallBack.chooseLawyerForUserCallBack(msg, success);
					} catch (JSONException e) {
						e.printStackTrace();
						chooseLawyerForUserCallBack.chooseLawyerForUserCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {

					chooseLawyerForUserCallBack.chooseLawyerForUserCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}

		}.execute();
	}

	public interface ChooseLawyerForUserCallBack {
		public void chooseLawyerForUserCallBack(String msg, boolean success);
	}
}
