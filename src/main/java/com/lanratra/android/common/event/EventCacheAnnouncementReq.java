/*
 * Mutable holder carrying one CacheAnnouncement over EventBus; the screen sets it before posting,
 * and CacheSender reads it on a background thread.
 */
package com.lanratra.android.common.event;

import com.lanratra.android.common.persist.CacheAnnouncement;

/**
 * 请求发布公告，由 CacheSender 处理，结果为 EventCacheAnnouncementRes。
 */
public class EventCacheAnnouncementReq
{
	private CacheAnnouncement cacheAnnouncement;

	public CacheAnnouncement getCacheAnnouncement()
	{
		return cacheAnnouncement;
	}

	public void setCacheAnnouncement(CacheAnnouncement cacheAnnouncement)
	{
		this.cacheAnnouncement = cacheAnnouncement;
	}
}
