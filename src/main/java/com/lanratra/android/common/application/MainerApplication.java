/*
 * Application base that, at process start, records itself for getInstance, opens the database
 * helper and loads BASE_URL from a string resource; subclasses fill in user.
 */
package com.lanratra.android.common.application;

import android.app.Application;

import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.db.DBTools;
import com.lanratra.android.common.persist.User;
import com.renrentong.R;

/**
 * 应用基类：打开本地数据库，读入服务器地址，持有登录用户。
 */
public class MainerApplication extends Application
{
	private static MainerApplication instance;

	/** 登录用户，未登录时为 null */
	protected User user;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
		DBTools.init(this);
		// Must come before any send, since CacheSender builds every URL from BASE_URL.
		StaticData.BASE_URL = getString(R.string.base_url);
	}

	public static MainerApplication getInstance()
	{
		return instance;
	}

	/** 登录用户的 id，未登录时为 0 */
	public long getUserId_2()
	{
		return user == null ? 0 : user.getUserId();
	}
}
