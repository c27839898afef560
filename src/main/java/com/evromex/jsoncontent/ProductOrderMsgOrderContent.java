/*
 * Plain fields with direct accessors. userId and status are primitive and read 0 when missing,
 * while ismeet, myself and isComment are boxed and read null.
 */
package com.evromex.jsoncontent;

/**
 * The order part of productorderinfo (entity), parsed with Gson.
 */
public class ProductOrderMsgOrderContent {
	private int userId;
	private String phone;
	private int status;
	/**
	 * Check these flags for null before using them in a condition, since unboxing null throws
	 * NullPointerException.
	 */
	private Boolean ismeet;
	private Boolean myself;
	private String address;
	private Boolean isComment;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Boolean getIsmeet() {
		return ismeet;
	}

	public void setIsmeet(Boolean ismeet) {
		this.ismeet = ismeet;
	}

	public Boolean getMyself() {
		return myself;
	}

	public void setMyself(Boolean myself) {
		this.myself = myself;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Boolean getIsComment() {
		return isComment;
	}

	public void setIsComment(Boolean isComment) {
		this.isComment = isComment;
	}
}
