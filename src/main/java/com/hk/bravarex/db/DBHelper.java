/*
 * Base class for DAOs, each bound to one table of bravarex.db. A subclass supplies the table name,
 * the mapping from an object to ContentValues and from a Cursor row back to an object, and the
 * defaults filled in before an insert. The methods without a SQLiteDatabase parameter open the
 * database, do their work, and close it in finally. Their overloads that take a database use the
 * caller's handle and leave closing to the caller, which lets several rows share one transaction.
 * The schema comes from a single shared DBCreater when SQLiteOpenHelper first creates or upgrades
 * the file.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.hk.calnovan.db.IDBCreater;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * Base of every DAO: one table of the local database. Each call opens the database and closes it
 * again; the methods that take a SQLiteDatabase work inside the caller's transaction and leave it
 * open.
 */
public abstract class DBHelper<T> extends SQLiteOpenHelper {
    /**
     * Every DAO opens this same file, so the schema covers the tables of all of them.
     */
    public static final String DB_NAME = "bravarex.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files.
     */
    public static final int DB_VERSION = 1;
    /**
     * Static and stateless, so one instance serves every DAO.
     */
    private static final IDBCreater creater = new DBCreater();

    protected Context context;
    protected String tableName;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
        // This runs from the base constructor, before the subclass's own fields are initialised,
        // so setTableName must not read them.
        this.tableName = setTableName();
    }

    protected abstract String setTableName();

    public abstract ContentValues iniContentValues(T pojo);

    public abstract T initJavaBean(Cursor cursor);

    /** Fills defaults (such as a time stamp) before a row is inserted. */
    public abstract void insertIni(T pojo);

    @Override
    public void onCreate(SQLiteDatabase db) {
        creater.CreateDatabase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        creater.UpdateDatabase(db, oldVersion, newVersion);
    }

    public long insert(T pojo) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // The handle is closed in finally even if the insert throws.
            return insert(db, pojo);
        } finally {
            db.close();
        }
    }

    /** Returns the new row id, or -1 on failure. */
    public long insert(SQLiteDatabase db, T pojo) {
        // insertIni may change the object before its values are taken, so the defaults are stored
        // in the row and also stay on the object.
        insertIni(pojo);
        return db.insert(tableName, null, iniContentValues(pojo));
    }

    /** Inserts, or replaces the row with the same key; -1 on failure. */
    public long replace(SQLiteDatabase db, T pojo) {
        // Unlike insert, this skips insertIni. Whether the call inserts or overwrites depends on
        // the table's key; a table with no key always inserts.
        return db.replace(tableName, null, iniContentValues(pojo));
    }

    /** Deletes every row of the table. */
    public int delete() {
        // A null WHERE deletes every row, and the count returned is the number of rows removed.
        return delete(null, null);
    }

    public int delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            return delete(db, whereClause, whereArgs);
        } finally {
            db.close();
        }
    }

    public int delete(SQLiteDatabase db, String whereClause, String[] whereArgs) {
        return db.delete(tableName, whereClause, whereArgs);
    }

    public int deleteByID(int id) {
        // Only fits tables with an id column, such as the AUTOINCREMENT ones.
        return delete("id=?", new String[]{"" + id});
    }

    public String execSQL(String sql) {
        return execSQL(sql, new Object[]{});
    }

    /** Returns "" when the statement ran, else the error message. */
    public String execSQL(String sql, Object[] args) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            // An empty string marks success, so callers test the result for emptiness rather than
            // for null.
            db.execSQL(sql, args);
            return "";
        } catch (Exception e) {
            Log.e("DBHelper", sql + ": " + e.getMessage());
            // getMessage can be null, so a failure may also come back as null rather than as a
            // message.
            return e.getMessage();
        } finally {
            db.close();
        }
    }

    public void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    /**
     * The query's columns and rows, values as text (NULL as ""); an empty result keeps the columns.
     * A name repeated by a join ("select *") keeps its first column.
     */
    public DataTable getTableBySql(String sql, String[] args) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            ArrayList<String> columns = new ArrayList<String>();
            ArrayList<Integer> index = new ArrayList<Integer>();
            HashSet<String> seen = new HashSet<String>();
            String[] names = cursor.getColumnNames();
            for (int i = 0; i < names.length; i++) {
                // Names are compared in lower case. For "select *" over a join that yields
                // BarCode, MaterialID, barcode, the third column is dropped, and indexes 0 and 1
                // are kept in order.
                if (seen.add(names[i].toLowerCase(Locale.ROOT))) {
                    columns.add(names[i]);
                    index.add(i);
                }
            }
            DataTable dt = new DataTable(columns.toArray(new String[0]));
            while (cursor.moveToNext()) {
                String[] values = new String[index.size()];
                for (int i = 0; i < values.length; i++) {
                    int c = index.get(i);
                    // NULL becomes "", so a NULL and an empty string look the same in the result.
                    values[i] = cursor.isNull(c) ? "" : cursor.getString(c);
                }
                dt.addRow(values);
            }
            return dt;
        } finally {
            cursor.close();
            db.close();
        }
    }

    public ArrayList<T> getList() {
        return getListAsSQL("select * from " + tableName, null);
    }

    public ArrayList<T> getListAsSQL(String sql) {
        return getListAsSQL(sql, null);
    }

    public ArrayList<T> getListAsSQL(String sql, String[] args) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        ArrayList<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                // initJavaBean reads the cursor's current row, so it must not move the cursor
                // itself.
                list.add(initJavaBean(cursor));
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }

    /** The first row, or null. */
    public T getOneAsSQL(String sql, String[] args) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        try {
            // moveToFirst is false when there are no rows, which gives null. Any further rows are
            // ignored.
            return cursor.moveToFirst() ? initJavaBean(cursor) : null;
        } finally {
            cursor.close();
            db.close();
        }
    }

    public T getOneAsSQL(String sql) {
        return getOneAsSQL(sql, null);
    }

    public T getById(int id) {
        // Like deleteByID, this works only on a table with an id column.
        return getOneAsSQL("select * from " + tableName + " where id=?", new String[]{"" + id});
    }

    protected void showError(String msg) {
        Log.e("DBHelper", tableName + ": " + msg);
        // Toast needs a thread with a Looper, so this is meant to be called from the UI thread.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
