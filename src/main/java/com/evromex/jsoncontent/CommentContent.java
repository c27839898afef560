/*
 * Carries one review as five values, each with a getter and setter that read or write it directly.
 */
package com.evromex.jsoncontent;

/**
 * A client review of a lawyer (lookPraiseByLawyerId), parsed with fastjson.
 */
public class CommentContent {
	private String userName;
	private String uCreateAt;
	/**
	 * isSolve and lServiceScore are boxed, so an absent value stays null; check before unboxing,
	 * since using null as a boolean or double throws.
	 */
	private Boolean isSolve;
	private Double lServiceScore;
	private String userToLawyerContent;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUCreateAt() {
		return uCreateAt;
	}

	public void setUCreateAt(String uCreateAt) {
		this.uCreateAt = uCreateAt;
	}

	public Boolean getIsSolve() {
		return isSolve;
	}

	public void setIsSolve(Boolean isSolve) {
		this.isSolve = isSolve;
	}

	public Double getLServiceScore() {
		return lServiceScore;
	}

	public void setLServiceScore(Double lServiceScore) {
		this.lServiceScore = lServiceScore;
	}

	public String getUserToLawyerContent() {
		return userToLawyerContent;
	}

	public void setUserToLawyerContent(String userToLawyerContent) {
		this.userToLawyerContent = userToLawyerContent;
	}
}
