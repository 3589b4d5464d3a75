/*
 * Data bean for one class-circle post. CacheSender reads groupId, holderId, eventId, createDate,
 * the content and the photo paths to build the JSON body, where topicContent becomes "content".
 */
package com.lanratra.android.common.persist;

import java.util.List;

/**
 * 待发送的班级圈帖子。
 */
public class CacheTopic
{
	private long createDate;
	private long groupId;
	private long eventId;
	private long holderId;
	private int submitNum;
	private String topicContent;
	/**
	 * Must be non-null when sent; each path is read whole and base64-encoded, and an empty list
	 * sends no photos.
	 */
	private List<String> topicPhotos;

	public long getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(long createDate)
	{
		this.createDate = createDate;
	}

	public long getGroupId()
	{
		return groupId;
	}

	public void setGroupId(long groupId)
	{
		this.groupId = groupId;
	}

	public long getEventId()
	{
		return eventId;
	}

	public void setEventId(long eventId)
	{
		this.eventId = eventId;
	}

	public long getHolderId()
	{
		return holderId;
	}

	public void setHolderId(long holderId)
	{
		this.holderId = holderId;
	}

	/** 已提交次数 */
	public void setSubmitNum(int submitNum)
	{
		this.submitNum = submitNum;
	}

	public String getTopicContent()
	{
		return topicContent;
	}

	public void setTopicContent(String topicContent)
	{
		this.topicContent = topicContent;
	}

	/** 图片的本地路径 */
	public List<String> getTopicPhotos()
	{
		return topicPhotos;
	}

	public void setTopicPhotos(List<String> topicPhotos)
	{
		this.topicPhotos = topicPhotos;
	}
}
