package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单状态修改
 * 
 */
public class ChangeProductOrderStatuTask {
	Context context;
	ChangeProductOrderStatuCallBack changeProductOrderStatuCallBack;

	public interface ChangeProductOrderStatuCallBack {
		public void changeProductOrderStatuCallBack(String message,
				boolean success);
	}

	public ChangeProductOrderStatuTask(Context context,
			ChangeProductOrderStatuCallBack changeProductOrderStatuCallBack) {
		this.context = context;
		this.changeProductOrderStatuCallBack = changeProductOrderStatuCallBack;
	}

	public void changeProductOrderStatu(final String orderID,
			final String status, final String address) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL,
						UrlAddress.CHANGEPRODUCTORDERSTATU);
				Map<String, String> m = new HashMap<String, String>();
				m.put("proid", orderID);
				m.put("status", status);
				m.put("address", address);

				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean success = jsono.getBoolean("success");
						changeProductOrderStatuCallBack.changeProductOrderStatuCallBack(msg, success);
					} catch (Exception e) {
						e.printStackTrace();
						changeProductOrderStatuCallBack.changeProductOrderStatuCallBack(context.getResources()
									.getString(R.string.nonet), false);
					}
				} else {
					changeProductOrderStatuCallBack.changeProductOrderStatuCallBack(context.getResources()
									.getString(R.string.nonet), false);
				}
			}

		}.execute();
	}

}
