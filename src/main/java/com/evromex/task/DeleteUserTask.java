/*
 * Asks the server to delete a user by id in the background and reports the outcome to a
 * DeleteUserCallBack. The reply is parsed as JSON for "message" and "success". A null reply or a
 * parse failure reports the nonet string resource with success false.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeleteUserTask {
	/**
	 * Used only to look up the fallback nonet string when the request or the parsing fails.
	 */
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
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.DELETEUSER);
				Map<String, String> m = new HashMap<String, String>();

				m.put("userId", userId);
				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				// A null result means doInBackground got no response text from sendPostMessage.
				// This branch and the catch give the same fallback, so the caller cannot tell the
				// two apart.
				if (result != null) {
					String msg;
					Boolean success;
					try {
						JSONObject jsono = new JSONObject(result);
						msg = jsono.getString("message");
						success = jsono.getBoolean("success");
						deleteUserCallBack.deleteUserCallBack(msg, success);
					} catch (Exception e) {
						e.printStackTrace();
						deleteUserCallBack.deleteUserCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					deleteUserCallBack.deleteUserCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}

		}.execute();
	}
	public interface DeleteUserCallBack {
		public void deleteUserCallBack(String message, boolean success);
	}

}
