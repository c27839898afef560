// Stand-in for the EaseMob chat SDK's com.easemob.chat.EMConversation (written for this project from its callers).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages exchanged with one peer, oldest first, kept in memory. Thread-safe: the fetching
 * thread adds while the app reads.
 */
public class EMConversation
{
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public synchronized void addMessage(EMMessage message)
	{
		if (indexOf(message.getMsgId()) < 0) {
			messages.add(message);
		}
	}

	/** A copy of the messages, oldest first. */
	public synchronized List<EMMessage> getAllMessages()
	{
		return new ArrayList<EMMessage>(messages);
	}

	/** Up to count messages just before startMsgId (the newest ones when it is null), oldest first. */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int count)
	{
		int end = startMsgId == null ? messages.size() : indexOf(startMsgId);
		if (end < 0) {
			return new ArrayList<EMMessage>();
		}
		return new ArrayList<EMMessage>(messages.subList(Math.max(0, end - count), end));
	}

	public synchronized EMMessage getLastMessage()
	{
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getUnreadMsgCount()
	{
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	public synchronized void markAllMessagesAsRead()
	{
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}

	/** The message with this id, or null; markAsRead clears its unread mark. */
	public synchronized EMMessage getMessage(String msgId, boolean markAsRead)
	{
		int i = indexOf(msgId);
		if (i < 0) {
			return null;
		}
		EMMessage message = messages.get(i);
		if (markAsRead) {
			message.unread = false;
		}
		return message;
	}

	public synchronized void removeMessage(String msgId)
	{
		int i = indexOf(msgId);
		if (i >= 0) {
			messages.remove(i);
		}
	}

	private int indexOf(String msgId)
	{
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).getMsgId().equals(msgId)) {
				return i;
			}
		}
		return -1;
	}
}
