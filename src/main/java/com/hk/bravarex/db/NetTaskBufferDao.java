/*
 * Caches the results of network tasks in the NetTaskBuffer table, keyed by a label plus one or two
 * parameters, and expires them after expiryDays days. getBuffer looks up an entry, deletes it if
 * it is older than that window, and otherwise returns its stored result. save stamps a time and
 * chooses update or insert by id. Each read or write helper opens and closes its own database
 * connection.
 */
package com.hk.bravarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk.bravarex.pojo.NetTaskBuffer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NetTaskBufferDao extends DBHelper<NetTaskBuffer> {

	/**
	 * Age limit used by both getBuffer overloads. Entries stamped before now minus this many days
	 * count as expired.
	 */
	int expiryDays = 10;// 有效期天数

	public NetTaskBufferDao(Context context) {
		super(context);
	}

	@Override
	protected String setTableName() {
		return "NetTaskBuffer";
	}

	@Override
	public ContentValues iniContentValues(NetTaskBuffer pojo) {
		// These column names must match the ones initJavaBean reads back.
		ContentValues values = new ContentValues();
		values.put("id", pojo.id);
		values.put("label", pojo.label);
		values.put("param", pojo.param);
		values.put("result", pojo.result);
		values.put("remark", pojo.remark);
		values.put("time", pojo.time);
		return values;
	}

	@Override
	public void insertIni(NetTaskBuffer pojo) {

	}

	@Override
	public NetTaskBuffer initJavaBean(Cursor cursor) {
		NetTaskBuffer pojo = new NetTaskBuffer();
		// getColumnIndex gives -1 for a column absent from the query, so lookups must select these
		// columns; every query in this class uses select *.
		pojo.id = cursor.getInt(cursor.getColumnIndex("id"));
		pojo.label = cursor.getString(cursor.getColumnIndex("label"));
		pojo.param = cursor.getString(cursor.getColumnIndex("param"));
		pojo.result = cursor.getString(cursor.getColumnIndex("result"));
		pojo.remark = cursor.getString(cursor.getColumnIndex("remark"));
		pojo.time = cursor.getLong(cursor.getColumnIndex("time"));
		return pojo;
	}


	/**
	 * 标识+参数查询<br>
	 * 自动判断是否过期<br>
	 *
	 * @param label
	 * @param param
	 */
	public String getBuffer(String label, String param) {
		String result = null;
		String sql = "select * from " + tableName + " where label=? and param=? ";
		NetTaskBuffer obj = getOneAsSQL(sql, new String[]{label, param});
		if (obj != null) {
			// Example with expiryDays 10: an entry saved 11 days ago falls before the cutoff, so
			// it is deleted and null is returned. One saved 9 days ago returns its result. A
			// missing entry also gives null.
			Date objd = new Date(obj.time);
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, -expiryDays);
			if (objd.compareTo(c.getTime()) < 0) {
				delete(obj.id);
			} else {
				result = obj.result;
			}
		}
		return result;
	}

	/**
	 * 多参数查询<br>
	 * 自动判断是否过期<br>
	 *
	 * @param label  指定某一类操作
	 * @param param  参数1
	 * @param remark 参数2
	 */
	public String getBuffer(String label, String param, String remark) {
		String result = null;
		String sql = "select * from " + tableName + " where label=? and param=? and remark=?";
		NetTaskBuffer obj = getOneAsSQL(sql, new String[]{label, param, remark});
		if (obj != null) {
			// Same expiry rule as the two-key lookup, with remark as a third key.
			Date objd = new Date(obj.time);
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, -expiryDays);
			if (objd.compareTo(c.getTime()) < 0) {
				delete(obj.id);
			} else {
				result = obj.result;
			}
		}
		return result;
	}

	/**
	 * 根据标识进行删除<br>
	 *
	 * @param label
	 */
	public void deleteBuffer(String label) {
		String whereSql = " label=?";
		delete(whereSql, new String[]{label});
	}

	/**
	 * 标识+参数删除<br>
	 *
	 * @param label
	 * @param param
	 */
	public void deleteBuffer(String label, String param) {
		String whereSql = " label=? and param=?";
		delete(whereSql, new String[]{label, param});
	}

	/**
	 * 多参数删除<br>
	 *
	 * @param label
	 * @param param
	 * @param remark
	 */
	public void deleteBuffer(String label, String param, String remark) {
		String whereSql = " label=? and param=? and remark=?";
		delete(whereSql, new String[]{label, param, remark});
	}

	@Override
	public ArrayList<NetTaskBuffer> getListAsSQL(String sql) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{});
		ArrayList<NetTaskBuffer> itemList = new ArrayList<NetTaskBuffer>();
		// On an empty result moveToFirst fails and isAfterLast is already true, so the list comes
		// back empty. The sql must contain no placeholders, because no arguments are bound.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			itemList.add(initJavaBean(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return itemList;
	}

	@Override
	public NetTaskBuffer getById(int id) {
		// The id is concatenated into the SQL text, and null is passed as the argument array.
		String sql = "select * from " + tableName + " where id=" + id;
		return getOneAsSQL(sql, null);
	}

	@Override
	public NetTaskBuffer getOneAsSQL(String sql, String[] arr) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, arr);
		NetTaskBuffer pojo = null;
		try {
			// Only the first row is mapped, and no rows gives null. The cursor and database are
			// closed in finally.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				pojo = initJavaBean(cursor);
			}
		} finally {
			cursor.close();
			db.close();
		}
		return pojo;
	}

	public long save(NetTaskBuffer pojo) {
		// A time of null or 0 is replaced by the current epoch milliseconds before the row is
		// written.
		if (pojo.time == null || 0 == pojo.time) {
			pojo.time = new Date().getTime();
		}
		Long result = 0L;
		// An id of 1 or more counts as an existing row, and the updated row count is returned.
		// Otherwise the pojo is inserted and insert's value is returned.
		if (pojo.id != null && pojo.id >= 1) {
			result = (long) update(pojo);
		} else {
			result = insert(pojo);
		}
		return result;
	}

	/**
	 * 删除缓存
	 *
	 * @param id
	 */
	public int delete(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the number of rows deleted, or 0 when no row has that id.
		int result = db.delete(tableName, "id=?", new String[]{id + ""});
		db.close();
		return result;
	}

	/**
	 * 更新 网络数据表
	 *
	 * @param pojo
	 */
	public int update(NetTaskBuffer pojo) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Overwrites every mapped column, id and time included, on the row whose id matches, and
		// returns the affected row count.
		int result = db.update(tableName, iniContentValues(pojo), "id=?", new String[]{pojo.id + ""});
		db.close();
		return result;
	}


}
