/*
 * Holds a class's id and display name as plain strings, with a getter and setter for each; nothing
 * is checked or derived.
 */
package com.ixnonix.bean;

/**
 * 邀请码所属学校的一个班级。
 */
public class ClassBean {
	private String classId;
	private String className;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
