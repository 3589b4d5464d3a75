/*
 * Concrete application that keeps the session, the selected image paths and the post drafts in
 * memory for all screens. The session setters also copy user id, token, school id and class name
 * into StaticData, where CacheSender and pages read them. onCreate starts CacheSender after the
 * base class has loaded BASE_URL and opened the database.
 */
package com.lanratra.android.family.application;

import com.ixnonix.utils.StaticData;
import com.lanratra.android.common.CacheSender;
import com.lanratra.android.common.application.MainerApplication;
import com.lanratra.android.common.persist.User;

import java.util.ArrayList;

/**
 * 应用：登录会话（由登录填写，StaticData 同步保存）、已选图片和草稿。
 */
public class MyKidApplication extends MainerApplication
{
	private String userType;
	private String token;

	/** 已选图片的路径 */
	private ArrayList<String> sysImgs = new ArrayList<String>();

	/** 草稿 */
	public String postContent = "";
	public String postTitle = "";

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Comes after super.onCreate, so BASE_URL is set before any request can be handled.
		CacheSender.start(this);
	}

	// 会话

	public void setUser(User user)
	{
		this.user = user;
		// Stores 0 on logout, the same as getUserId_2.
		StaticData.userid = user == null ? 0 : user.getUserId();
	}

	public User getUser_2()
	{
		return user;
	}

	public void setUserType(String userType)
	{
		this.userType = userType;
	}

	public String getUserType()
	{
		return userType;
	}

	/** 教育局 */
	public boolean isEdurole()
	{
		// Calls equals on the literal, so a null userType is simply false.
		return "edu".equals(userType);
	}

	/** 园长 */
	public boolean isSchadmin()
	{
		return "schadmin".equals(userType);
	}

	public void setToken(String token)
	{
		this.token = token;
		// Both copies must change together, because CacheSender reads only StaticData.token.
		StaticData.token = token;
	}

	public String getToken()
	{
		return token;
	}

	/** 学校 id：各页面从 StaticData 读取 */
	public void setSchoolId(long schoolId)
	{
		StaticData.school_id = schoolId;
	}

	/** 班级名：各页面从 StaticData 读取 */
	public void setClassName(String className)
	{
		StaticData.BabyClassName = className;
	}

	// 已选图片

	public void addSysImg(String path)
	{
		sysImgs.add(path);
	}

	public ArrayList<String> getSysImgsChoosed()
	{
		// Returns the live list: the image browser indexes into it, and a successful post clears
		// it through clearSysImgs.
		return sysImgs;
	}

	public void clearSysImgs()
	{
		sysImgs.clear();
	}

	// 草稿

	public String getPostContent()
	{
		return postContent;
	}

	public void setPostContent(String postContent)
	{
		this.postContent = postContent;
	}

	public void clearPostContent()
	{
		// Reset to an empty string rather than null, so readers never get null after a clear.
		postContent = "";
	}

	public String getPostTitle()
	{
		return postTitle;
	}

	public void setPostTitle(String postTitle)
	{
		this.postTitle = postTitle;
	}

	public void clearPostTitle()
	{
		postTitle = "";
	}
}
