/*
 * Same shape as EventUpLoadDialog, but EventBus dispatches by type, so the two reach different
 * subscribers.
 */
package com.lanratra.android.family.event;

/**
 * 公告发布进度对话框要显示的文字。
 */
public class EventUpLoadNotice
{
	private String text;

	public EventUpLoadNotice(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}
