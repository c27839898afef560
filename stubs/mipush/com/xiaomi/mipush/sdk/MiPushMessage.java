// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushMessage (written for this project from its callers).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

/**
 * A pushed message (pass-through or notification), built by PushMessageReceiver from the
 * broadcast's extras.
 */
public class MiPushMessage implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String content;
	private final String topic;
	private final String alias;
	private final String title;
	private final Map<String, String> extra;

	MiPushMessage(String content, String topic, String alias, String title, Map<String, String> extra)
	{
		this.content = content;
		this.topic = topic;
		this.alias = alias;
		this.title = title;
		this.extra = extra;
	}

	public String getContent()
	{
		return content;
	}

	public String getTopic()
	{
		return topic;
	}

	public String getAlias()
	{
		return alias;
	}

	public String getTitle()
	{
		return title;
	}

	/** The key, value pairs sent with the message (empty when none), in their given order. */
	public Map<String, String> getExtra()
	{
		return extra;
	}
}
