package com.hk.calnovan.hktable;

import com.hk.calnovan.base.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a DataTable. Values are kept by position and read by the table's column names,
 * ignoring case. A missing column or value reads as "". Rows compare by identity.
 */
public class DataRow {
    DataTable table;
    ArrayList<String> values;

    public DataRow(DataTable table) {
        this.table = table;
        values = new ArrayList<String>();
    }

    public DataRow(DataTable table, ArrayList<String> values) {
        this.table = table;
        this.values = values == null ? new ArrayList<String>() : values;
    }

    public String get(int index) {
        if (index < 0 || index >= values.size()) return "";
        String v = values.get(index);
        return v == null ? "" : v;
    }

    public String get(String column) {
        return get(table.indexOf(column));
    }

    /**
     * Adds the column to the table when it has none of that name.
     */
    public void set(String column, String value) {
        int index = table.indexOf(column);
        if (index < 0) {
            table.addColumn(column);
            index = table.indexOf(column);
        }
        while (values.size() <= index) values.add("");
        values.set(index, value);
    }

    public int getInt(String column) {
        return Util.toInt(get(column));
    }

    public double getDouble(String column) {
        return Util.toDouble(get(column));
    }

    public String getIntStr(String column) {
        return String.valueOf(getInt(column));
    }

    public void clear() {
        values.clear();
    }

    /** Appends a value at the next position. */
    public void add(String value) {
        values.add(value);
    }

    /** The values of this row, in column order. */
    public List<String> getColumns() {
        return values;
    }

    public String showAll() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < table.columns.size(); i++) {
            sb.append(table.columns.get(i)).append('=').append(get(i)).append(';');
        }
        return sb.toString();
    }
}
