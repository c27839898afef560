package com.evromex.jsoncontent;

/**
 * One specialty of a lawyer (LawyerContent.specialtys).
 */
public class Specialty {
	private String specialtyName;

	public String getSpecialtyName() {
		return specialtyName;
	}

	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}
}
