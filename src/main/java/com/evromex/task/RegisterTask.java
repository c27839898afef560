/*
 * Registers an account by posting phone, password, level and token. On success it stores phone and
 * password through ShareData, then notifies a RegisterCallBack on the main thread. Unlike login,
 * no login flag or profile is stored here.
 */
package com.evromex.task;

import android.content.Context;
import android.os.AsyncTask;

import com.evromex.lawyerUser.R;
import com.evromex.tool.ShareData;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterTask {
	RegisterCallBack registerCallBack;
	Context context;
	ShareData sd;


	public RegisterTask(Context context, RegisterCallBack registerCallBack) {
		this.registerCallBack = registerCallBack;
		this.context = context;
		sd = new ShareData(context);
	}

	public void register(final String phone, final String password, final boolean level , final String token) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ch = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.REGISTER);
				Map<String, String> m = new HashMap<String, String>();
				m.put("phone", phone);
				m.put("password", password);
				// Level is sent as the text "true" or "false", because the map holds only strings.
				m.put("level", level+"");
				m.put("token", token);

				return ch.sendPostMessage(m);
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					// 当网络连接正常时再执行
					try {
						
						JSONObject jsono = new JSONObject(result);
						// Parsing the string form accepts a JSON boolean or the text "true". Every
						// other value counts as failure instead of throwing.
						Boolean success = Boolean.parseBoolean(jsono.getString("success"));
						String msg = jsono.getString("message");
						// Credentials are saved before the callback, so the receiver can already
						// read them.
						if (success) {
							sd.savePhone(phone);
							sd.savePassword(password);
						}
						registerCallBack.registerCallBack(msg, success);
					} catch (Exception e) {
						e.printStackTrace();
						registerCallBack.registerCallBack(context.getResources().getString(R.string.nonet), false);
					}
				} else {
					registerCallBack.registerCallBack(context.getResources().getString(R.string.nonet), false);
				}
			}

		}.execute();
	}

	public interface RegisterCallBack {
		void registerCallBack(String msg, boolean success);
	}


}
