/*
 * Immutable login record. setUser and getUserId_2 in the application classes read userId, using 0
 * when there is no user.
 */
package com.lanratra.android.common.persist;

/**
 * 登录用户：用户 id 与最近进入的班级圈 id。
 */
public class User
{
	private long userId;
	private long lastGroupId;

	public User(long userId, long lastGroupId)
	{
		this.userId = userId;
		this.lastGroupId = lastGroupId;
	}

	public long getUserId()
	{
		return userId;
	}

	public long getLastGroupId()
	{
		return lastGroupId;
	}
}
