/*
 * Holds a notice's id, title, date and text. With only getters, it is filled by Gson in
 * ParseJson.getNotices.
 */
package com.ixnonix.bean;

/**
 * 一条通知。
 */
public class InformsJykBean {
	private long id;
	private String title;
	private String date;
	private String meg;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getMeg() {
		return meg;
	}
}
