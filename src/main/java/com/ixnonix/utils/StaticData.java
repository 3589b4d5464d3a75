/*
 * Process-wide static fields that classes read without holding a reference. BASE_URL is set in
 * MainerApplication.onCreate, the session fields are copied in by MyKidApplication's setters, and
 * CacheSender reads BASE_URL, token and readertype when it sends.
 */
package com.ixnonix.utils;

import com.ixnonix.bean.ClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态：服务器地址（启动时读入）与登录会话的镜像。
 */
public class StaticData {
	/** 服务器地址，以 "/" 结尾 */
	public static String BASE_URL;
	/**
	 * Written by MyKidApplication.setToken and read by CacheSender for the Authorization header.
	 */
	public static String token;
	public static String school_name;
	public static String BabyClassName;
	public static long userid;
	public static long school_id;
	/** 邀请码所属学校的班级 */
	public static List<ClassBean> classList = new ArrayList<ClassBean>();
	/** 公告读者类型：0 无，1 老师，2 家长，3 全部 */
	public static int readertype;
	/** 公告类型（发布页的 type） */
	public static int TYPE;
	public static boolean SEND_BACK_FLAG;
}
