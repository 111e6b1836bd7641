/*
 * Holds one stock location's company, ID, code and name, read from a Cursor or DataRow by the
 * names in colums. initContentValues writes them to ContentValues by reflection over the declared
 * fields. Field names must equal the column names, because each reflected field name becomes the
 * ContentValues key.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.hk.calnovan.hktable.DataRow;

import java.lang.reflect.Field;

public class StockInfo extends BaseTableBean
{
    public String CompanyID = "";
    public String StockID = "";
    public String StockCode = "";
    public String StockName = "";
    /**
     * Field initializers run before either constructor body, so fields and colums are ready when
     * the constructors index into colums.
     */
    Field[] fields = StockInfo.this.getClass().getDeclaredFields();
    String[] colums = new String[]{"CompanyID", "StockID", "StockCode", "StockName"};
    public StockInfo(Cursor cursor)
    {
        int i = 0;
        this.CompanyID = getStr(cursor, colums[i++]);
        this.StockID = getStr(cursor, colums[i++]);
        this.StockCode = getStr(cursor, colums[i++]);
        this.StockName = getStr(cursor, colums[i++]);
    }

    public StockInfo(DataRow dr)
    {
        int i = 0;
        this.CompanyID = getStr(dr, colums[i++]);
        this.StockID = getStr(dr, colums[i++]);
        this.StockCode = getStr(dr, colums[i++]);
        this.StockName = getStr(dr, colums[i++]);
    }

    public ContentValues initContentValues()
    {
        ContentValues cv = new ContentValues();
        // Of the declared fields, only the four Strings match a branch; fields and colums are
        // arrays and are left out, so cv ends with four keys.
        for(int i = 0; i < this.fields.length; i++)
        {
            Field f = this.fields[i];
            f.setAccessible(true);
            try
            {
                // No field declared here is an Integer or Long, so these two branches take effect
                // only if such a field is added.
                if(f.getType().equals(Integer.class))
                {
                    if(null == f.get(this))
                    {
                        cv.put(f.getName(), 0);
                    }
                    else
                    {
                        cv.put(f.getName(), (Integer)f.get(this));
                    }
                }
                if(f.getType().equals(Long.class))
                {
                    if(null == f.get(this))
                    {
                        cv.put(f.getName(), 0);
                    }
                    else
                    {
                        cv.put(f.getName(), (Long)f.get(this));
                    }
                }
                if(f.getType().equals(String.class))
                {
                    // A null String is stored as "", so every key is present even for a field that
                    // was never set.
                    if(null == f.get(this))
                    {
                        cv.put(f.getName(), "");
                    }
                    else
                    {
                        cv.put(f.getName(), (String)f.get(this));
                    }
                }
            }
            catch(IllegalAccessException e)
            {
                // An access failure is printed and that field is left out, while the remaining
                // fields are still added.
                e.printStackTrace();
            }
        }
        return cv;
    }
}
