// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.PushMessageReceiver (written for this project from its callers).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's push receiver. onReceive turns the stand-in's broadcast (see the constants
 * in MiPushClient) into a MiPushMessage or MiPushCommandMessage and calls the callback named by
 * its "kind" extra. The callbacks do nothing unless overridden.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String kind = intent.getStringExtra(MiPushClient.EXTRA_KIND);
		if (MiPushClient.KIND_PASSTHROUGH.equals(kind)) {
			onReceivePassThroughMessage(context, toMessage(intent));
		} else if (MiPushClient.KIND_ARRIVED.equals(kind)) {
			onNotificationMessageArrived(context, toMessage(intent));
		} else if (MiPushClient.KIND_CLICKED.equals(kind)) {
			onNotificationMessageClicked(context, toMessage(intent));
		} else if (MiPushClient.KIND_COMMAND.equals(kind)) {
			onCommandResult(context, toCommand(intent));
		} else if (MiPushClient.KIND_REGISTER.equals(kind)) {
			onReceiveRegisterResult(context, toCommand(intent));
		}
	}

	public void onReceivePassThroughMessage(Context context, MiPushMessage message)
	{
	}

	public void onNotificationMessageArrived(Context context, MiPushMessage message)
	{
	}

	public void onNotificationMessageClicked(Context context, MiPushMessage message)
	{
	}

	public void onCommandResult(Context context, MiPushCommandMessage message)
	{
	}

	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message)
	{
	}

	private static MiPushMessage toMessage(Intent intent)
	{
		Map<String, String> extra = new LinkedHashMap<String, String>();
		String json = intent.getStringExtra(MiPushClient.EXTRA_EXTRA);
		if (json != null && json.length() > 0) {
			try {
				JSONObject object = new JSONObject(json);
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					extra.put(key, object.optString(key));
				}
			} catch (JSONException e) {
				throw new IllegalArgumentException("extra is not a JSON object: " + json, e);
			}
		}
		return new MiPushMessage(intent.getStringExtra(MiPushClient.EXTRA_CONTENT),
				intent.getStringExtra(MiPushClient.EXTRA_TOPIC), intent.getStringExtra(MiPushClient.EXTRA_ALIAS),
				intent.getStringExtra(MiPushClient.EXTRA_TITLE), extra);
	}

	private static MiPushCommandMessage toCommand(Intent intent)
	{
		String arguments = intent.getStringExtra(MiPushClient.EXTRA_ARGUMENTS);
		List<String> list = arguments == null || arguments.length() == 0 ? new ArrayList<String>()
				: new ArrayList<String>(Arrays.asList(arguments.split(",", -1)));
		Bundle extras = intent.getExtras();
		Object code = extras == null ? null : extras.get(MiPushClient.EXTRA_RESULT_CODE);
		long resultCode = code instanceof Number ? ((Number) code).longValue()
				: code != null ? Long.parseLong(code.toString().trim()) : 0L;
		return new MiPushCommandMessage(intent.getStringExtra(MiPushClient.EXTRA_COMMAND), list, resultCode);
	}
}
