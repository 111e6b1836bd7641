/*
 * Implements every DBHelper hook as a no-op: the table name is empty, row and ContentValues
 * mapping return null, and insert preparation does nothing.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class CommDao extends DBHelper<Comm> {
    public CommDao(Context context) {
        super(context);
    }

    @Override
    public ContentValues iniContentValues(Comm pojo) {
        return null;
    }

    @Override
    public Comm initJavaBean(Cursor cursor) {
        return null;
    }

    @Override
    public void insertIni(Comm pojo) {
    }

    @Override
    protected String setTableName() {
        return "";
    }
}
