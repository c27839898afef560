/*
 * Runs chat setup once per process: calls EMChatTool.autoLoad(false), creates the EMChatTool
 * instance and installs EMChatListener's listener, both with the application context rather than
 * an activity.
 */
package com.evromex.lawyeruse.application;

import android.app.Application;
import android.util.Log;

import com.evromex.lawyeruse.emctool.EMChatListener;
import com.evromex.lawyeruse.emctool.EMChatTool;

public class LawyerUseApplication extends Application {
	 
	public final static String APP_ID = "YOUR_APP_ID"; // 开发者APPID
	public final static String APP_KEY = "YOUR_APP_KEY"; // 开发者APPKEY

	@Override
	public void onCreate() {
		Log.d("LJW", "application");
		EMChatTool.autoLoad(false);
		EMChatTool.getInstance(this.getApplicationContext());
		EMChatListener.setListener(this.getApplicationContext());
	}
}
