package com.evromex.sqlit;

/**
 * One chat row. type is MySQLite.TEXT or MySQLite.VOICE, time is epoch milliseconds as text,
 * content is the text or the voice URL, voiceTime the voice length in seconds as text.
 */
public class MyTalkContent {
	private String from;
	private String to;
	private String type;
	private String time;
	private String content;
	private String voiceTime;
	private String icon;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
