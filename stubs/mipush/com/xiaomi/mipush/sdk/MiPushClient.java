// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient (written for this project from its callers).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * A local push service: it answers registerPush and setAlias at once with a successful result,
 * sent as the broadcast below to the app's PushMessageReceiver. A push is delivered by hand
 * with the same broadcast (action ACTION_RECEIVE_MESSAGE, setPackage(app), the EXTRA_* extras).
 */
public class MiPushClient
{
	public static final String COMMAND_REGISTER = "register";
	public static final String COMMAND_SET_ALIAS = "set-alias";

	/** Action of every broadcast the stand-in delivers to the app's PushMessageReceiver. */
	public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	/** Which callback the broadcast is for: one of the KIND_* values. */
	public static final String EXTRA_KIND = "kind";
	public static final String KIND_PASSTHROUGH = "passthrough";
	public static final String KIND_ARRIVED = "arrived";
	public static final String KIND_CLICKED = "clicked";
	public static final String KIND_COMMAND = "command";
	public static final String KIND_REGISTER = "register";
	/** MiPushMessage fields (String extras). */
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_TOPIC = "topic";
	public static final String EXTRA_ALIAS = "alias";
	public static final String EXTRA_TITLE = "title";
	/** A JSON object as a String, e.g. {"notifyType":"connUser"}; becomes MiPushMessage.getExtra(). */
	public static final String EXTRA_EXTRA = "extra";
	/** MiPushCommandMessage fields: the command name, its arguments comma-separated (Strings). */
	public static final String EXTRA_COMMAND = "command";
	public static final String EXTRA_ARGUMENTS = "arguments";
	/** The result code, a long (or int or numeric String); 0 means success and is the default. */
	public static final String EXTRA_RESULT_CODE = "resultCode";

	/** Answers with a successful "register" result whose argument is the registration id. */
	public static void registerPush(Context context, String appId, String appKey)
	{
		send(context, KIND_REGISTER, COMMAND_REGISTER, "regid-" + context.getPackageName());
	}

	/** Answers with a successful "set-alias" result whose argument is the alias. */
	public static void setAlias(Context context, String alias, String category)
	{
		send(context, KIND_COMMAND, COMMAND_SET_ALIAS, alias);
	}

	private static void send(Context context, String kind, String command, String argument)
	{
		Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_KIND, kind);
		intent.putExtra(EXTRA_COMMAND, command);
		intent.putExtra(EXTRA_ARGUMENTS, argument);
		intent.putExtra(EXTRA_RESULT_CODE, 0L);
		context.sendBroadcast(intent);
	}
}
