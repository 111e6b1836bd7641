/*
 * Carries the settings and starting data for the barcode collection screen: the check flags, bill
 * and task numbers, title, business object and the initial table. The table is stored as a string
 * array from toArrayTable. getDataTable rebuilds a new DataTable from that array on each call.
 * When DataTable.isNull reports the input table, it is replaced by a table with BillNo, TaskNo,
 * BarCode, SourceQty and ScanQty columns and no rows.
 */
package com.hk.bravarex.ex;

import com.hk.calnovan.hktable.DataTable;

/**
 * @ClassName: BarCodeCollectParam
 * @Description: 重要参数
 */
public class BarCodeCollectParam {

    public boolean isCheck = false;
    public boolean isCheckQty = true;
    public boolean isMore = false;

    private String[][] arrayTable;

    public String BillNo = "";
    public String TaskNo = "";

    public String Title = "";

    public String BusinessObject = "";

    public BarCodeCollectParam(String BillNo, String TaskNo, boolean isCheck, String Title, String BusinessObject, DataTable dataTable) {
        this.isCheck = isCheck;
        this.BillNo = BillNo;
        this.TaskNo = TaskNo;
        this.Title = Title;
        this.BusinessObject = BusinessObject;
        initArrayTable(dataTable);
    }

    /**
     * In this constructor and the next one, TaskNo keeps its default empty string.
     */
    public BarCodeCollectParam(String BillNo,  boolean isCheck, String Title, String BusinessObject, DataTable dataTable) {
        this.isCheck = isCheck;
        this.BillNo = BillNo;
        this.Title = Title;
        this.BusinessObject = BusinessObject;
        initArrayTable(dataTable);
    }

    public BarCodeCollectParam(String BillNo, boolean isCheck, boolean isMore, String Title, String BusinessObject, DataTable dataTable) {
        this.isCheck = isCheck;
        this.isMore = isMore;
        this.BillNo = BillNo;
        this.Title = Title;
        this.BusinessObject = BusinessObject;
        initArrayTable(dataTable);
    }

    private void initArrayTable(DataTable dt) {

        if (DataTable.isNull(dt)) {
            dt = new DataTable(new String[]{"BillNo", "TaskNo", "BarCode", "SourceQty", "ScanQty"});
        }

        arrayTable = dt.toArrayTable();
    }

    public DataTable getDataTable() {
        return new DataTable(arrayTable);
    }

}
