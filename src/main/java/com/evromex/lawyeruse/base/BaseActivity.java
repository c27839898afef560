/*
 * Common parent for the app's plain screens: it removes the title bar, opens a MySQLite helper,
 * and offers navigation helpers that copy a map into string extras and play slide transitions.
 * While resumed, a screen registers itself with EMChatListener and LawyerUserBroadcast. Incoming
 * text, voice, offline-message and new-consultation events then become notifications and raise the
 * shared MenuActivity.offLineMsgCount. An other-login event forces a restart at FirstActivity.
 */
package com.evromex.lawyeruse.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.evromex.broadcast.LawyerUserBroadcast;
import com.evromex.lawyerUser.FirstActivity;
import com.evromex.lawyerUser.MenuActivity;
import com.evromex.lawyerUser.R;
import com.evromex.lawyerUser.TalkListActivity;
import com.evromex.lawyeruse.emctool.EMChatListener;
import com.evromex.lawyeruse.system.MyNotify;
import com.evromex.sqlit.MySQLite;
import com.evromex.tool.MyDioLog;
import com.evromex.tool.MyMediaPlayerTool;
import com.evromex.tool.ShareData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseActivity extends Activity implements
		EMChatListener.TextCallBack, EMChatListener.VoiceCallBack,
		EMChatListener.OffLineTextCallBack, LawyerUserBroadcast.UserFirstCallBack,EMChatListener.OtherUserLoad {

	MyMediaPlayerTool mt;
	MySQLite ms;
	ShareData sd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before any content view exists, so it runs here,
		// ahead of a subclass's setContentView after super.onCreate.
		this.setFullScreen();
		ms = new MySQLite(this);
	}

	/**
	 * 去掉标题栏
	 */
	public void setFullScreen() {
		// 没有标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 第一个参数是原上下文，第二个参数是将跳转的类，第三个参数是要传递的值---------->不返回
	 * 
	 * @param context
	 * @param classs
	 * @param map
	 *            要传递的参数
	 */
	public void GoToWhere(Context context, Class classs, Map map) {
		Intent intent = new Intent(context, classs);
		// A null map starts the screen with no extras. Each key and value goes through toString(),
		// so an Integer 5 arrives as the String extra "5"; a null value throws
		// NullPointerException.
		if (map != null) {
			Set set = map.keySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				String key = it.next().toString();
				String thing = map.get(key).toString();
				intent.putExtra(key, thing);
			}
		}
		startActivity(intent);
		// Called right after startActivity so that it applies to this switch: the new screen
		// slides in from the right and this one leaves to the left.
		this.overridePendingTransition(R.anim.rightin, R.anim.leftout);
	}

	/**
	 * 第一个参数是原上下文，第二个参数是将跳转的类，第三个参数是要传递的值
	 * 
	 * @param context
	 * @param classs
	 * @param map
	 *            要传递的参数
	 * @param requestCode
	 *            请求码 相当于标识码
	 */
	public void GoToWhereForResult(Context context, Class classs, Map map,
			int requestCode) {
		Intent intent = new Intent(context, classs);
		if (map != null) {
			Set set = map.keySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				String key = it.next().toString();
				String thing = map.get(key).toString();
				intent.putExtra(key, thing);
			}
		}
		startActivityForResult(intent, requestCode);
		this.overridePendingTransition(R.anim.rightin, R.anim.leftout);
	}

	
	/**
	 * 第一个参数是原上下文，第二个参数是将跳转的类，第三个参数是要传递的值
	 * 有参数时同时把这些值设为当前界面的结果
	 * @param context
	 * @param classs
	 * @param map
	 * @param resultCode 结果码
	 */
	public void GoToWhereBackForResult(Context context, Class classs, Map map,
			int resultCode) {
		Intent intent = new Intent(context, classs);
		if (map != null) {
			Set set = map.keySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				String key = it.next().toString();
				String thing = map.get(key).toString();
				intent.putExtra(key, thing);
			}
			// Only with a map is the outgoing intent, extras included, also kept as this screen's
			// result; the next screen still starts at once, and this one is not finished here.
			setResult(resultCode, intent);
		}
		startActivity(intent);
		this.overridePendingTransition(R.anim.rightin, R.anim.leftout);
	}

	/**
	 * 回退键
	 * 
	 * @param view
	 *            ：要监听的控件
	 * @param act
	 *            ：要关闭的界面
	 */
	public void BackClick(final View view, final Activity act) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The given activity is finished, but the reverse transition is applied through
				// this activity.
				act.finish();
				overridePendingTransition(R.anim.leftin, R.anim.rightout);
			}
		});
	}

	/**
	 * 返回键关闭当前界面，按键事件一律不消费
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing on key down closes the screen on the first press, with the mirror of the
		// opening slide.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.leftin, R.anim.rightout);
		}
		return false;
	}

	@Override
	public void voiceCallBack(String from, String to,
			VoiceMessageBody voiceMessageBody) {
		MyNotify.notifyMsg(this, TalkListActivity.class, "新消息", "您有一条语音消息",
				"您有新消息了", R.drawable.lawuer_uer_logo, true);
		addOffLine(1);

	}

	@Override
	public void textCallBack(String from, String to,
			TextMessageBody textMessageBody) {

		MyNotify.notifyMsg(this, TalkListActivity.class, "新消息",
				textMessageBody.getMessage(), "您有新消息了",
				R.drawable.lawuer_uer_logo, true);
		addOffLine(1);
	}

	@Override
	public void offLineTextCallBack(List<EMMessage> list) {
		// One notification covers the whole batch: 3 offline messages give "您有3条未读消息" and add 3 to
		// the count.
		MyNotify.notifyMsg(this, TalkListActivity.class, "新消息", "您有"
				+ list.size() + "条未读消息", "您有新消息了", R.drawable.lawuer_uer_logo, true);
		addOffLine(list.size());

	}

	public void addOffLine(int much) {
		// Static counter shared by every screen; nothing in these classes lowers it.
		MenuActivity.offLineMsgCount += much;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registering on each resume gives the events to the screen now in front.
		EMChatListener.setTextCallBack(this);
		EMChatListener.setVoiceCallBack(this);
		EMChatListener.setOffLineTextCallBack(this);
		LawyerUserBroadcast.setUserFirst(this);
		EMChatListener.setOtherUserLoad(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A finished screen is not kept for chat events; the next screen to resume registers.
		EMChatListener.release(this);
	}

	@Override
	public void userFirstCallBack(String consultId, String userName, String lawyerName,
			String phone) {
		// "-1" selects a generic text; otherwise both names appear, e.g. user A and lawyer B give
		// "A请求与B律师咨询". A null lawyerName throws.
		if (lawyerName.equals("-1")) {
			MyNotify.notifyMsg(this, TalkListActivity.class, "新消息", "有新用户咨询",
					"有新用户咨询", R.drawable.lawuer_uer_logo, true);
		} else {
			MyNotify.notifyMsg(this, TalkListActivity.class, "新消息", userName
					+ "请求与" + lawyerName + "律师咨询", userName + "请求与" + lawyerName + "律师咨询",
					R.drawable.lawuer_uer_logo, true);
		}
	}

	@Override
	public void otherUserLoad() {
		// The other-login event is both notified and shown as a one-button dialog with the same
		// string.
		MyNotify.notifyMsg(this, TalkListActivity.class, "新消息", getResources()
				.getString(R.string.emchat_otherload), getResources()
				.getString(R.string.emchat_otherload), R.drawable.lawuer_uer_logo, true);

		MyDioLog md = new MyDioLog(this, getResources().getString(
				R.string.emchat_otherload));
		md.onlyOneBt();
		md.setOnChooseYes(new MyDioLog.ChooseYes() {

			@Override
			public void ChooseYes() {
				Intent intent = new Intent(BaseActivity.this,
						FirstActivity.class);
				// CLEAR_TASK with NEW_TASK empties the task so FirstActivity is its only screen;
				// finish() then ends this instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				BaseActivity.this.startActivity(intent);
				finish();

			}
		});
	}

	/**
	 * Checks at most 100 running services and compares each class name exactly, so a fully
	 * qualified name is needed; an empty list returns false, and the first match returns true.
	 */
	public boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(100);

		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

}
