/*
 * Holds one client record as plain fields with direct accessors. Only id is primitive; every other
 * value is a String or a boxed Boolean, so missing keys leave null, and dates, points and the qq
 * value all arrive as text.
 */
package com.evromex.jsoncontent;

/**
 * A client of the assistant (lawyerusers, userInfo, recordAndUserInfo.user). Parsed with fastjson or Gson.
 */
public class UserContent {
	private int id;
	private String name;
	private String phone;
	private String thumb;
	private String qq;
	/**
	 * isEnterprise and istourist are boxed; null is neither kind, so branch with
	 * Boolean.TRUE.equals(...) rather than unboxing.
	 */
	private Boolean isEnterprise;
	private Boolean istourist;
	private String address;
	private String companyabout;
	/**
	 * signingTime and endsigningTime are kept as unparsed strings; comparing or ordering them
	 * needs parsing first, and either may be null.
	 */
	private String signingTime;
	private String endsigningTime;
	/**
	 * integral is text; Integer.parseInt on it throws on null or non-numeric content.
	 */
	private String integral;
	/**
	 * largerthumb is a second image address next to thumb; the two fields are independent and
	 * either may be absent.
	 */
	private String largerthumb;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public Boolean getIsEnterprise() {
		return isEnterprise;
	}

	public void setIsEnterprise(Boolean isEnterprise) {
		this.isEnterprise = isEnterprise;
	}

	public Boolean getIstourist() {
		return istourist;
	}

	public void setIstourist(Boolean istourist) {
		this.istourist = istourist;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompanyabout() {
		return companyabout;
	}

	public void setCompanyabout(String companyabout) {
		this.companyabout = companyabout;
	}

	public String getSigningTime() {
		return signingTime;
	}

	public void setSigningTime(String signingTime) {
		this.signingTime = signingTime;
	}

	public String getEndsigningTime() {
		return endsigningTime;
	}

	public void setEndsigningTime(String endsigningTime) {
		this.endsigningTime = endsigningTime;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getLargerthumb() {
		return largerthumb;
	}

	public void setLargerthumb(String largerthumb) {
		this.largerthumb = largerthumb;
	}
}
