// Stand-in for the EaseMob chat SDK's com.easemob.EMNotifierEvent (written for this project from its callers).
package com.easemob;

/**
 * One chat event. getData() is an EMMessage for EventNewMessage and a List of EMMessage for
 * EventOfflineMessage.
 */
public class EMNotifierEvent
{
	public enum Event
	{
		EventNewMessage, EventNewCMDMessage, EventOfflineMessage, EventConversationListChanged
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data)
	{
		this.event = event;
		this.data = data;
	}

	public Event getEvent()
	{
		return event;
	}

	public Object getData()
	{
		return data;
	}
}
