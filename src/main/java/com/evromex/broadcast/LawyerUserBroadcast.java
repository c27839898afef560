/*
 * Receives push-service callbacks for the lawyer side and turns them into app actions. A
 * successful registration sets the device alias to the phone number from ShareData, and command
 * results record the registration id, alias, topic and accept times in instance fields. Alias
 * messages carry a JSON extra with a "notifyType" key. "closeConsult" and "connUser" messages are
 * forwarded to static listeners installed through the static setters. Clicked "record", "wenshu"
 * and "product" notifications open UnFinishOrderActivity. The listeners are static, so one set by
 * any screen serves every receiver instance until it is replaced.
 */
package com.evromex.broadcast;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evromex.lawyerUser.UnFinishOrderActivity;
import com.evromex.lawyeruse.system.MyNotify;
import com.evromex.tool.ShareData;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

public class LawyerUserBroadcast extends PushMessageReceiver {
	/**
	 * Registration id, written only when a register command reports result code 0.
	 */
	private String mRegId;
	private String mMessage;
	/**
	 * Static, so it is shared across receiver instances. The pass-through and arrival handlers
	 * write it for alias messages; a click reads its own message's extra instead.
	 */
	public static String orderIdJson;
	private String mAlias;
	private String mTopic;
	private String mStartTime;
	private String mEndTime;
	private long mResultCode = -1L;
	/**
	 * One Intent is reused for every click on this instance: setClass and putExtra overwrite the
	 * target and "sendOrder", while addFlags accumulates flags.
	 */
	Intent intent = new Intent();
	private String mCommand;
	private String mReason;
	/**
	 * Assigned only in the pass-through alias branch; no other handler here reads it.
	 */
	Context context;

	/**
	 * Invoked only with true, when a pass-through message has notifyType "closeConsult".
	 */
	public interface NotifyUserLawyerOutCallBack {
		public void notifyUserLawyerOut(boolean yesOut);
	}

	private static NotifyUserLawyerOutCallBack notifyUserLawyerOutCallBack;

	/**
	 * Receives the "connUser" fields in this order: consultId, name, lawyername, phone.
	 */
	public interface UserComeCallBack {
		public void userComeCallBack(String consultId, String ucan, String lcan,
									 String userPhone);
	}

	public interface UserFirstCallBack {
		public void userFirstCallBack(String consultId, String ucan,
									  String lcan, String userPhone);
	}

	/**
	 * Null until a setter runs; passing null to a setter detaches the listener again.
	 */
	private static UserComeCallBack userComeCallBack;
	private static UserFirstCallBack userFirstCallBack;

	/**
	 * A message with a non-empty topic takes only the topic branch, so its extra is never parsed
	 * even if an alias is also set.
	 */
	@Override
	public void onReceivePassThroughMessage(Context context,
											MiPushMessage message) {
		mMessage = message.getContent();
		Log.d("LJW", "message.getExtra()=" + message.getExtra());
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			this.context = context;
			mAlias = message.getAlias();
			// 透传消息展示
			orderIdJson = message.getExtra().toString();
			Log.d("LJW", "透传内容=" + orderIdJson);
			try {
				JSONObject jsono = new JSONObject(orderIdJson);
				// getString throws JSONException when a key is absent; the catch below then drops
				// the message with nothing dispatched.
				String type = jsono.getString("notifyType");
				if (type.equals("closeConsult")) {
					if (notifyUserLawyerOutCallBack != null) {
						notifyUserLawyerOutCallBack.notifyUserLawyerOut(true);
					}
				} else if (type.equals("connUser")) {
					// All four keys must be present; one missing key throws before either callback
					// runs.
					String id = jsono.getString("consultId");
					String userName = jsono.getString("name");
					String lawyerName = jsono.getString("lawyername");
					String phone = jsono.getString("phone");
					if (userComeCallBack != null) {
						userComeCallBack.userComeCallBack(id, userName,
								lawyerName, phone);
					}
					// Called without a null check, so setUserFirst must run before a "connUser"
					// message arrives; otherwise the exception is caught below after
					// userComeCallBack has already fired.
					userFirstCallBack.userFirstCallBack(id, userName,
							lawyerName, phone);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Unlike the other two message handlers, this one leaves orderIdJson untouched.
	 */
	@Override
	public void onNotificationMessageClicked(Context context,
											 MiPushMessage message) {
		mMessage = message.getContent();
		Log.d("LJW", "message.getExtra()=" + message.getExtra());
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
			Log.d("LJW", "点击mTopic=" + mTopic);
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
			Log.d("LJW", "点击Content=" + message.getTitle());
			try {
				// Parses the clicked message's own extra, which the tap carries.
				JSONObject jsono = new JSONObject(message.getExtra().toString());
				String type = jsono.getString("notifyType");
				// Maps notifyType to the "sendOrder" extra: "record" gives "ask", "wenshu" gives
				// "wenshu", "product" gives "product"; other types open nothing.
				if (type.equals("record")) {
					intent.setClass(context, UnFinishOrderActivity.class);
					// The receiver's context is not an Activity, and Android requires
					// FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("sendOrder", "ask");
					context.startActivity(intent);
				} else if (type.equals("wenshu")) {
					intent.setClass(context, UnFinishOrderActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("sendOrder", "wenshu");
					context.startActivity(intent);
				} else if (type.equals("product")) {
					intent.setClass(context, UnFinishOrderActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("sendOrder", "product");
					context.startActivity(intent);
				} else if (type.equals("connUser")) {
					String id = jsono.getString("consultId");
					String userName = jsono.getString("name");
					String lawyerName = jsono.getString("lawyername");
					String phone = jsono.getString("phone");
					if (userComeCallBack != null) {
						userComeCallBack.userComeCallBack(id, userName,
								lawyerName, phone);
					}
					userFirstCallBack.userFirstCallBack(id, userName,
							lawyerName, phone);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the alias message's extra and lights the screen. Topic messages
	 * only record the topic.
	 */
	@Override
	public void onNotificationMessageArrived(Context context,
			MiPushMessage message) {
		mMessage = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
			Log.d("LJW", "通知到达mTopic=" + mTopic);
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
			// 通知栏消息展示
			orderIdJson = message.getExtra().toString();
			Log.d("LJW", "正常内容=" + orderIdJson);
			MyNotify.lightScreen(context);
		}
	}

	/**
	 * The size checks make a missing first or second argument null instead of throwing; each
	 * branch updates its field only on result code 0.
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
				Log.d("LJW", "律师端设置别名" + cmdArg1 + "成功");
			}else{
				Log.d("LJW", "律师端设置别名失败");
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
				Log.d("LJW", "律师端取消别名成功");
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0L) {
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
			}
		}
	}

	/**
	 * On success the alias is set to the stored phone number, so alias-targeted messages reach
	 * this device; the "set-alias" branch of onCommandResult logs that request's outcome.
	 */
	@Override
	public void onReceiveRegisterResult(Context context,
			MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
				Log.d("LJW", "律师端小米推送注册成功");
				Log.d("LJW", "mRegId=" + mRegId);
				ShareData sd = new ShareData(context);
				MiPushClient.setAlias(context, sd.getPhone(), null);
			}else{
				Log.d("LJW", "律师端小米推送注册失败"+message.getResultCode());
			}
		}
	}
	/**
	 * The listener is held in a static field until it is replaced or set to null.
	 */
	public static void setNotifyUserLawyerOutCallBack(NotifyUserLawyerOutCallBack notifyUserLawyerOutCallBack){
		LawyerUserBroadcast.notifyUserLawyerOutCallBack = notifyUserLawyerOutCallBack;
	}
	
	public static void setuserComeCallBack(UserComeCallBack userComeCallBack){
		LawyerUserBroadcast.userComeCallBack = userComeCallBack;
	}
	
	public static void setUserFirst(UserFirstCallBack userFirstCallBack){
		LawyerUserBroadcast.userFirstCallBack = userFirstCallBack;
	}
}
