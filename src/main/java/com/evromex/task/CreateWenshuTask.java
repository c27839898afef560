/*
 * Posts a wenshu creation request with four string fields on a background thread and hands the
 * server's message and success flag to a CreateWenshuCallBack on the UI thread. A null response,
 * or any exception while reading the JSON reply, yields the nonet string resource with success
 * false.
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

public class CreateWenshuTask {
	Context context;
	CreateWenshuCallBack createWenshuCallBack;

	public CreateWenshuTask(Context context,CreateWenshuCallBack createWenshuCallBack) {
		this.context = context;
		this.createWenshuCallBack = createWenshuCallBack;
	}
	/**
	 * The parameters go into the map unchanged, with no validation or conversion here, so price
	 * and requireContextArr must already be in the text form the server expects.
	 */
	public  void createWenshu(final String wsType, final String price, final String requireContextArr,
			final String consultId) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.CREATWENSHU);
				Map<String, String> m = new HashMap<String, String>();

				m.put("wsType", wsType);
				m.put("price", price);
				m.put("requireContextArr", requireContextArr);
				m.put("consultId", consultId);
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
						createWenshuCallBack.createWenshuCallBack(msg, success);
					} catch (Exception e) {
						e.printStackTrace();
						createWenshuCallBack.createWenshuCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					createWenshuCallBack.createWenshuCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}

		}.execute();
	}
	public interface CreateWenshuCallBack {
		public void createWenshuCallBack(String message, boolean success);
	}

}
