/*
 * Immutable text CacheSender posts for the posting dialog: sending, success, or failure with a
 * reason.
 */
package com.lanratra.android.family.event;

/**
 * 发帖进度对话框要显示的文字。
 */
public class EventUpLoadDialog
{
	private String text;

	public EventUpLoadDialog(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}
