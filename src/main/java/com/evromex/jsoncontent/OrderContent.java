/*
 * Holds one order and its requirement lines as a list of Requires. type is a boxed Integer, so
 * comparing it with an int through == unboxes it and throws on null; check for null first or use
 * Integer.valueOf(1).equals(type).
 */
package com.evromex.jsoncontent;

import java.util.List;

/**
 * A document (type 1) or consultation (type 3) order (records, recordAndUserInfo.record).
 * Parsed with fastjson or Gson. The id is an int because it travels as an int extra.
 */
public class OrderContent {
	private int id;
	private Integer type;
	private String wsType;
	private String zxType;
	private String createAt;
	private String recordNo;
	/**
	 * linePay, payed and isSuccess are boxed Booleans and may be null, which counts as neither
	 * true nor false; using one directly as a condition throws.
	 */
	private Boolean linePay;
	private Boolean payed;
	private Boolean isSuccess;
	private String yuangao;
	private String beigao;
	/**
	 * Null when the key is absent and empty when there are no lines; each item carries one text in
	 * requireContext, so iterate only after a null check.
	 */
	private List<Requires> requires;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getWsType() {
		return wsType;
	}

	public void setWsType(String wsType) {
		this.wsType = wsType;
	}

	public String getZxType() {
		return zxType;
	}

	public void setZxType(String zxType) {
		this.zxType = zxType;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getRecordNo() {
		return recordNo;
	}

	public void setRecordNo(String recordNo) {
		this.recordNo = recordNo;
	}

	public Boolean getLinePay() {
		return linePay;
	}

	public void setLinePay(Boolean linePay) {
		this.linePay = linePay;
	}

	public Boolean getPayed() {
		return payed;
	}

	public void setPayed(Boolean payed) {
		this.payed = payed;
	}

	public Boolean getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(Boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getYuangao() {
		return yuangao;
	}

	public void setYuangao(String yuangao) {
		this.yuangao = yuangao;
	}

	public String getBeigao() {
		return beigao;
	}

	public void setBeigao(String beigao) {
		this.beigao = beigao;
	}

	public List<Requires> getRequires() {
		return requires;
	}

	public void setRequires(List<Requires> requires) {
		this.requires = requires;
	}
}
