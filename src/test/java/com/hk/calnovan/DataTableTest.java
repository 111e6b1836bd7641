package com.hk.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.hk.calnovan.hktable.DataTable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTableTest {

    @Test
    public void tableFromJsonReplyIsReadByColumnIgnoringCase() throws Exception {
        DataTable dt = new DataTable(new JSONArray(
                "[{\"BarCode\":\"A1\",\"Qty\":\"5.0000\",\"balaPrice\":12.5},{\"BarCode\":\"b2\",\"Qty\":2,\"balaPrice\":\"\"}]"));

        assertEquals(2, dt.getRowsCount());
        assertEquals("BarCode", dt.columns.get(0)); // key order of the first object
        assertEquals("A1", dt.rows.get(0).get("barcode"));
        assertEquals(5, dt.rows.get(0).getInt("QTY"));
        assertEquals(12.5, dt.rows.get(0).getDouble("balaprice"), 0);
        assertEquals("", dt.rows.get(1).get("NoSuchColumn"));
        assertSame(dt.rows.get(1), dt.selectFrist("BARCODE", "b2"));
        // POS code looks up a column the reply never has and needs the first row back
        assertSame(dt.rows.get(0), dt.selectFrist("list", ""));

        // a table travels through Gson as String[][] and comes back the same
        DataTable back = new DataTable(dt.toArrayTable());
        assertEquals("12.5", back.rows.get(0).get("BALAPRICE"));
        assertEquals("2", back.rows.get(1).get("qty"));
    }
}
