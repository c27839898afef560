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

public class ChangeLawyerMsgTask {
	ChangeLawyerMsgCallBack changeLawyerMsgCallBack;
	Context context;

	public interface ChangeLawyerMsgCallBack {
		public void changeLawyerMsgCallBack(String message,
				LawyerContent lawyerContent, boolean success);
	}

	public ChangeLawyerMsgTask(Context context,
			ChangeLawyerMsgCallBack changeLawyerMsgCallBack) {

		this.changeLawyerMsgCallBack = changeLawyerMsgCallBack;
		this.context = context;
	}

	public void changeLawyerMsg(final String firstName, final String lastName,
			final String workLife, final String lawyerTitle,
			final String specialty, final String email, final String age,
			final String aptitudes, final String sex,
			final String officeName) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL,
						UrlAddress.CHANGELAWYERMSG);
				Map<String, String> m = new HashMap<String, String>();
				if (firstName!=null&&lastName!=null) {
					m.put("firstName", firstName);
					m.put("lastName", lastName);
				}
				m.put("email", email);
				m.put("age", age);
				m.put("sex", sex);
				m.put("specialty", specialty);
				m.put("officeName", officeName);
				m.put("lawyerTitle", lawyerTitle);
				m.put("workLife", workLife);
				m.put("aptitudes", aptitudes);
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

						changeLawyerMsgCallBack.changeLawyerMsgCallBack(msg,
								lc, success);
					} catch (Exception e) {
						e.printStackTrace();
						changeLawyerMsgCallBack.changeLawyerMsgCallBack(
							context.getResources().getString(R.string.nonet),
							lc, false);
					}
				} else {
					changeLawyerMsgCallBack.changeLawyerMsgCallBack(
							context.getResources().getString(R.string.nonet),
							lc, false);
				}

			}

		}.execute();
	}
}
