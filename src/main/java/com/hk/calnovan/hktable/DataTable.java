package com.hk.calnovan.hktable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A table of text values. Column names are matched ignoring case, so "BarCode" and "barcode" are
 * the same column.
 */
public class DataTable {
    public ArrayList<String> columns = new ArrayList<String>();
    public DataRowCollection rows = new DataRowCollection();
    private HashMap<String, Integer> columnIndex = new HashMap<String, Integer>();

    public DataTable() {
    }

    /**
     * One row per JSON object; the columns are the keys in the order they first appear.
     */
    public DataTable(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) continue;
            DataRow dr = new DataRow(this);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object v = obj.opt(key);
                dr.set(key, v == null || v == JSONObject.NULL ? "" : v.toString());
            }
            rows.add(dr);
        }
    }

    public DataTable(String[] columns) {
        setColumns(columns);
    }

    /** A new empty table with a copy of the given columns. */
    public DataTable(List<String> columns) {
        for (String c : columns) addColumn(c);
    }

    /** Inverse of toArrayTable(): row 0 holds the column names. */
    public DataTable(String[][] array) {
        if (array == null || array.length == 0) return;
        setColumns(array[0]);
        for (int i = 1; i < array.length; i++) addRow(array[i]);
    }

    int indexOf(String column) {
        if (column == null) return -1;
        if (columnIndex.size() != columns.size()) {
            columnIndex.clear();
            for (int i = columns.size() - 1; i >= 0; i--)
                columnIndex.put(columns.get(i).toLowerCase(Locale.ROOT), i);
        }
        Integer i = columnIndex.get(column.toLowerCase(Locale.ROOT));
        return i == null ? -1 : i;
    }

    public void setColumns(String[] names) {
        columns.clear();
        columnIndex.clear();
        for (String c : names) addColumn(c);
    }

    public void addColumn(String name) {
        addColumn(name, "");
    }

    /**
     * Does nothing when the column exists. Otherwise every row gets the default value in it.
     */
    public void addColumn(String name, String defaultValue) {
        if (indexOf(name) >= 0) return;
        columns.add(name);
        columnIndex.put(name.toLowerCase(Locale.ROOT), columns.size() - 1);
        for (DataRow dr : rows) dr.set(name, defaultValue);
    }

    /**
     * Adds a copy of the row. A row of another table is copied by column name, and its columns
     * that this table lacks are added.
     */
    public void addRow(DataRow row) {
        DataRow dr = new DataRow(this);
        if (row.table == this) {
            dr.values.addAll(row.values);
        } else {
            for (int i = 0; i < row.table.columns.size(); i++)
                dr.set(row.table.columns.get(i), row.get(i));
        }
        rows.add(dr);
    }

    /** Adds a row of values in column order. */
    public void addRow(String[] values) {
        DataRow dr = new DataRow(this);
        for (String v : values) dr.add(v);
        rows.add(dr);
    }

    public DataRowCollection getRows() {
        return rows;
    }

    public int getRowsCount() {
        return rows.size();
    }

    public boolean haveData() {
        return rows.size() > 0;
    }

    public boolean isNull() {
        return rows.size() <= 0;
    }

    public static boolean isNull(DataTable table) {
        return table == null || table.isNull();
    }

    /** True when the set holds no table with rows. */
    public static boolean isNull(DataTable[] tables) {
        if (tables == null) return true;
        for (DataTable t : tables)
            if (!isNull(t)) return false;
        return true;
    }

    /** The first row whose column equals the value (ignoring case, like the barcode checks), or null. */
    public DataRow selectFrist(String column, String value) {
        for (DataRow dr : rows)
            if (dr.get(column).equalsIgnoreCase(value)) return dr;
        return null;
    }

    public String get(int row, String column) {
        return rows.get(row).get(column);
    }

    public String get(int row, int column) {
        return rows.get(row).get(column);
    }

    public void setValue(int row, String column, String value) {
        rows.get(row).set(column, value);
    }

    /** An array of row objects, the same shape the table is built from. */
    public JSONArray toJson() {
        JSONArray array = new JSONArray();
        try {
            for (DataRow dr : rows) {
                JSONObject obj = new JSONObject();
                for (int i = 0; i < columns.size(); i++) obj.put(columns.get(i), dr.get(i));
                array.put(obj);
            }
        } catch (JSONException e) {
            System.out.println("toJson:" + e.getMessage());
        }
        return array;
    }

    public String toJsonStr() {
        return toJson().toString();
    }

    /** Row 0 holds the column names, the other rows the values. */
    public String[][] toArrayTable() {
        String[][] array = new String[rows.size() + 1][];
        array[0] = columns.toArray(new String[0]);
        for (int r = 0; r < rows.size(); r++) {
            array[r + 1] = new String[columns.size()];
            for (int c = 0; c < columns.size(); c++) array[r + 1][c] = rows.get(r).get(c);
        }
        return array;
    }
}
