// Stand-in for the EaseMob chat SDK's com.easemob.chat.VoiceMessageBody (written for this project from its callers).
package com.easemob.chat;

import java.io.File;

/**
 * A voice recording: its local file (the recorded one when sent, a copy written on arrival when
 * received) and its length in seconds.
 */
public class VoiceMessageBody extends MessageBody
{
	private final String localUrl;
	private final int length;

	public VoiceMessageBody(File file, int length)
	{
		this.localUrl = file.getAbsolutePath();
		this.length = length;
	}

	public String getLocalUrl()
	{
		return localUrl;
	}

	public int getLength()
	{
		return length;
	}
}
