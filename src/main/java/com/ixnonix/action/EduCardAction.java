/*
 * Stores and reads education-card records in a local table, keyed by the pair of ID number and
 * user id, through the shared DBTools instance. addEduCard runs isExists first and then updates or
 * inserts, so it acts as an upsert. updateEduCard only updates and leaves the eduCard column
 * alone, and getEduCards returns every row for one user as string maps. Query and write failures
 * are logged and not rethrown, so callers get false, an empty list or no change instead of an
 * exception. The class has a single instance, created eagerly and reached through getInstance.
 */
package com.ixnonix.action;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.ixnonix.utils.db.DBException;
import com.ixnonix.utils.db.DBTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EduCardAction {
	private static final String TAG = "ClassHisAction";
	private final String tableName = "T_EDUCARDLIST";
	/**
	 * Created when the class loads, so getInstance needs no locking and never returns null.
	 */
	private static EduCardAction instance = new EduCardAction();

	private EduCardAction() {
	}

	public static EduCardAction getInstance() {
		return instance;
	}

	/**
	 * Returns true only when at least one row matches both idNumber and userid. An absent DBTools
	 * instance or a failed query leaves the cursor null and yields false. Only the row count is
	 * used, so the selected columns do not affect the answer.
	 */
	public boolean isExists(String idNumber,String userid) {
		boolean exists=false;
		String[] col = { "name", "gender", "idNumber","state",
				"type","userid", "eduCard","eduid" };
		String whereClause = "idNumber = ? and userid = ?";
		String[] whereArgs = { idNumber,userid };
		Cursor cursor = null;
		try {
			if (DBTools.getInstance() != null) {
				cursor = DBTools.getInstance().query(tableName, col, whereClause,
						whereArgs, null, null, null);
			}
			Log.i(TAG, "query " + tableName + " successful! ");
		} catch (Exception e) {
			Log.w(TAG, "query " + tableName + " failed! " + e.toString());
		}
		// The count stays 0 when no cursor was obtained, and the cursor is closed as soon as it
		// has been counted.
		int i = 0;
		if (cursor != null) {
			 i = cursor.getCount();
			 cursor.close();
		}
		if (i > 0) {
			exists = true;
		}
		return exists;
		
	}

	/**
	 * Writes all eight columns. If a row already matches idNumber and userid it is overwritten in
	 * place, otherwise a new row is inserted, so repeated calls with the same pair do not add a
	 * second row.
	 */
	public void addEduCard(String name, String gender, String idNumber,
			String state, String type, String userid, String eduCard, String eduid) {
		DBTools dbtool = DBTools.getInstance();
		String whereClause = "idNumber = ? and userid = ?";
		String[] whereArgs = { idNumber, userid };
		ContentValues value = new ContentValues();
		value.put("name", name);
		value.put("idNumber", idNumber);
		value.put("gender", gender);
		value.put("state", state);
		value.put("type", type);
		value.put("userid", userid);
		value.put("eduCard", eduCard);
		value.put("eduid", eduid);
		try {
			if (dbtool != null) {
				if(isExists(idNumber, userid)){
					dbtool.updateRecord(tableName, value, whereClause, whereArgs);
				}else{
					dbtool.insertRecord(tableName, value);
				}
			}
			Log.i(TAG, String.format("UpdateDataToDB %s success! ", tableName));
		} catch (DBException e) {
			Log.w(TAG,
					String.format("UpdateDataToDB %s failed! %s", tableName,
							e.toString()));
		}
	}
	
	/**
	 * Updates only, so nothing is inserted when no row matches. eduCard is not among the values,
	 * so its stored value stays as it was.
	 */
	public void updateEduCard(String name, String gender, String idNumber,
			String state, String type, String userid, String eduid) {
		DBTools dbtool = DBTools.getInstance();
		String whereClause = "idNumber = ? and userid = ?";
		String[] whereArgs = { idNumber, userid };
		ContentValues value = new ContentValues();
		value.put("name", name);
		value.put("idNumber", idNumber);
		value.put("gender", gender);
		value.put("state", state);
		value.put("type", type);
		value.put("userid", userid);
		value.put("eduid", eduid);
		try {
			if (dbtool != null) {
					dbtool.updateRecord(tableName, value, whereClause, whereArgs);
			}
			Log.i(TAG, String.format("UpdateDataToDB %s success! ", tableName));
		} catch (DBException e) {
			Log.w(TAG,
					String.format("UpdateDataToDB %s failed! %s", tableName,
							e.toString()));
		}
	}
	
	/**
	 * Returns one map per row for userid, keyed name, gender, idNumber, state, type, eduCard and
	 * eduid. The list is empty, never null, when nothing matches or the query fails.
	 */
	public List<Map<String, String>> getEduCards(String userid){
		List<Map<String, String>> maps = new ArrayList<Map<String,String>>();
		String[] col = { "name", "gender", "idNumber","state",
				"type", "eduCard","eduid" };
		String whereClause = "userid = ?";
		String[] whereArgs = { userid };
		Cursor cursor = null;
		try {
			if (DBTools.getInstance() != null) {
				cursor = DBTools.getInstance().query(tableName, col, whereClause,
						whereArgs, null, null, null);
			}
			Log.i(TAG, "query " + tableName + " successful! ");
		} catch (Exception e) {
			Log.w(TAG, "query " + tableName + " failed! " + e.toString());
		}
		int i = 0;
		if (cursor != null) {
			 i = cursor.getCount();
		}
		// The indexes 0 to 6 follow the order of col above, so any reordering of col needs the
		// same change here. The first moveToNext moves the cursor from its start position, before
		// the first row, onto row 0.
		if(i>0){
			for(int j=0;j<i;j++){
				cursor.moveToNext();
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", cursor.getString(0));
				map.put("gender", cursor.getString(1));
				map.put("idNumber", cursor.getString(2));
				map.put("state", cursor.getString(3));
				map.put("type", cursor.getString(4));
				map.put("eduCard", cursor.getString(5));
				map.put("eduid", cursor.getString(6));
				maps.add(map);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return maps;
	}
}
