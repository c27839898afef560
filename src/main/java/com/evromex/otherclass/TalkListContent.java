/*
 * Holds the fields of one conversation row, each with a plain getter and setter and no checks or
 * conversions. Every value is stored as given, and only isCompany has a non-null default.
 */
package com.evromex.otherclass;

import java.io.Serializable;

/**
 * One client conversation in the assistant's list. Serializable, because it is passed
 * as an intent extra.
 */
public class TalkListContent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String icon;
	private String name;
	private String wantAsk;
	/**
	 * A primitive, so it defaults to false when never set.
	 */
	private boolean isCompany;
	private String phone;
	private String userID;
	/**
	 * Kept as text, not as a count; nothing here parses it, so any string is accepted.
	 */
	private String offLineNum;
	/**
	 * Boxed, unlike isCompany, so it stays null until set; unboxing a null result of getIstourist
	 * into a boolean throws NullPointerException.
	 */
	private Boolean istourist;
	private String lastContent;
	/**
	 * Plain text with no format enforced here.
	 */
	private String time;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWantAsk() {
		return wantAsk;
	}

	public void setWantAsk(String wantAsk) {
		this.wantAsk = wantAsk;
	}

	public boolean getIsCompany() {
		return isCompany;
	}

	public void setIsCompany(boolean isCompany) {
		this.isCompany = isCompany;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getOffLineNum() {
		return offLineNum;
	}

	public void setOffLineNum(String offLineNum) {
		this.offLineNum = offLineNum;
	}

	public Boolean getIstourist() {
		return istourist;
	}

	public void setIstourist(Boolean istourist) {
		this.istourist = istourist;
	}

	public String getLastContent() {
		return lastContent;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
