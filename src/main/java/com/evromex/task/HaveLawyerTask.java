/*
 * Asks the server, with a parameterless GET, whether a lawyer is available and hands the answer to
 * a HaveLawyerCallBack. The request runs on a background thread, while parsing and the callback
 * run in onPostExecute on the main thread, so the callback may touch views. Each path through
 * onPostExecute ends in one callback call.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class HaveLawyerTask {
	HaveLawyerCallBack haveLawyerCallBack;
	Context context;

	public HaveLawyerTask(Context context, HaveLawyerCallBack haveLawyerCallBack) {
		this.context = context;
		this.haveLawyerCallBack = haveLawyerCallBack;
	}

	public void haveLawyer() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.HAVELAWYER);
				return ch.sendGetMessage();
			}

			@Override
			protected void onPostExecute(String result) {
				// A null body is treated as no connection. Both it and a reply that is not valid
				// JSON with message and success report the nonet string with success false.
				if (result != null) {

					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean success = jsono.getBoolean("success");
						haveLawyerCallBack.haveLawyerCallBack(msg, success);

					} catch (JSONException e) {
						e.printStackTrace();
						haveLawyerCallBack.haveLawyerCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					haveLawyerCallBack.haveLawyerCallBack(context.getResources().getString(R.string.nonet), false);
				}

			}

		}.execute();
	}

	public interface HaveLawyerCallBack {
		void haveLawyerCallBack(String msg, boolean success);
	}

}
