/*
 * Holds the three top-level fields of the reply. It has only getters, so BaseConfig.parse fills
 * its private fields through Gson.
 */
package com.ixnonix.bean;

import java.util.Map;

/**
 * 邀请码验证的应答；data 由 Gson 填充，数字为 Double。
 */
public class CodeBean {
	private String result;
	private String description;
	private Map<String, Object> data;

	public String getResult() {
		return result;
	}

	public String getDescription() {
		return description;
	}

	public Map<String, Object> getData() {
		return data;
	}
}
