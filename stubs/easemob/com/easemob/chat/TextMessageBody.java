// Stand-in for the EaseMob chat SDK's com.easemob.chat.TextMessageBody (written for this project from its callers).
package com.easemob.chat;

public class TextMessageBody extends MessageBody
{
	private final String message;

	public TextMessageBody(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}
}
