/*
 * Plain JUnit checks, with no Android runner, of three static helpers: IDCard.IDCardValidate gives
 * an empty string for a valid number and a non-empty reason otherwise, UseToolsUtil.isMobileNo
 * accepts only a well-formed mobile number, and ParseJson turns server bodies into a result code
 * or typed objects, or null.
 */
package com.renrentong;

import static org.junit.Assert.*;

import com.ixnonix.utils.IDCard;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.UseToolsUtil;

import org.junit.Test;

/** The rules the card screens rest on: ID check, phone check, answer parsing. */
public class RulesTest {
	private static final String TEACHER = "{\"result\":0,\"description\":\"成功\",\"data\":{\"teacher\":"
			+ "{\"id\":\"3001\",\"name\":\"张丽\"}}}";
	/**
	 * The same body with every "teacher" swapped for "student", so each getter can be checked
	 * against the other's key.
	 */
	private static final String STUDENT = TEACHER.replace("teacher", "student");

	@Test
	public void idCardGivesReasonForEachFault() {
		assertEquals("", IDCard.IDCardValidate("110101201503120011"));
		// check digit, birth date (Feb 30), length, province 99
		for (String bad : new String[] { "110101201503120012", "110101201502300011", "11010120150312",
				"990101201503120011" }) {
			assertFalse(bad, IDCard.IDCardValidate(bad).isEmpty());
		}
	}

	@Test
	public void mobileNumbers() {
		assertTrue(UseToolsUtil.isMobileNo("13800138001"));
		assertFalse(UseToolsUtil.isMobileNo("1380013800"));
		assertFalse(UseToolsUtil.isMobileNo("12800138001"));
		assertFalse(UseToolsUtil.isMobileNo("1380013800a"));
	}

	@Test
	public void parseJsonOnGoodAndBadBodies() {
		assertEquals("0", ParseJson.Successfully(TEACHER));
		assertEquals("2", ParseJson.Successfully("{\"result\":2,\"description\":\"未找到基本信息\",\"data\":null}"));
		// A body that is not JSON at all is expected to give "-1" rather than throw.
		assertEquals("-1", ParseJson.Successfully("<html>oops"));
		assertEquals("张丽", ParseJson.getTeacherInfos(TEACHER).getName());
		assertEquals("3001", ParseJson.getStuInfos(STUDENT).getId());
		assertNull(ParseJson.getStuInfos(TEACHER));
		assertNull(ParseJson.getTeacherInfos(STUDENT));
		assertNull(ParseJson.getNotices("garbage"));
		assertNull(ParseJson.getNotices("{\"result\":1,\"data\":[]}"));
	}
}
