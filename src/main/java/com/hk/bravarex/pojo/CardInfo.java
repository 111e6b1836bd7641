/*
 * Maps a card record (ID, code, name and modify time) between a database cursor, a DataRow and
 * ContentValues. The cursor and ContentValues paths use the shared columns array, while the
 * DataRow path uses literal names.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.hk.calnovan.hktable.DataRow;

public class CardInfo {

	public String CardID;
	public String CardCode;
	public String CardName;
	public String ModifyDTM;

	public static String columns[] = {"CardID","CardCode","CardName","ModifyDTM"};

	public CardInfo() {

	}

	public CardInfo(Cursor cursor) {
		int index = 0;
		// Columns are looked up by name, so their order in the query does not matter.
		this.CardID = cursor.getString(cursor.getColumnIndex(columns[index++]));
		this.CardCode = cursor.getString(cursor.getColumnIndex(columns[index++]));
		this.CardName = cursor.getString(cursor.getColumnIndex(columns[index++]));
		this.ModifyDTM = cursor.getString(cursor.getColumnIndex(columns[index++]));
	}

	public CardInfo(DataRow dr) {
		this.CardID = dr.get("CardID");
		this.CardCode = dr.get("CardCode");
		this.CardName = dr.get("CardName");
		this.ModifyDTM = dr.get("ModifyDTM");
	}

	/**
	 * Fields are put as they stand, nulls included, with no default substitution.
	 */
	public ContentValues iniContentValues() {
		ContentValues cv = new ContentValues();

		int index = 0;
		cv.put(columns[index++], CardID);
		cv.put(columns[index++], CardCode);
		cv.put(columns[index++], CardName);
		cv.put(columns[index++], ModifyDTM);

		return cv;
	}

}
