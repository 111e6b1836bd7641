/*
 * Declares two callbacks: one builds an SQLite schema, the other migrates it between version
 * numbers.
 */
package com.hk.calnovan.db;

import android.database.sqlite.SQLiteDatabase;

public interface IDBCreater {
	public void CreateDatabase(SQLiteDatabase db);
	public void UpdateDatabase(SQLiteDatabase db,int oldVersion, int newVersion);
}
