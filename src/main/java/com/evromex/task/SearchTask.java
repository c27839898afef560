/*
 * Searches for lawyers by posting a single search string and returns the matching
 * ChooseLawyerContent list to a SearchCallBack on the main thread. The reply envelope is read with
 * org.json and the entity array with fastjson.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.ChooseLawyerContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTask {
	Context context;
	SearchCallBack searchCallBack;

	public SearchTask(Context context, SearchCallBack searchCallBack) {
		this.context = context;
		this.searchCallBack = searchCallBack;
	}

	public void searchTask(final String search) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.SEARCH);

				Map<String, String> m = new HashMap<String, String>();
				// The query text is sent unchanged under the key search.
				m.put("search", search);
				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				// Never null when it is passed on. It stays empty on a null reply, a parse error
				// or success false, so receivers can iterate over it without a null check.
				List<ChooseLawyerContent> list = new ArrayList<>();
				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						// getBoolean accepts a JSON boolean or the text "true" or "false".
						// Anything else throws and is reported as nonet.
						Boolean success = jsono.getBoolean("success");
						if (success) {
							list.addAll(JSONArray.parseArray(jsono.getString("entity"), ChooseLawyerContent.class));
						}

						searchCallBack.searchCallBack(msg, list, success);
					} catch (JSONException e) {
						e.printStackTrace();
						searchCallBack.searchCallBack(context.getResources().getString(R.string.nonet), list, false);
					}
				} else {
					searchCallBack.searchCallBack(context.getResources().getString(R.string.nonet), list, false);
				}

			}

		}.execute();
	}

	public interface SearchCallBack {
		void searchCallBack(String msg, List<ChooseLawyerContent> list, boolean success);
	}

}
