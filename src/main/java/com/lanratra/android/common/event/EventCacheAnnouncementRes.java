/*
 * Immutable. CacheSender also uses 0 when the server refuses, and -1 with a local message when I/O
 * fails.
 */
package com.lanratra.android.common.event;

/**
 * 公告发布的结果：resultCode 为 1 表示成功，resultMsg 为服务器的说明。
 */
public class EventCacheAnnouncementRes
{
	private int resultCode;
	private String resultMsg;

	public EventCacheAnnouncementRes(int resultCode, String resultMsg)
	{
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	public int getResultCode()
	{
		return resultCode;
	}

	public String getResultMsg()
	{
		return resultMsg;
	}
}
