/*
 * Logs a user in by posting phone and password. On success it stores the login flag, credentials,
 * name and consulting flag through ShareData, then hands the parsed LawyerContent to a
 * LoadCallBack. The POST runs in the background, while parsing, storage and the callback run on
 * the main thread. The ShareData writes come before the callback, so a receiver that reads
 * ShareData inside it sees the new values.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyerUser.R;
import com.evromex.tool.ShareData;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingTask {
	LoadCallBack loadCallBack;
	Context context;
	ShareData sd;

	public LoadingTask(Context context,LoadCallBack loadCallBack) {
		this.loadCallBack = loadCallBack;
		this.context = context;
		sd = new ShareData(context);
	}

	public void loading(final String phone, final String password) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.LOADING);
				Map<String, String> m = new HashMap<String, String>();
				m.put("phone", phone);
				m.put("password", password);

				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				// Stays null unless success is true, so failure callbacks always pass a null
				// LawyerContent.
				LawyerContent lc = null;
				if (result != null) {
					// 当网络连接正常时再执行
					try {
						JSONObject jsono = new JSONObject(result);
						// Reading success as a string and parsing it accepts either a JSON boolean
						// or the text "true". Any other value, such as "yes", becomes false
						// instead of throwing.
						Boolean success = Boolean.parseBoolean(jsono.getString("success"));
						String msg = jsono.getString("message");
						
						if (success) {
							sd.saveLoad(success);
							sd.savePhone(phone);
							sd.savePassword(password);
							Gson g = new Gson();
							lc = g.fromJson(jsono.getString("entity"), LawyerContent.class);
							// First and last name are joined with no separator, so "A" and "B" are
							// saved as "AB".
							sd.saveName(lc.getFirstName()+lc.getLastName());
							sd.saveIsWorking(lc.getIsConsult());
						}
						loadCallBack.loadCallBack(msg, lc, success);
					} catch (JSONException e) {
						e.printStackTrace();
						loadCallBack.loadCallBack(context.getResources().getString(R.string.nonet), lc, false);
					}
				} else {
					loadCallBack.loadCallBack(context.getResources().getString(R.string.nonet), lc, false);
				}
			}

		}.execute();
	}


	public interface LoadCallBack {

		void loadCallBack(String msg, LawyerContent lc, boolean success);
	}



}
