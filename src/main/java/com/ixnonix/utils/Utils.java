/*
 * Stateless helpers: a string emptiness check, starting an activity by class, screen size in
 * pixels, connectivity, and the base color from resources.
 */
package com.ixnonix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanratra.android.common.application.MainerApplication;
import com.renrentong.R;

/**
 * 常用小工具。
 */
public class Utils {

	/** null、空白与文字 "null" 都算空 */
	public static boolean isNotEmpty(String str) {
		// Trims before both checks, so "  null " also counts as empty.
		return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
	}

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static int getScreenWidthPX(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHighPX(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and a null result means not
		// connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getBaseColor() {
		// Needs MainerApplication.onCreate to have run first, because that is where the instance
		// read here gets set.
		return MainerApplication.getInstance().getResources().getColor(R.color.BaseColor);
	}
}
