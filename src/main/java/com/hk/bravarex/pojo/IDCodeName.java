/*
 * Generic cached id-code-name entry tagged by a type string, stored and reloaded through the six
 * names in columns.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

public class IDCodeName {

	/**
	 * 
	 * <b>缓存类型</b>
	 * 
	 */
	public enum CacheType {
		/**
		 * The only cache type defined here.
		 */
		Personnel
	}

	public Integer id;
	public String type;
	public String strID;
	public String strCode;
	public String strName;
	public Long time;

	public static String[] columns = { "id", "type", "strID", "strCode",
			"strName", "time" };

	/**
	 * Gives every field except id a non-null default, so iniContentValues on a fresh object writes
	 * empty strings and 0 for time while id goes in as null.
	 */
	public IDCodeName() {
		super();

		this.type = "";
		this.strID = "";
		this.strCode = "";
		this.strName = "";
		this.time = 0l;
	}

	public IDCodeName(Cursor cursor) {
		int index = 0;
		// Reads straight from the Cursor rather than through helper methods, since this class has
		// no base class providing them; each value is found by its column name.
		this.id = cursor.getInt(cursor.getColumnIndex(columns[index++]));
		this.type = cursor.getString(cursor.getColumnIndex(columns[index++]));
		this.strID = cursor.getString(cursor.getColumnIndex(columns[index++]));
		this.strCode = cursor.getString(cursor.getColumnIndex(columns[index++]));
		this.strName = cursor.getString(cursor.getColumnIndex(columns[index++]));
		this.time = cursor.getLong(cursor.getColumnIndex(columns[index++]));
	}

	public ContentValues iniContentValues() {
		ContentValues cv = new ContentValues();

		int index = 0;
		cv.put(columns[index++], id);
		cv.put(columns[index++], type);
		cv.put(columns[index++], strID);
		cv.put(columns[index++], strCode);
		cv.put(columns[index++], strName);
		cv.put(columns[index++], time);

		return cv;
	}
}
