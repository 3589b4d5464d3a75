/*
 * Wraps one long value that is fixed at construction, because the field is final.
 */
package com.ixnonix.node;

/**
 * 公告接收学校的 id。
 */
public class UnGongGaoSchoolId {
	public final long schoolId;

	public UnGongGaoSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}
}
