/*
 * Thread-safe source of increasing ids, seeded with the clock when the class loads.
 */
package com.lanratra.android.common;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 事件 id：从启动时刻起递增，同一进程内不重复。
 */
public class EventIdRender
{
	private static final AtomicLong next = new AtomicLong(System.currentTimeMillis());

	public static long render()
	{
		// Increments before returning, so the first id is the seed plus one.
		return next.incrementAndGet();
	}
}
