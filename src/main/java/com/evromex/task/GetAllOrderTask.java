/*
 * Fetches one page of orders, filtered by type and isSuccess, in the background and delivers them
 * to GetAllOrderCallBack as a list of OrderContent. onPostExecute reads "success" and "message"
 * with org.json. Only when success is true does it parse the "entity" text as a JSON array with
 * fastjson. Failures of any kind report the nonet string resource.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.OrderContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetAllOrderTask {
	GetAllOrderCallBack getAllOrderCallBack;
	Context context;

	public GetAllOrderTask(Context context,GetAllOrderCallBack getAllOrderCallBack) {
		this.getAllOrderCallBack = getAllOrderCallBack;
		this.context = context;
	}

	public void getAllOrder(final String pageIndex, final String type,
			final String isSuccess) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETALLORDER);
				Map<String, String> m = new HashMap<String, String>();
				m.put("pageIndex", pageIndex); 
				m.put("type", type);
				m.put("isSuccess", isSuccess);
				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				// Created before the null check so that every callback path, including the failure
				// ones, receives a non-null list, which stays empty unless parsing succeeds.
				List<OrderContent> clist = new ArrayList<OrderContent>();
				if (result != null) {
					String msg;
					Boolean success;
					try {
						JSONObject jsono = new JSONObject(result);
						success=jsono.getBoolean("success");
						msg = jsono.getString("message");
						if (success) {
							// entity is fetched as a string and reparsed by fastjson into
							// OrderContent objects. When success is false, entity is never read.
							clist.addAll(JSONArray.parseArray(jsono.getString("entity"), OrderContent.class));
						}
						getAllOrderCallBack.getAllOrderCallBack(msg,clist,success);
					} catch (Exception e) {
						e.printStackTrace();
						getAllOrderCallBack.getAllOrderCallBack(context.getResources().getString(R.string.nonet), clist, false);
					}
				} else {

					getAllOrderCallBack.getAllOrderCallBack(context.getResources().getString(R.string.nonet), clist, false);
				}
			}

		}.execute();
	}

	public interface GetAllOrderCallBack {
		public void getAllOrderCallBack(String msg, List<OrderContent> clist,boolean success);
	}
}
