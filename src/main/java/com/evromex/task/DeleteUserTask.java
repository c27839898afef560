package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteUserTask {
	Context context;
	DeleteUserCallBack deleteUserCallBack;

	public DeleteUserTask(Context context,DeleteUserCallBack deleteUserCallBack) {
		this.context = context;
		this.deleteUserCallBack = deleteUserCallBack;
	}

	public  void deleteUserTask(final String userId) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance("http://203.0.113.10:8081/youlv", "/app/lawyer/cutUser");
				Map<String, String> m = new HashMap<String, String>();

				m.put("userId", userId);
				String result = ch.sendPostMessage(m);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					String msg;
					Boolean b;
					try {
						JSONObject jsono = new JSONObject(result);
						msg = jsono.getString("message");
						b = jsono.getBoolean("success");
						deleteUserCallBack.deleteUserCallBack(msg, b);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					deleteUserCallBack.deleteUserCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}

		}.execute();
	}
	public interface DeleteUserCallBack {
		public void deleteUserCallBack(String m, boolean b);
	}

}
