/*
 * Wraps one unchanging display string; ParseJson builds one for each array item.
 */
package com.ixnonix.bean;

/**
 * 弹出列表的一项（学校或科目名称）。
 */
public class PopuCityBean {
	private String content;

	public PopuCityBean(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
