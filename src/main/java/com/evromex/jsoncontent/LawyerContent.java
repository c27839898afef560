/*
 * Holds one profile as plain fields with direct accessors. The list specialtys carries Specialty
 * objects while specialty holds a single string, and nothing here keeps the two in step.
 */
package com.evromex.jsoncontent;

import java.util.List;

/**
 * A lawyer or assistant profile, the entity of login, lawyerInfo, otherLawyerInfo, firstEdit and edit.
 * Parsed with Gson, so the field names are the JSON keys. Boolean and Integer/Double fields may be null.
 */
public class LawyerContent {
	/**
	 * id, age and workLife are primitive ints, so an absent key leaves 0, unlike the boxed fields
	 * further down.
	 */
	private int id;
	/**
	 * ExamineActivity fills firstName with the first character of the entered name and lastName
	 * with the rest, so a three-character name splits 1 + 2.
	 */
	private String firstName;
	private String lastName;
	private String phone;
	private String email;
	private int age;
	private String sex;
	private String thumb;
	/**
	 * Boxed Boolean: test it with Boolean.TRUE.equals(...) or a null check, because if
	 * (getLevel()) throws when the value is null.
	 */
	private Boolean level;
	/**
	 * isEdit, isConsult and isAttestation follow the same null rule; ExamineActivity stores isEdit
	 * as true locally after a successful submit without reading this field.
	 */
	private Boolean isEdit;
	private Boolean isConsult;
	private Boolean isAttestation;
	private String aptitudes;
	private int workLife;
	/**
	 * specialty is the flat text form; specialtys is the list form, each item holding one name in
	 * specialtyName.
	 */
	private String specialty;
	private List<Specialty> specialtys;
	private String officeName;
	private String lawyerIntroduce;
	/**
	 * countPraise and avgPraise are boxed, so a lawyer with no ratings can come back with null
	 * rather than 0.
	 */
	private Integer countPraise;
	private Double avgPraise;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public Boolean getLevel() {
		return level;
	}

	public void setLevel(Boolean level) {
		this.level = level;
	}

	public Boolean getIsEdit() {
		return isEdit;
	}

	public void setIsEdit(Boolean isEdit) {
		this.isEdit = isEdit;
	}

	public Boolean getIsConsult() {
		return isConsult;
	}

	public void setIsConsult(Boolean isConsult) {
		this.isConsult = isConsult;
	}

	public Boolean getIsAttestation() {
		return isAttestation;
	}

	public void setIsAttestation(Boolean isAttestation) {
		this.isAttestation = isAttestation;
	}

	public String getAptitudes() {
		return aptitudes;
	}

	public void setAptitudes(String aptitudes) {
		this.aptitudes = aptitudes;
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

	public List<Specialty> getSpecialtys() {
		return specialtys;
	}

	public void setSpecialtys(List<Specialty> specialtys) {
		this.specialtys = specialtys;
	}

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public String getLawyerIntroduce() {
		return lawyerIntroduce;
	}

	public void setLawyerIntroduce(String lawyerIntroduce) {
		this.lawyerIntroduce = lawyerIntroduce;
	}

	public Integer getCountPraise() {
		return countPraise;
	}

	public void setCountPraise(Integer countPraise) {
		this.countPraise = countPraise;
	}

	public Double getAvgPraise() {
		return avgPraise;
	}

	public void setAvgPraise(Double avgPraise) {
		this.avgPraise = avgPraise;
	}
}
