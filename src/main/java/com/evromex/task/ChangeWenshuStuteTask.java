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
 * 针对文书订单的状态进行修改：・在线支付还是线下支付 ・支付成功还是失败
 * 
 * 
 */
public class ChangeWenshuStuteTask {
	Context context;
	ChangeWenshuStuteCallBack changeWenshuStuteCallBack;

	public interface ChangeWenshuStuteCallBack {
		public void changeWenshuStuteCallBack(String message,
				boolean success);
	}

	public ChangeWenshuStuteTask(Context context,
			ChangeWenshuStuteCallBack changeWenshuStuteCallBack) {
		this.context = context;
		this.changeWenshuStuteCallBack = changeWenshuStuteCallBack;
	}

	public void changeWenshuStuteTask(final String recordId,
			final String isSuccess, final String isPayed) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL,
						UrlAddress.CHANGEWENSHUSTUTE);
				Map<String, String> m = new HashMap<String, String>();

				m.put("recordId", recordId);
				m.put("isSuccess", isSuccess);
				m.put("isPayed", isPayed);

				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean success = jsono.getBoolean("success");
						changeWenshuStuteCallBack.changeWenshuStuteCallBack(
								msg, success);
					} catch (Exception e) {
						e.printStackTrace();
						changeWenshuStuteCallBack.changeWenshuStuteCallBack(
							context.getResources().getString(R.string.nonet),
							false);
					}
				} else {
					changeWenshuStuteCallBack.changeWenshuStuteCallBack(
							context.getResources().getString(R.string.nonet),
							false);
				}
			}

		}.execute();
	}

}
