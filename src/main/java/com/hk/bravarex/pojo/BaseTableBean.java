package com.hk.bravarex.pojo;

import android.database.Cursor;

import com.hk.calnovan.hktable.DataRow;

/*
* 基表 Bean 父类，辅助类
* */

public class BaseTableBean {

    /*
    * 根据名字获取 对应列的  Int 值
    * */
    public static int getInt(Cursor cursor, String colName) {
        // The column must exist. Only getIntWithCheck tests getColumnIndex before reading.
        return cursor.getInt(cursor.getColumnIndex(colName));
    }

    /*
   * 根据名字获取 对应列的  long 值
   * */
    public static long getLong(Cursor cursor, String colName) {
        return cursor.getLong(cursor.getColumnIndex(colName));
    }

    /*
   * 根据名字获取 对应列的  String 值
   * */
    public static String getStr(Cursor cursor, String colName) {
        return cursor.getString(cursor.getColumnIndex(colName));
    }

    /*
   * 根据名字获取 对应列的  String 值
   * */
    public static String getStr(DataRow dr, String colName) {
        return dr.get(colName);
    }

    /*
* 根据名字获取 对应列的  Int 值
* */
    public static int getInt(DataRow dr, String colName) {
        return dr.getInt(colName);
    }

    /*
   * 根据名字获取 对应列的  Int 值,无论int值怎样，先判断列是否存在，
   * */
    public static int getIntWithCheck(Cursor cursor, String colName) {
        // getColumnIndex gives -1 for an absent column, so a missing column reads as 0 instead of
        // being fetched.
        if (cursor.getColumnIndex(colName) >= 0) {
            return getInt(cursor, colName);
        }
        return 0;
    }

}
