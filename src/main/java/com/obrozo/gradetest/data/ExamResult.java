/*
 * Carries a specialty name and a specialty area name through plain getters and setters, with no
 * checks and null defaults.
 */
package com.obrozo.gradetest.data;

public class ExamResult {
	private String specialtyAreaName;

	private String specialtyName;


	public String getSpecialtyAreaName() {
		return specialtyAreaName;
	}

	public String getSpecialtyName() {
		return specialtyName;
	}

	public void setSpecialtyAreaName(String specialtyAreaName) {
		this.specialtyAreaName = specialtyAreaName;
	}

	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}
}
