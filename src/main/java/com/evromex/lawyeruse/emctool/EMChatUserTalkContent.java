package com.evromex.lawyeruse.emctool;

import java.util.List;

/**
 * A page of the chat history with a client (usergetallcrs), parsed with Gson. statusCode is 200
 * on success; a null cursor means there are no more pages. Only the first body of each message's
 * payload is read.
 */
public class EMChatUserTalkContent {
	private int statusCode;
	private String cursor;
	private List<MoreContent> entities;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getCursor() {
		return cursor;
	}

	public void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public List<MoreContent> getEntities() {
		return entities;
	}

	public void setEntities(List<MoreContent> entities) {
		this.entities = entities;
	}

	/**
	 * One message. created is epoch milliseconds.
	 */
	public static class MoreContent {
		private String from;
		private String to;
		private long created;
		private Payload payload;

		public String getFrom() {
			return from;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		public String getTo() {
			return to;
		}

		public void setTo(String to) {
			this.to = to;
		}

		public long getCreated() {
			return created;
		}

		public void setCreated(long created) {
			this.created = created;
		}

		public Payload getPayload() {
			return payload;
		}

		public void setPayload(Payload payload) {
			this.payload = payload;
		}
	}

	public static class Payload {
		private List<EMChatTalkContent.Bodies> bodies;

		public List<EMChatTalkContent.Bodies> getBodies() {
			return bodies;
		}

		public void setBodies(List<EMChatTalkContent.Bodies> bodies) {
			this.bodies = bodies;
		}
	}
}
