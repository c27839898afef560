/*
 * Loads one page of company conversations for a user in the background and delivers them to
 * GetCompanyTalkListCallBack as CompanyTalkListContent objects. onPostExecute reads "message" and
 * "success". On success it decodes the "entity" array with fastjson; otherwise it replaces the
 * message with the entity text. Null replies and any exception give an empty list, the nonet
 * string resource and success false.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.CompanyTalkListContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetCompanyTalkListTask {
	Context context;
	GetCompanyTalkListCallBack getCompanyTalkListCallBack;
	
	
	public GetCompanyTalkListTask(Context context,GetCompanyTalkListCallBack getCompanyTalkListCallBack) {
		this.context = context;
		this.getCompanyTalkListCallBack=getCompanyTalkListCallBack;
	}

	public void getCompanyTalkListTask(final String userId,final String pageIndex){
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch =ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETCOMPANYTALK);
				Map<String, String> m = new HashMap<String, String>();
				m.put("userId", userId);
				m.put("pageIndex", pageIndex);
				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				// Kept empty on every failure path so callers never receive null.
				List<CompanyTalkListContent> list = new ArrayList<CompanyTalkListContent>();
				if (result != null) {
					String msg;
					Boolean success;
					try {
						JSONObject jsono = new JSONObject(result);
						// message is read even on failure and then overwritten, so the reply must
						// still contain "message" or the catch takes over.
						msg = jsono.getString("message");
						success = jsono.getBoolean("success");
						if (success) {
							list.addAll(JSONArray.parseArray(jsono.getString("entity"), CompanyTalkListContent.class));
						}
						else {
							// on failure the server puts the error text in "entity"
							msg=jsono.getString("entity");
						}
						getCompanyTalkListCallBack.getCompanyTalkListCallBack(msg, list, success);
					} catch (Exception e) {
						e.printStackTrace();
						getCompanyTalkListCallBack.getCompanyTalkListCallBack(context.getResources().getString(R.string.nonet), list, false);
					}
				} else {
					getCompanyTalkListCallBack.getCompanyTalkListCallBack(context.getResources().getString(R.string.nonet), list, false);
				}
			}
			
		}.execute();
	}
	public interface GetCompanyTalkListCallBack{
		public void getCompanyTalkListCallBack(String message,List<CompanyTalkListContent> list,boolean success);
	}
}
