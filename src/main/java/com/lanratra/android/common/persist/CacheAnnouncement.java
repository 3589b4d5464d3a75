/*
 * Plain data bean for an announcement. The announcement screen fills it, and CacheSender writes it
 * field by field into the JSON body. Most values keep their names as keys; announTitle goes under
 * "title" and announContent under "content". The receiver lists and photo paths become JSON
 * arrays.
 */
package com.lanratra.android.common.persist;

import java.util.List;

/**
 * 待发送的公告（公告、教学计划、今日菜谱、成长任务）。
 */
public class CacheAnnouncement
{
	/**
	 * Sent as "announType", separate from the numeric type.
	 */
	private String announType;
	private long schoolId;
	/**
	 * Receiving group ids; CacheSender iterates this directly, so it must be set (an empty array
	 * is fine) before sending.
	 */
	private long[] recvgroupids;
	private long holderId;
	/**
	 * A String here, whereas CacheTopic's eventId is a long; each goes into its JSON as its own
	 * type.
	 */
	private String eventId;
	private String announTitle;
	private String announContent;
	private int submitNum;
	private List<Long> announCourseware;
	/**
	 * Local file paths, each read whole and base64-encoded at send time; must be non-null, and an
	 * empty list sends no photos.
	 */
	private List<String> announPhotos;
	private long createDate;
	private int type;
	/**
	 * Null is sent as an empty JSON array, the same as an empty list.
	 */
	private List<Long> idLists;

	public String getAnnounType()
	{
		return announType;
	}

	public void setAnnounType(String announType)
	{
		this.announType = announType;
	}

	public long getSchoolId()
	{
		return schoolId;
	}

	public void setSchoolId(long schoolId)
	{
		this.schoolId = schoolId;
	}

	public long[] getRecvgroupids()
	{
		return recvgroupids;
	}

	public void setRecvgroupids(long[] recvgroupids)
	{
		this.recvgroupids = recvgroupids;
	}

	public long getHolderId()
	{
		return holderId;
	}

	public void setHolderId(long holderId)
	{
		this.holderId = holderId;
	}

	public String getEventId()
	{
		return eventId;
	}

	public void setEventId(String eventId)
	{
		this.eventId = eventId;
	}

	public String getAnnounTitle()
	{
		return announTitle;
	}

	public void setAnnounTitle(String announTitle)
	{
		this.announTitle = announTitle;
	}

	public String getAnnounContent()
	{
		return announContent;
	}

	public void setAnnounContent(String announContent)
	{
		this.announContent = announContent;
	}

	/** 已提交次数 */
	public void setSubmitNum(int submitNum)
	{
		this.submitNum = submitNum;
	}

	/** 课件 id */
	public void setAnnounCourseware(List<Long> announCourseware)
	{
		this.announCourseware = announCourseware;
	}

	/** 图片的本地路径 */
	public List<String> getAnnounPhotos()
	{
		return announPhotos;
	}

	public void setAnnounPhotos(List<String> announPhotos)
	{
		this.announPhotos = announPhotos;
	}

	public long getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(long createDate)
	{
		this.createDate = createDate;
	}

	/** 0 公告，1 教学计划，2 今日菜谱，3 成长任务 */
	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/** 教育局选中的学校 id，其他身份为 null */
	public List<Long> getIdLists()
	{
		return idLists;
	}

	public void setIdLists(List<Long> idLists)
	{
		this.idLists = idLists;
	}
}
