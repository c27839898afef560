/*
 * Fetches one page of a lawyer ranking by posting page index, page size and sort type, and
 * delivers a list of RankContent to a RankCallBack on the main thread. The values are sent as the
 * given strings. The reply envelope is read with org.json and the entity array with fastjson.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.RankContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RankTask {
	RankCallBack rankCallBack;
	Context context;

	public RankTask(Context context, RankCallBack rankCallBack) {
		this.rankCallBack = rankCallBack;
		this.context = context;
	}

	public void rank(final String pageIndex, final String maxResult, final String sortType) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.LAWYERRANK);
				Map<String, String> m = new HashMap<String, String>();
				m.put("pageIndex", pageIndex);
				m.put("maxResult", maxResult);
				m.put("sortType", sortType);

				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				// Created before any check, so the callback always receives a non-null list, which
				// is empty when the reply is null, parsing fails or success is false.
				List<RankContent> list = new ArrayList<>();
				if (result != null) {
					// 当网络连接正常时再执行
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean success = jsono.getBoolean("success");
						if (success) {
							// Entity is read as text and handed to fastjson, which maps each array
							// element onto a RankContent. An error here is caught below and
							// reported as nonet.
							list.addAll(JSONArray.parseArray(jsono.getString("entity"), RankContent.class));
						}

						rankCallBack.rankCallBack(msg, list, success);
					} catch (Exception e) {
						e.printStackTrace();
						rankCallBack.rankCallBack(context.getResources().getString(R.string.nonet), list, false);
					}
				} else {
					rankCallBack.rankCallBack(context.getResources().getString(R.string.nonet), list, false);
				}

			}

		}.execute();
	}

	public interface RankCallBack {
		void rankCallBack(String msg, List<RankContent> list, boolean success);
	}


}
