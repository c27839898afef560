// Stand-in for the EaseMob chat SDK's com.easemob.chat.EMMessage (written for this project from its callers).
package com.easemob.chat;

import java.util.UUID;

/**
 * One chat message. A sent message comes from createSendMessage and is from the logged-in
 * account; a received one is built by EMChatManager from the relay's answer.
 */
public class EMMessage
{
	public enum Type
	{
		TXT, VOICE
	}

	public enum ChatType
	{
		Chat, GroupChat
	}

	public enum Direct
	{
		SEND, RECEIVE
	}

	public enum Status
	{
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public Direct direct;
	public volatile Status status;
	Type type;
	ChatType chatType = ChatType.Chat;
	MessageBody body;
	String from;
	String to;
	String msgId;
	long msgTime;
	/** Set on received messages until read; EMConversation counts them. */
	boolean unread;

	EMMessage(Type type)
	{
		this.type = type;
	}

	public static EMMessage createSendMessage(Type type)
	{
		EMMessage message = new EMMessage(type);
		message.direct = Direct.SEND;
		message.status = Status.CREATE;
		message.msgId = UUID.randomUUID().toString();
		message.msgTime = System.currentTimeMillis();
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	public void addBody(MessageBody body)
	{
		this.body = body;
	}

	/** Sets the receiver. */
	public void setReceipt(String to)
	{
		this.to = to;
	}

	public Type getType()
	{
		return type;
	}

	public ChatType getChatType()
	{
		return chatType;
	}

	public MessageBody getBody()
	{
		return body;
	}

	public String getFrom()
	{
		return from;
	}

	public String getTo()
	{
		return to;
	}

	public String getMsgId()
	{
		return msgId;
	}

	public long getMsgTime()
	{
		return msgTime;
	}
}
