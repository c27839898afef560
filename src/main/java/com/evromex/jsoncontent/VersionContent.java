package com.evromex.jsoncontent;

/**
 * The app's version record (version, entitys), parsed with Gson.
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
