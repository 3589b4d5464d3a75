/*
 * Carries an int result, a description and a data map. With only getters, it is filled by Gson in
 * BaseConfig.parse.
 */
package com.ixnonix.bean;

import java.util.Map;

/**
 * 成长值查询与兑换的应答；data 中 point 为 Double。
 */
public class GroupFlowerBean {
	private int result;
	private String description;
	private Map<String, Object> data;

	public int getResult() {
		return result;
	}

	public String getDescription() {
		return description;
	}

	public Map<String, Object> getData() {
		return data;
	}
}
