/*
 * Posts a high-priority, auto-cancelling notification and may wake the screen. notifyMsg picks the
 * tap target: either an explicit intent to intentClass from backTalk, or a launcher intent from
 * backApp. It then builds the notification, posts it under msgId and calls lightScreen.
 */
package com.evromex.lawyeruse.system;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.app.NotificationCompat;

/**
 * Title:MyNotify
 * <p>
 * Description:因为是消息推送类记得第一个参数是当前Activity
 * <p>
 * 功能：接到消息之后通知栏显示消息，点击回到聊天 点击回到APP页面，点亮屏幕
 * <p>
 * <p>
 * 
 */
public class MyNotify {
	/**
	 * Bumped after each post, so each notification gets a new id and does not replace the last
	 * one: the first call uses 0 and the next uses 1.
	 */
	private static int msgId = 0;

	public static void notifyMsg(Context context, Class intentClass,
			String title, String content, String showTitle, int img,
			boolean backTalk) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);

		// 点击回到哪个activity
		PendingIntent pendingIntent = null;
		// 点击Notifi返回
		if (backTalk) {
			// 判断返回哪个页面
			pendingIntent = PendingIntent.getActivity(context, 0, backTalk(
					context, intentClass), 0);
		} else {
			// This branch casts context to Activity, so a caller passing false for backTalk must
			// pass an Activity as context.
			pendingIntent = PendingIntent.getActivity(context, 0, backApp(
					context, (Activity) context), 0);
		}
		mBuilder.setContentTitle(title).setContentText(content)
				.setContentIntent(pendingIntent).setTicker(showTitle)
				.setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_HIGH)// 高优先级
				.setAutoCancel(true)// 点击清除 
				.setOngoing(false)// ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
				.setDefaults(Notification.DEFAULT_ALL)// 向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性
				.setSmallIcon(img);

		// 发出通知，其中id是您定义的通知的标识符。
		mNotificationManager.notify(msgId, mBuilder.build());

		// 屏幕点亮
		lightScreen(context);
		msgId++;

	}

	/**
	 * 
	 * <p>
	 * Title: backApp
	 * </p>
	 * <p>
	 * Description:获取启动APPintent
	 * </p>
	 * 
	 * @return
	 */
	public static Intent backApp(Context context, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// The target class name is the package plus the activity's local class name: package a.b
		// with local name ui.Main gives a.b.ui.Main.
		intent.setComponent(new ComponentName(context.getPackageName(), context
				.getPackageName() + "." + activity.getLocalClassName()));
		// 如果App在后台直接运行，如果不在后台启动程序
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}

	/**
	 * 
	 * <p>
	 * Title: backTalk
	 * </p>
	 * <p>
	 * Description: Intent返回聊天
	 * </p>
	 * 
	 * @param context
	 * @param gotoclass
	 * @return
	 */
	public static Intent backTalk(Context context, Class gotoclass) {
		return new Intent(context, gotoclass);
	}

	/**
	 * 
	 * <p>
	 * Title: lightScreen
	 * </p>
	 * <p>
	 * Description: 唤醒屏幕
	 * </p>
	 * 
	 * @param context
	 */
	public static void lightScreen(Context context) {
		// 检查是否不在后台运行
		if (!AppStatus.isRunningBack(context)) {
			// 判断此App是否锁屏
			if (AppStatus.isScreenLocked(context)) {
			} else {
				// Reached when AppStatus reports the app is not in the background and the screen
				// is not locked. If the app is not in the background but the screen is locked, no
				// wake lock is taken. The else branch below wakes the screen whenever the app is
				// in the background.
				PowerManager pm = (PowerManager) context
						.getSystemService(Context.POWER_SERVICE);
				WakeLock wl = pm
						.newWakeLock(
								PowerManager.ACQUIRE_CAUSES_WAKEUP
										| PowerManager.SCREEN_DIM_WAKE_LOCK,
								"bright");
				// The 10000 ms timeout releases the lock on its own, so nothing here calls
				// release.
				wl.acquire(10000);
			}
		} else {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
			wl.acquire(10000);
		}
	}
}
