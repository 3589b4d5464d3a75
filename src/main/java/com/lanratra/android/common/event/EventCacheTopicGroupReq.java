/*
 * Carrier posted on EventBus; topic must be set before posting, because CacheSender dereferences
 * it at once.
 */
package com.lanratra.android.common.event;

import com.lanratra.android.common.persist.CacheTopic;

/**
 * 请求发送班级圈帖子，由 CacheSender 处理。
 */
public class EventCacheTopicGroupReq
{
	private CacheTopic topic;

	public CacheTopic getTopic()
	{
		return topic;
	}

	public void setTopic(CacheTopic topic)
	{
		this.topic = topic;
	}
}
