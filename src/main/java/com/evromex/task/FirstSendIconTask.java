/*
 * Uploads an icon image as raw bytes on a background thread through ConnectHttp.upIcon and reports
 * the server's reply to FirstSendIconCallBack. No form map is built; the byte array goes straight
 * to upIcon.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstSendIconTask {
	FirstSendIconCallBack firstSendIconCallBack;
	Context context;

	public FirstSendIconTask(Context context,FirstSendIconCallBack firstSendIconCallBack) {
		this.firstSendIconCallBack=firstSendIconCallBack;
		this.context=context;
	}
	
	public void firstSendIcon(final byte[] iconimg){
		new AsyncTask<Void, Void, String>() {
			
			@Override
			protected String doInBackground(Void... params) {
				  ConnectHttp ch =ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.FIRSTSENDICON);
				return ch.upIcon(iconimg);
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					Boolean success;
					String msg;
					try {
						JSONObject jsono = new JSONObject(result);
						 // success is read as text and passed to Boolean.parseBoolean, which
						 // ignores case. A JSON true or "TRUE" gives true, while "yes" or "1" give
						 // false instead of throwing.
						 success=Boolean.parseBoolean((jsono.getString("success")));
						  msg=jsono.getString("message");
						  firstSendIconCallBack.firstSendIconCallBack(msg, success);
					} catch (JSONException e) {
						e.printStackTrace();
						firstSendIconCallBack.firstSendIconCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					firstSendIconCallBack.firstSendIconCallBack(context.getResources().getString(R.string.nonet), false);
				}

			}
			 
		}.execute();
	}
	 
	public interface FirstSendIconCallBack{ 
		public void firstSendIconCallBack(String message,boolean success);
	}
}
