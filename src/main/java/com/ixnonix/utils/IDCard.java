/*
 * Checks a 15- or 18-character ID number step by step and returns the message for the first check
 * that fails, or an empty string when all pass. A 15-digit number is widened to the 17-digit body
 * form, so the digit, birth date and region checks are shared. Only 18-character numbers carry a
 * check character.
 */
package com.ixnonix.utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 居民身份证号码校验（GB 11643）。
 */
public class IDCard {
	/** GB/T 2260 省级行政区划代码的前两位 */
	private static final Set<String> AREAS = new HashSet<String>(Arrays.asList("11", "12",
			"13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41",
			"42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
			"65", "71", "81", "82"));
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 号码有效时返回 ""，否则返回原因。
	 */
	public static String IDCardValidate(String idStr) {
		if (idStr.length() != 15 && idStr.length() != 18) {
			return "身份证号码长度应该为15位或18位。";
		}
		// 15 位号码补成 17 位本体（年份补 "19"），18 位取前 17 位
		String body = idStr.length() == 18 ? idStr.substring(0, 17)
				: idStr.substring(0, 6) + "19" + idStr.substring(6);
		if (!body.matches("\\d+")) {
			return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
		}
		int year = Integer.parseInt(body.substring(6, 10));
		int month = Integer.parseInt(body.substring(10, 12));
		int day = Integer.parseInt(body.substring(12, 14));
		Calendar birth = Calendar.getInstance();
		// Non-lenient, so a date such as month 13 or 31 February makes getTimeInMillis throw
		// instead of rolling over.
		birth.setLenient(false);
		birth.clear();
		birth.set(year, month - 1, day);
		try {
			birth.getTimeInMillis();
		} catch (IllegalArgumentException e) {
			return "身份证生日无效。";
		}
		if (year < 1900 || birth.after(Calendar.getInstance())) {
			return "身份证生日无效。";
		}
		if (!AREAS.contains(body.substring(0, 2))) {
			return "身份证地区编码错误。";
		}
		if (idStr.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			// The weighted digit sum modulo 11 picks the expected character. For example, a
			// remainder of 2 expects X, and the last character is compared without regard to case.
			char check = CHECK_CODES.charAt(sum % 11);
			if (Character.toUpperCase(idStr.charAt(17)) != check) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
