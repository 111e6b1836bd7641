/*
 * Entity for one bill-check condition row holding a company, bill and material ID. It is filled
 * from a Cursor or a DataRow and turned back into ContentValues. Both constructors read the names
 * in colums by position, so the assignment order must match the array order.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.hk.calnovan.hktable.DataRow;

import java.lang.reflect.Field;

/*
* BillCheckCondition 实体类
* */


public class BillCheckCondition extends BaseTableBean {
    /**
     * Reflection list of every declared field, including fields and colums themselves;
     * iniContentValues walks it.
     */
    Field[] fields = this.getClass().getDeclaredFields();
    String[] colums = {
            "CompanyID",
            "BillNo",
            "MaterialID",
    };

    public String CompanyID ;
    public String BillNo ;
    public String MaterialID;


    public BillCheckCondition() {
    }

    public BillCheckCondition(Cursor cursor) {
        int i = 0;
        /*公司编号   */       CompanyID = getStr(cursor, colums[i++]);
        /*单据编号   */       BillNo = getStr(cursor, colums[i++]);
        /*物料编号   */       MaterialID = getStr(cursor, colums[i++]);
    }

    public BillCheckCondition(DataRow dr) {
        int i = 0;
        /*公司编号   */       CompanyID = getStr(dr, colums[i++]);
        /*单据编号   */       BillNo = getStr(dr, colums[i++]);
        /*物料编号   */       MaterialID = getStr(dr, colums[i++]);
    }

    /**
     * Builds ContentValues keyed by Java field names, which equal the names in colums. Only
     * Integer, Long and String fields are written, so the two array fields are skipped; a null
     * String becomes "" and a null Integer or Long becomes 0. Example: a default-constructed
     * instance yields CompanyID, BillNo and MaterialID, each mapped to "".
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
}
