/*
 * Holds the product half as five strings with direct accessors, so every value, deposit included,
 * arrives as text.
 */
package com.evromex.jsoncontent;

/**
 * The product part of productorderinfo (entity2), parsed with Gson.
 */
public class ProductOrderMsgProductContent {
	private String thumb;
	private String name;
	/**
	 * deposit is a String; parsing it with Double.parseDouble throws on null or on text that is
	 * not a number.
	 */
	private String deposit;
	private String title;
	private String limitation;

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLimitation() {
		return limitation;
	}

	public void setLimitation(String limitation) {
		this.limitation = limitation;
	}
}
