package com.evromex.lawyeruse.system;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import java.util.List;

/**
 * Whether this app is in the foreground and whether the screen is locked.
 */
public class AppStatus {

	/**
	 * True unless this app's process is running with foreground importance.
	 */
	public static boolean isRunningBack(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.processName.equals(context.getPackageName())) {
					return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}

	/**
	 * True while the user can see the app: the screen is on and not locked. Its callers read it
	 * so, despite its name: they notify and wake the screen when it is false.
	 */
	public static boolean isScreenLocked(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn() && !km.isKeyguardLocked();
	}
}
