package com.evromex.otherclass;

/**
 * One requirement line of a document order being written. write is true once the line
 * has been confirmed.
 */
public class WenshuRequest {
	private boolean write;
	private int id;
	private String content;

	public boolean isWrite() {
		return write;
	}

	public void setWrite(boolean write) {
		this.write = write;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
