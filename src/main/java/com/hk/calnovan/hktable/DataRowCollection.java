package com.hk.calnovan.hktable;

import java.util.ArrayList;

/**
 * The rows of a DataTable, in table order.
 */
public class DataRowCollection extends ArrayList<DataRow> {

    public int getSize() {
        return size();
    }
}
