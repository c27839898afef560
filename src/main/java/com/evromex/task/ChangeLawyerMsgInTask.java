package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.evromex.jsoncontent.LawyerContent;
import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangeLawyerMsgInTask {
	ChangeLawyerMsgInCallBack changeLawyerMsgInCallBack;
	Context context;

	public interface ChangeLawyerMsgInCallBack {
		public void changeLawyerMsgInCallBack(String message,
				LawyerContent lawyerContent, boolean success);
	}

	public ChangeLawyerMsgInTask(Context context,
			ChangeLawyerMsgInCallBack changeLawyerMsgInCallBack) {

		this.changeLawyerMsgInCallBack = changeLawyerMsgInCallBack;
		this.context = context;
	}

	public void changeLawyerInMsg(final String workLife,
			final String officeName, final String specialty,
			final String email, final String age,
			final String lawyerIntroduce, final String sex
			) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL,
						UrlAddress.CHANGEMSGIN);
				Map<String, String> m = new HashMap<String, String>();
				m.put("email", email);
				m.put("age", age);
				m.put("sex", sex);
				m.put("specialty", specialty);
				m.put("officeName", officeName);
				m.put("workLife", workLife);
				m.put("lawyerIntroduce", lawyerIntroduce);
				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				LawyerContent lc = null;

				if (result != null) {
					try {
						JSONObject jsono = new JSONObject(result);
						String msg = jsono.getString("message");
						Boolean success = jsono.getBoolean("success");
						Gson g = null;
						if (success) {
							g = new Gson();
							lc = g.fromJson(jsono.getString("entity"),
									LawyerContent.class);
							
						}

						changeLawyerMsgInCallBack.changeLawyerMsgInCallBack(msg,
								lc, success);
					} catch (Exception e) {
						e.printStackTrace();
						changeLawyerMsgInCallBack.changeLawyerMsgInCallBack(
							context.getResources().getString(R.string.nonet),
							lc, false);
					}
				} else {
					changeLawyerMsgInCallBack.changeLawyerMsgInCallBack(
							context.getResources().getString(R.string.nonet),
							lc, false);
				}

			}

		}.execute();
	}
}
