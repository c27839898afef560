package com.evromex.jsoncontent;

import android.graphics.Bitmap;

/**
 * A classic case (classicCases/all), parsed with fastjson. The icon is the downloaded thumbnail,
 * set on the client and never serialised.
 */
public class CaseContent {
	private int id;
	private String title;
	private String thumb;
	private int lookCount;
	private transient Bitmap icon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getLookCount() {
		return lookCount;
	}

	public void setLookCount(int lookCount) {
		this.lookCount = lookCount;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
}
