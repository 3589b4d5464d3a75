/*
 * Null gives false, and matches() needs the whole string to fit, so a trailing space fails.
 */
package com.ixnonix.utils;

/**
 * 输入检查。
 */
public class UseToolsUtil {

	/** 大陆手机号：11 位，以 13–19 开头 */
	public static boolean isMobileNo(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}
}
