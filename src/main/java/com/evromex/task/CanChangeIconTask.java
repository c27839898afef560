package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class CanChangeIconTask {
	CanChangeIconCallBack canChangeIconCallBack;
	Context context;

	public interface CanChangeIconCallBack {
		public void canChangeIconCallBack(String message,
				boolean success);
	}

	public CanChangeIconTask(Context context,
			CanChangeIconCallBack canChangeIconCallBack) {

		this.canChangeIconCallBack = canChangeIconCallBack;
		this.context = context;
	}

	public void canChangeIcon() {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL,
						UrlAddress.CANCHANGE);
				return ch.sendGetMessage();
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean success = Boolean.parseBoolean(jsono
								.getString("success"));
						canChangeIconCallBack
								.canChangeIconCallBack(msg, success);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					canChangeIconCallBack
							.canChangeIconCallBack(
									context.getResources().getString(
											R.string.nonet), false);
				}
			}

		}.execute();
	}
}
