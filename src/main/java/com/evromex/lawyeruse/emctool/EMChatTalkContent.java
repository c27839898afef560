package com.evromex.lawyeruse.emctool;

/**
 * One message of a saved consulting record (usergetcrs), parsed with fastjson. created is epoch
 * milliseconds. bodies is a single object: type "txt" carries msg; any other type is a voice clip
 * with its length in seconds and its url.
 */
public class EMChatTalkContent {
	private String ufrom;
	private String uto;
	private long created;
	private Bodies bodies;

	public String getUfrom() {
		return ufrom;
	}

	public void setUfrom(String ufrom) {
		this.ufrom = ufrom;
	}

	public String getUto() {
		return uto;
	}

	public void setUto(String uto) {
		this.uto = uto;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public Bodies getBodies() {
		return bodies;
	}

	public void setBodies(Bodies bodies) {
		this.bodies = bodies;
	}

	public static class Bodies {
		private String type;
		private String msg;
		private int length;
		private String url;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public int getLength() {
			return length;
		}

		public void setLength(int length) {
			this.length = length;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
