/*
 * Holds one product order row as plain fields with direct accessors. id and status are primitive,
 * so an absent key leaves 0, which falls inside status's range and reads as a real status.
 */
package com.evromex.jsoncontent;

/**
 * A product order row (productorders), parsed with fastjson. status is 0 to 4.
 */
public class ProductOrderContent {
	private int id;
	/**
	 * orderNum is text kept apart from the numeric id, so the two need not match.
	 */
	private String orderNum;
	private String createAt;
	private String name;
	private int status;
	private String current;
	private String thumb;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
