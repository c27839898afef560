/*
 * Loads one page of a lawyer's cases of a given type in the background and returns them to
 * GetCaseCallBack as CaseContent objects. The reply's "success" text is parsed with
 * Boolean.parseBoolean. Only when it is true is the "entity" array decoded with fastjson. A null
 * reply or any exception yields an empty list, the nonet string resource and success false.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.evromex.jsoncontent.CaseContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetCaseTask {
	GetCaseCallBack getCaseCallBack;
	Context context;
	
	public GetCaseTask(Context context,GetCaseCallBack getCaseCallBack) {
		this.getCaseCallBack=getCaseCallBack;
		this.context=context;
	}
	public  void getCase(final String lawyerId,final String pageIndex,final String  type){
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch=ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETCASE);
				Map<String, String> m = new HashMap<String, String>();
				m.put("lawyerId", lawyerId);
				m.put("pageIndex", pageIndex);
				m.put("type", type);
				ch.sendPostMessage(m);
				return ch.sendPostMessage(m);
			}
			@Override
			protected void onPostExecute(String result) { 
				List<CaseContent> list = new ArrayList<CaseContent>();  
				if (result != null) {
					String msg;
					Boolean success;
					try {
						JSONObject jsono = new JSONObject(result);
						// Boolean.parseBoolean never throws: a JSON true or "True" gives true, and
						// any other present value gives false. An odd success value therefore
						// skips the entity parse instead of failing.
						success = Boolean.parseBoolean(jsono.getString("success"));
						msg = jsono.getString("message");
						if (success) {
							list.addAll(JSONArray.parseArray(jsono.getString("entity"), CaseContent.class));
						}

						getCaseCallBack.getWebCallBack(msg, list,success);
					} catch (Exception e) {
						e.printStackTrace();
						getCaseCallBack.getWebCallBack(context.getResources().getString(R.string.nonet), list,false);
					}
				} else {

					getCaseCallBack.getWebCallBack(context.getResources().getString(R.string.nonet), list,false);
				}
			}
			
		}.execute();
	}
	/**
	 * The single method is named getWebCallBack, and implementers must use that name.
	 */
	public interface GetCaseCallBack {
		public void getWebCallBack(String msg, List<CaseContent> list ,boolean success);
	}
}
