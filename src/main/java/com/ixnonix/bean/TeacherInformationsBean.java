/*
 * Adds a teacher's birthday, phone, email, company, school, entry time, subjects, city and area to
 * the student fields. These have no setters, so their values come from Gson when
 * ParseJson.getTeacherInfos reads the "teacher" object, inherited fields included.
 */
package com.ixnonix.bean;

/**
 * 老师的基本信息：与学生相同的字段，加上老师的资料。
 */
public class TeacherInformationsBean extends StuInformationsBean {
	private String birthday;
	private String telnumber;
	private String email;
	private String company;
	private String school;
	private String entrytime;
	private String tsubjects;
	private String city;
	private String area;

	public String getBirthday() {
		return birthday;
	}

	public String getTelnumber() {
		return telnumber;
	}

	public String getEmail() {
		return email;
	}

	public String getCompany() {
		return company;
	}

	public String getSchool() {
		return school;
	}

	public String getEntrytime() {
		return entrytime;
	}

	public String getTsubjects() {
		return tsubjects;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}
}
