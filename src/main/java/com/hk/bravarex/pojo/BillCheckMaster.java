/*
 * Entity for a stock-check bill header with sixteen string columns. It is filled from a Cursor or
 * a DataRow, converted to ContentValues, and queried for its audit stage. columns lists the column
 * names in the same order the constructors assign fields, so both must change together. Fields
 * start as "", so a default-constructed instance holds no nulls.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.hk.calnovan.hktable.DataRow;

import java.lang.reflect.Field;

/*
* BillCheckMaster 实体类
* */


public class BillCheckMaster extends BaseTableBean {
    /**
     * Public and static, so it is shared by all instances and visible outside the class. Each
     * constructor advances i through it, so an insertion shifts every later field.
     */
    public static String[] columns = {
            "CompanyID",
            "BillNo",
            "BillTypeID",
            "ManualBillNo",
            "BillDate",
            "SourceBillNo",
            "BillStatus",
            "StockID",
            "Operator",
            "Checker",
            "FirstAuditBillStatus",
            "CallbackAuditBillStatus",
            "ModifyDTM",
            "SourceBill",
            "CheckBound",
            "Remark"
    };
    /**
     * Declared fields gathered by reflection, including columns and fields itself; their array
     * types keep them out of iniContentValues.
     */
    Field[] fields = this.getClass().getDeclaredFields();

    public String CompanyID = "";	//公司编号

    public String BillNo = "";	//单据编号

    public String BillTypeID = "";	//单据类型编号

    public String ManualBillNo = "";	//手工单号

    public String BillDate = "";	//单据日期

    public String SourceBillNo = "";	//源单编号

    public String BillStatus = "";	//单据状态

    public String StockID = "";	//调入仓库编号

    public String Operator = "";	//操作员

    public String Checker = "";	//审核人

    public String FirstAuditBillStatus = "";	//初审单据状态

    public String CallbackAuditBillStatus = "";	//复审单据状态

    public String ModifyDTM = "";	//日期时间

    public String SourceBill = "";	//源单类型

    public String CheckBound = "";	//是否转盘点单

    public String Remark = "";	//备注


    public BillCheckMaster() {
    }

    /**
     * Example: columns[7] is "StockID", so the eighth getStr call must be the one assigned to
     * StockID.
     */
    public BillCheckMaster(Cursor cursor) {
        int i = 0;
        /*公司编号   */       CompanyID = getStr(cursor, columns[i++]);
        /*单据编号   */       BillNo = getStr(cursor, columns[i++]);
        /*单据类型编号   */   BillTypeID = getStr(cursor, columns[i++]);
        /*手工单号   */       ManualBillNo = getStr(cursor, columns[i++]);
        /*单据日期   */       BillDate = getStr(cursor, columns[i++]);
        /*源单编号   */       SourceBillNo = getStr(cursor, columns[i++]);
        /*单据状态   */       BillStatus = getStr(cursor, columns[i++]);
        /*调入仓库编号   */   StockID = getStr(cursor, columns[i++]);
        /*操作员   */         Operator = getStr(cursor, columns[i++]);
        /*审核人   */         Checker = getStr(cursor, columns[i++]);
        /*初审单据状态   */   FirstAuditBillStatus = getStr(cursor, columns[i++]);
        /*复审单据状态   */   CallbackAuditBillStatus = getStr(cursor, columns[i++]);
        /*日期时间   */       ModifyDTM = getStr(cursor, columns[i++]);
        /*源单类型   */       SourceBill = getStr(cursor, columns[i++]);
        /*是否转盘点单   */   CheckBound = getStr(cursor, columns[i++]);
        /*备注   */           Remark = getStr(cursor, columns[i++]);
    }

    /**
     * Reads the same sixteen names from a DataRow; getStr delegates to dr.get for each.
     */
    public BillCheckMaster(DataRow dr) {
        int i = 0;
        /*公司编号   */       CompanyID = getStr(dr, columns[i++]);
        /*单据编号   */       BillNo = getStr(dr, columns[i++]);
        /*单据类型编号   */   BillTypeID = getStr(dr, columns[i++]);
        /*手工单号   */       ManualBillNo = getStr(dr, columns[i++]);
        /*单据日期   */       BillDate = getStr(dr, columns[i++]);
        /*源单编号   */       SourceBillNo = getStr(dr, columns[i++]);
        /*单据状态   */       BillStatus = getStr(dr, columns[i++]);
        /*调入仓库编号   */   StockID = getStr(dr, columns[i++]);
        /*操作员   */         Operator = getStr(dr, columns[i++]);
        /*审核人   */         Checker = getStr(dr, columns[i++]);
        /*初审单据状态   */   FirstAuditBillStatus = getStr(dr, columns[i++]);
        /*复审单据状态   */   CallbackAuditBillStatus = getStr(dr, columns[i++]);
        /*日期时间   */       ModifyDTM = getStr(dr, columns[i++]);
        /*源单类型   */       SourceBill = getStr(dr, columns[i++]);
        /*是否转盘点单   */   CheckBound = getStr(dr, columns[i++]);
        /*备注   */           Remark = getStr(dr, columns[i++]);
    }

    /**
     * Only String, Integer and Long fields are written, keyed by field name. Every data field here
     * is a String, so all sixteen columns appear, with null turned into "". The static columns
     * array and the fields array are skipped because of their array types.
     */
    public ContentValues iniContentValues() {
        ContentValues contentValues = new ContentValues();
        Field f = null;
        for (int i = 0; i < fields.length; i++) {
            f = fields[i];
            f.setAccessible(true);
            try {

                if (f.getType().equals(Integer.class)) {
                    if (f.get(this) == null)
                        contentValues.put(f.getName(), 0);
                    else
                        contentValues.put(f.getName(), (Integer) f.get(this));
                }

                if (f.getType().equals(Long.class)) {
                    if (f.get(this) == null)
                        contentValues.put(f.getName(), 0);
                    else
                        contentValues.put(f.getName(), (Long) f.get(this));
                }
                if (f.getType().equals(String.class)) {
                    if (f.get(this) == null)
                        contentValues.put(f.getName(), "");
                    else
                        contentValues.put(f.getName(), (String) f.get(this));
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return contentValues;
    }

    /*
    * 初审待审返回 1，复审待审返回 2，否则返回对应的负值
    * */
    public int isFirstOrSecond() {
        // Trace: a FirstAuditBillStatus of "4" with a CallbackAuditBillStatus of "0" returns 2,
        // and "4" with anything else returns -2. A first-audit "0" returns 1, and any other value,
        // including null, returns -1. The constants sit on the left of equals, so null statuses do
        // not throw.
        if ("4".equals(FirstAuditBillStatus))
            return "0".equals(CallbackAuditBillStatus) ? 2 : -2;
        if ("0".equals(FirstAuditBillStatus))
            return 1;
        return -1;

    }

}
