/*
 * Holds one ranked lawyer with the same fields as ChooseLawyerContent plus level, but without the
 * icon bitmap, so only the thumb address is carried.
 */
package com.evromex.jsoncontent;

/**
 * One row of the lawyer ranking (lawyerSort), parsed with fastjson.
 */
public class RankContent {
	private int id;
	private String thumb;
	private String firstName;
	private String lastName;
	/**
	 * level is a boxed Boolean, as in LawyerContent, so null must be handled before it is used as
	 * a condition.
	 */
	private Boolean level;
	private String officeName;
	/**
	 * avgPraise is boxed and may be null for a lawyer without ratings; unboxing it without a check
	 * throws.
	 */
	private Double avgPraise;
	/**
	 * Primitive, so a missing work life reads as 0, the same as a real zero.
	 */
	private int workLife;
	private String specialty;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public Boolean getLevel() {
		return level;
	}

	public void setLevel(Boolean level) {
		this.level = level;
	}

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public Double getAvgPraise() {
		return avgPraise;
	}

	public void setAvgPraise(Double avgPraise) {
		this.avgPraise = avgPraise;
	}

	public int getWorkLife() {
		return workLife;
	}

	public void setWorkLife(int workLife) {
		this.workLife = workLife;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}
}
