/*
 * Drives the verification-code button of a phone form. A click checks that the number has 11
 * characters, fetches a key from the server, and then uses that key to request a code for the
 * phone. On success, a background thread counts down once a second, and a Handler writes the
 * remaining seconds into the button, switching to retry text at zero. The server's token goes to
 * an optional callback. The countdown field is shared between the thread and the Handler, and KEY
 * is static, so the last fetched key is visible to every instance.
 */
package com.evromex.tool;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.evromex.lawyerUser.R;
import com.evromex.url.ConnectHttp;
import com.evromex.url.UrlAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Verification {

	/**
	 * Seconds left, set back to 60 before each countdown thread starts.
	 */
	int countdown = 60;
	
	Thr runnable;
	
	Context context;
	TextView tv;
	Thread thread;
	public static String KEY = null;
	
	GetTokenCallBack getTokenCallBack;
	
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Reads countdown when the message is handled, while the thread keeps lowering it, so
			// the label follows the thread.
			if(countdown > 0){
				tv.setText(countdown+"s");
			}else{
				tv.setText("重发");
				Thread.yield();
				runnable = null;
				thread = null;
			}
		}
		
	};
	
	public Verification(Context context,TextView tv){
		this.tv = tv;
		this.context = context;
	}
	
	/**
	 * Only installs the click listener; phone is captured now, so show must be called again if the
	 * number changes.
	 */
	public void show(final String phone,final boolean forget){
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the length is checked, so any 11-character string passes.
				if(phone.length()==11){
					getKey(phone, forget);
					tv.setText("正在获取...");
				}else{
					MyPopUpBox.showMyBottomToast(context, "手机号错误", Toast.LENGTH_SHORT);
				}
			}
		});
	}
	
	public void getKey(final String phone,final boolean forget){
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ct = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETKEY);
				return ct.sendGetMessage();
			}
			@Override
			protected void onPostExecute(String result) {
				// A null response is treated as no network: the label is reset and the nonet
				// string is shown.
				if(result != null){
					try{
						JSONObject jsono = new JSONObject(result);
						if(jsono.getBoolean("success")){
							KEY = jsono.getString("entity");
							// Second step: the key just stored is sent along with the code
							// request.
							getYan(phone, forget, KEY);
						}
					}catch(Exception e){
						tv.setText("获取验证码");
						e.printStackTrace();
					}
				}else{
					tv.setText("获取验证码");
					MyPopUpBox.showMyBottomToast(context, context.getResources().getString(R.string.nonet), Toast.LENGTH_SHORT);
				}
			}
		}.execute();
	}
	
	
	public void getYan(final String phone,final boolean forget,final String privatetoken){
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				ConnectHttp ct = ConnectHttp.getInstance(UrlAddress.URL, UrlAddress.GETYAN);
				Map<String, String> m = new HashMap<String, String>();
				m.put("phone", phone);
				// The boolean is sent as the text true or false.
				m.put("forget", forget+"");
				m.put("privatetoken", privatetoken);
				return ct.sendPostMessage(m);
			}
			@Override
			protected void onPostExecute(String result) {
				if(result != null){
					try{
						JSONObject jsono = new JSONObject(result);
						// The message is read before success is checked; if it is missing, the
						// catch below resets the label.
						String msg = jsono.getString("message");
						if(jsono.getBoolean("success")){
							countdown = 60;
							runnable = new Thr();
							thread = new Thread(runnable);
							thread.start();			
							
							String token = jsono.getString("entity");
							if(getTokenCallBack != null){
								getTokenCallBack.getTokenCallBack(token);
							}
						}else{
							tv.setText("获取验证码");
						}
						// The server's message is shown whether or not the request succeeded.
						MyPopUpBox.showMyBottomToast(context, msg, Toast.LENGTH_SHORT);
					}catch(Exception e){
						tv.setText("获取验证码");
						e.printStackTrace();
					}
				}else{
					tv.setText("获取验证码");
					MyPopUpBox.showMyBottomToast(context, context.getResources().getString(R.string.nonet), Toast.LENGTH_SHORT);
				}
			}
		}.execute();
		
	}
	
	public class Thr implements Runnable{

		@Override
		public void run() {
			try{
				// Runs for countdown values 60 down to 0, one message per second, 61 in all; the
				// first update comes a second after the start.
				while(countdown >= 0){
					Thread.sleep(1000);
					handler.sendEmptyMessage(0);
					countdown --;
				}
			}catch(Exception e){
				
			}
		}
		
	}
	
	/**
	 * Optional; while no callback is set, the token from the code request is discarded.
	 */
	public void setTokenCallBack(GetTokenCallBack getTokenCallBack){
		this.getTokenCallBack = getTokenCallBack;
	}
	
	public interface GetTokenCallBack{
		public void getTokenCallBack(String token);
	}
}
