/*
 * Holds a person's id, name, gender, ID number, state and education card number as strings.
 * ParseJson fills it with Gson from the "student" object and the basic info page shows it. Gender
 * is shown through CheckResultActivity.sexText, which knows only "0" and "1".
 */
package com.ixnonix.bean;

/**
 * 学生的基本信息。
 */
public class StuInformationsBean {
	private String id;
	private String name;
	private String gender;
	private String idNumber;
	private String state;
	private String eduCard;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getEduCard() {
		return eduCard;
	}

	public void setEduCard(String eduCard) {
		this.eduCard = eduCard;
	}
}
