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

public class AcceptOrderTask {
	AcceptOrderCallBack acceptOrderCallBack;
	Context context;

	public interface AcceptOrderCallBack {
		public void acceptOrderCallBack(String message, String lianjieId, boolean success);
	}

	public AcceptOrderTask(Context context, AcceptOrderCallBack acceptOrderCallBack) {
		this.acceptOrderCallBack = acceptOrderCallBack;
		this.context = context;
	}

	public void acceptOrder(final String userId, final String accept, final String lianjieId) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.ACCPTORDER);
				Map<String, String> m = new HashMap<String, String>();
				m.put("userId", userId);
				m.put("accept", accept);
				m.put("consultId", lianjieId);
				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				String phone = null;
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean success = Boolean.parseBoolean(jsono.getString("success"));
						phone = jsono.getString("entity");
						acceptOrderCallBack.acceptOrderCallBack(msg, phone, success);
					} catch (JSONException e) {
						e.printStackTrace();
						acceptOrderCallBack.acceptOrderCallBack(context.getResources().getString(R.string.nonet), null, false);
					}
				} else {
					acceptOrderCallBack.acceptOrderCallBack(context.getResources().getString(R.string.nonet), phone, false);
				}
			}

		}.execute();
	}
}
