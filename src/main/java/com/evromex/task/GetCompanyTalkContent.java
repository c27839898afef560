/*
 * Retrieves one page of messages for a consulting record in the background and hands them to
 * GetCompanyTalkContentCallBack as EMChatTalkContent objects. onPostExecute reads "message" and
 * then "success" with org.json. When success is true, it decodes the "entity" array with fastjson
 * into the list. A null response, a missing key or a malformed entity produces an empty list, the
 * nonet string resource and success false.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.lawyerUser.R;
import com.evromex.lawyeruse.emctool.EMChatTalkContent;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetCompanyTalkContent {
	Context context;
	GetCompanyTalkContentCallBack getCompanyTalkContentCallBack;

	public GetCompanyTalkContent(Context context, GetCompanyTalkContentCallBack getCompanyTalkContentCallBack) {
		this.context = context;
		this.getCompanyTalkContentCallBack = getCompanyTalkContentCallBack;
	}

	/**
	 * consultingRecordId and pageIndex are sent unchanged as form fields. Each call starts a fresh
	 * AsyncTask with its own callback invocation.
	 */
	public void getCompanyTalkContentTask(final String consultingRecordId, final String pageIndex) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETCOMPANYTALKCONTENT);
				Map<String, String> m = new HashMap<String, String>();
				m.put("consultingRecordId", consultingRecordId);
				m.put("pageIndex", pageIndex);
				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				List<EMChatTalkContent> list = new ArrayList<EMChatTalkContent>();
				if (result != null) {
					String msg;
					Boolean success;
					try {
						JSONObject jsono = new JSONObject(result);
						msg = jsono.getString("message");
						// getBoolean throws JSONException when success is absent or is neither a
						// boolean nor a "true"/"false" string, and that sends control to the
						// catch.
						success = jsono.getBoolean("success");
						if (success) {
							list.addAll(JSONArray.parseArray(jsono.getString("entity"), EMChatTalkContent.class));
						}
						getCompanyTalkContentCallBack.getCompanyTalkContentCallBack(msg, list, success);
					} catch (Exception e) {
						e.printStackTrace();
						getCompanyTalkContentCallBack.getCompanyTalkContentCallBack(context.getResources().getString(R.string.nonet), list, false);
					}
				} else {
					getCompanyTalkContentCallBack.getCompanyTalkContentCallBack(context.getResources().getString(R.string.nonet), list, false);
				}
			}

		}.execute();
	}

	public interface GetCompanyTalkContentCallBack {
		public void getCompanyTalkContentCallBack(String message, List<EMChatTalkContent> list, boolean success);
	}
}
