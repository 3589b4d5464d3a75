/*
 * Shows a re-login toast when text is exactly "401" or contains 登录失效; null or any other text does
 * nothing.
 */
package com.ixnonix.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 服务器拒绝登录令牌时提示用户。
 */
public class ConfigControl {

	/**
	 * text 为 "401"（result）或含 "登录失效"（description）时提示重新登录。
	 */
	public static void setConfigControl(Context context, String text) {
		if (text != null && ("401".equals(text) || text.contains("登录失效"))) {
			Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
		}
	}
}
