package com.evromex.jsoncontent;

/**
 * Plain bean filled through its setters. Each getter returns null until its setter has been
 * called.
 */
public class VersionContent {
	private String aversion;
	private String aupdateurl;

	public String getAversion() {
		return aversion;
	}

	public void setAversion(String aversion) {
		this.aversion = aversion;
	}

	public String getAupdateurl() {
		return aupdateurl;
	}

	public void setAupdateurl(String aupdateurl) {
		this.aupdateurl = aupdateurl;
	}
}
