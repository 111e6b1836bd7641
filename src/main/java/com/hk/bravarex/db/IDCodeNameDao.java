/*
 * Keeps a small lookup table of names keyed by strID, optionally scoped by a type such as the
 * Personnel cache type, and also holding last-sync-time entries. Lookups by strID alone bind their
 * argument, while type-scoped ones fill {0}/{1} placeholders through Util.sqlCreate and run the
 * resulting text. The class overrides the list, single-row and by-id reads with versions that
 * open, read and close the database on every call. save picks insert or update from the id.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.IDCodeName;
import com.hk.calnovan.base.Util;

import java.util.ArrayList;
import java.util.Date;

public class IDCodeNameDao extends DBHelper<IDCodeName> {
    public IDCodeNameDao(Context context) {
        super(context);
    }


    @Override
    public ContentValues iniContentValues(IDCodeName pojo) {
        return pojo.iniContentValues();
    }

    @Override
    public void insertIni(IDCodeName pojo) {
    }

    @Override
    public IDCodeName initJavaBean(Cursor cursor) {
        return new IDCodeName(cursor);
    }

    @Override
    protected String setTableName() {
        return IDCodeName.class.getSimpleName();
    }

    public static String getTableName() {
        return IDCodeName.class.getSimpleName();
    }

    /**
     * Returns an empty string when no row has this strID; type is not checked, so the first row
     * with this strID is used.
     */
    public String get(String strID) {
        IDCodeName obj = getOneAsSQL("Select * from " + tableName + " where strID = ? ", new String[]{strID});
        return obj == null ? "" : obj.strName;
    }

    /**
     * Upserts by strID: an existing row keeps its id and gets the new name, so save updates it;
     * otherwise a new object is built and save decides from its id how to store it.
     */
    public void save(String strID, String strName) {
        IDCodeName obj = getOneAsSQL("Select * from " + tableName + " where strID = ? ", new String[]{strID});
        if (obj != null) {
            obj.strName = strName;
        } else {
            obj = new IDCodeName();
            obj.strID = strID;
            obj.strName = strName;
        }
        this.save(obj);
    }

    /**
     * Unlike get, falls back to strID itself when no row matches, so callers get something
     * displayable.
     */
    public String getName(String type, String strID) {
        String sql = "Select * from " + tableName + " where type={0} and strID={1}";
        sql = Util.sqlCreate(sql, new String[]{type, strID});
        IDCodeName obj = getOneAsSQL(sql);
        return obj != null ? obj.strName : strID;
    }

    /**
     * Renames every row with this type and strID; nothing is added when no row matches.
     */
    public void updateName(String type, String strID, String strName) {
        String sql = "Update " + tableName + " set strName={0}  where type={1} and strID={2}";
        sql = Util.sqlCreate(sql, new String[]{strName, type, strID});
        execSQL(sql);
    }

    //获取用户名
    public String getPersonnelName(String PersonnelID) {
        // Same lookup as getName with type fixed to the Personnel cache type's name; an unknown id
        // returns the id itself.
        String sql = "Select * from " + tableName + " where type={0} and strID={1}";
        sql = Util.sqlCreate(sql, new String[]{IDCodeName.CacheType.Personnel.name(), PersonnelID});
        IDCodeName obj = getOneAsSQL(sql);
        return obj != null ? obj.strName : PersonnelID;
    }

    public String saveSynTime(String PersonnelID) {
        String sql = "Select * from " + tableName + " where type={0} and strID={1}";
        sql = Util.sqlCreate(sql, new String[]{IDCodeName.CacheType.Personnel.name(), PersonnelID});
        IDCodeName obj = getOneAsSQL(sql);
        return obj != null ? obj.strName : PersonnelID;
    }

    public String getSynTime(String PersonnelID) {
        String sql = "Select * from " + tableName + " where type={0} and strID={1}";
        sql = Util.sqlCreate(sql, new String[]{IDCodeName.CacheType.Personnel.name(), PersonnelID});
        IDCodeName obj = getOneAsSQL(sql);
        return obj != null ? obj.strName : PersonnelID;
    }

    /**
     * Removes all rows of one type, with type bound as a parameter.
     */
    public void clearType(String type) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from " + tableName + " where type=?", new Object[]{type});
        db.close();
    }

    public void clearSyncTimeALL() {
        // Removes the nine fixed last-sync-time keys under any type, so later reads find no stored
        // time for them.
        String sqlStr = "DELETE FROM " + tableName + " WHERE strID IN('LastSynTimeBarcode','LastSynTimeMat'," +
                "'LastSynTimeSize','LastSynTimeCard','LastSynTimeBillCheckMaster','LastSynTimeStockInfo'," +
                "'LastSynTimeBillMaster','LastSynTimeBillSign','LastSynTimeMatCondition')";
        execSQL(sqlStr);
    }

    //清除仓库相关同步时间
    public void clearSyncTimeWithStock() {
        // Removes only four of the keys that clearSyncTimeALL clears, leaving the barcode,
        // material, size, card and stock-info times in place.
        String sqlStr = "DELETE FROM " + tableName + " WHERE strID IN('LastSynTimeBillCheckMaster'," +
                "'LastSynTimeBillMaster','LastSynTimeBillSign','LastSynTimeMatCondition')";
        execSQL(sqlStr);
    }

    @Override
    public ArrayList<IDCodeName> getListAsSQL(String sql) {
        SQLiteDatabase db = getReadableDatabase();
        // The SQL must be complete text; with an empty argument array it can hold no ?
        // placeholders.
        Cursor cursor = db.rawQuery(sql, new String[]{});
        IDCodeName item;
        ArrayList<IDCodeName> itemList = new ArrayList<IDCodeName>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            item = initJavaBean(cursor);
            itemList.add(item);
        }
        cursor.close();
        db.close();
        return itemList;
    }

    @Override
    public IDCodeName getById(int id) {
        // The int id is concatenated into the text, which suits the placeholder-free getOneAsSQL
        // below.
        String sql = "select * from " + tableName + " where id=" + id;
        return getOneAsSQL(sql);
    }

    @Override
    public IDCodeName getOneAsSQL(String sql) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{});
        if (cursor == null) {
            cursor.close();
            db.close();
            return null;
        }
        try {
            // No rows gives null; otherwise only the first row is mapped, and finally closes
            // cursor and database either way.
            if (cursor.getCount() <= 0) {
                return null;
            }
            cursor.moveToFirst();
            return initJavaBean(cursor);
        } finally {
            cursor.close();
            db.close();
        }
    }

    /**
     * Stamps time when null or 0, then inserts when id is null or below 1 and otherwise updates;
     * returns whatever insert returns, or the updated row count widened to a long.
     */
    public long save(IDCodeName pojo) {
        if (pojo.time == null || 0 == pojo.time)
            pojo.time = new Date().getTime();
        Long result = 0L;
        if (pojo.id == null || pojo.id < 1) {
            result = insert(pojo);
        } else {
            result = Long.valueOf(update(pojo));
        }
        return result;
    }

    public int update(IDCodeName pojo) {
        SQLiteDatabase db = getWritableDatabase();
        int result = db.update(tableName, iniContentValues(pojo), "id=?", new String[]{pojo.id + ""});
        db.close();
        return result;
    }
}
