// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushCommandMessage (written for this project from its callers).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * The result of a push command (register, set-alias, ...), built by PushMessageReceiver from
 * the broadcast's extras. Result code 0 means success.
 */
public class MiPushCommandMessage implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String command;
	private final List<String> commandArguments;
	private final long resultCode;

	MiPushCommandMessage(String command, List<String> commandArguments, long resultCode)
	{
		this.command = command;
		this.commandArguments = commandArguments;
		this.resultCode = resultCode;
	}

	public String getCommand()
	{
		return command;
	}

	public List<String> getCommandArguments()
	{
		return commandArguments;
	}

	public long getResultCode()
	{
		return resultCode;
	}
}
