/*
 * Checked failure from DBTools writes, carrying the SQLException as its cause when there is one.
 */
package com.ixnonix.utils.db;

/**
 * 数据库写入失败。
 */
public class DBException extends Exception {

	public DBException(String message) {
		super(message);
	}

	public DBException(String message, Throwable cause) {
		super(message, cause);
	}
}
