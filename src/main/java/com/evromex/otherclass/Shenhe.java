/*
 * Holds nine string fields, each with a plain getter and setter and no checks, so any field may be
 * null and no value is validated or converted.
 */
package com.evromex.otherclass;

import java.io.Serializable;

/**
 * Profile data handed to ExamineActivity for a new review. Serializable, because it is
 * passed as an intent extra. age and workLife hold numbers as text.
 */
public class Shenhe implements Serializable {
	/**
	 * Fixed so the serialized form's class id does not depend on the default the compiler would
	 * compute from the class's members.
	 */
	private static final long serialVersionUID = 1L;
	private String thumb;
	private String name;
	/**
	 * Setting a text that is not a number, such as "abc", is accepted here; nothing parses it.
	 */
	private String age;
	private String aptitudes;
	private String workLife;
	private String specialty;
	private String officeName;
	private String phone;
	private String email;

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

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAptitudes() {
		return aptitudes;
	}

	public void setAptitudes(String aptitudes) {
		this.aptitudes = aptitudes;
	}

	public String getWorkLife() {
		return workLife;
	}

	public void setWorkLife(String workLife) {
		this.workLife = workLife;
	}

	public String getSpecialty() {
		return specialty;
	}

	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}

	public String getOfficeName() {
		return officeName;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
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
}
