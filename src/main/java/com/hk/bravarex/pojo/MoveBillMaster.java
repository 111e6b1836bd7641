/*
 * Holds one stock-movement bill header and converts it from a database Cursor or a DataRow, and
 * back to ContentValues. Both constructors read the columns in the order of colums.
 * iniContentValues writes the values back by reflecting over the declared fields, keyed by field
 * name, so field names and colums entries must stay identical.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.hk.calnovan.hktable.DataRow;

import java.lang.reflect.Field;

public class MoveBillMaster extends BaseTableBean
{
	public String CompanyID;
	public String MaualBillNo;
	public String AppBillNo;
	public String ErpBillNo;
	public String BillTypeID;
	public String OutStockID;
	public String InStockID;
	public String BillDate;
	public Integer Qty;

	public String IsScanType;

	/**
	 * Reflected once per instance. It includes this array and colums themselves, which
	 * iniContentValues skips because neither is an Integer, Long or String.
	 */
	Field[] fields = MoveBillMaster.this.getClass().getDeclaredFields();
	/**
	 * This order is the read order of both constructors: index 8 is read with getInt into Qty and
	 * all others with getStr, so inserting a column shifts every later field.
	 */
	public static String[] colums = new String[] { "CompanyID", "MaualBillNo","AppBillNo" ,"ErpBillNo", "BillTypeID",
			"OutStockID", "InStockID", "BillDate", "Qty", "IsScanType" };

	public MoveBillMaster(){}

	public MoveBillMaster(Cursor cursor)
	{
		int i=0;
		this.CompanyID = getStr(cursor, colums[i++]);
		this.MaualBillNo = getStr(cursor, colums[i++]);
		this.AppBillNo=getStr(cursor,colums[i++]);
		this.ErpBillNo = getStr(cursor, colums[i++]);
		this.BillTypeID = getStr(cursor, colums[i++]);
		this.OutStockID = getStr(cursor, colums[i++]);
		this.InStockID = getStr(cursor, colums[i++]);
		this.BillDate = getStr(cursor, colums[i++]);
		this.Qty = getInt(cursor, colums[i++]);
		this.IsScanType = getStr(cursor, colums[i++]);
	}

	public MoveBillMaster(DataRow dr)
	{
		int i=0;
		this.CompanyID = getStr(dr, colums[i++]);
		this.MaualBillNo = getStr(dr, colums[i++]);
		this.AppBillNo= getStr(dr,colums[i++]);
		this.ErpBillNo = getStr(dr, colums[i++]);
		this.BillTypeID = getStr(dr, colums[i++]);
		this.OutStockID = getStr(dr, colums[i++]);
		this.InStockID = getStr(dr, colums[i++]);
		this.BillDate = getStr(dr, colums[i++]);
		this.Qty = getInt(dr, colums[i++]);
		this.IsScanType = getStr(dr, colums[i++]);
	}

	public ContentValues iniContentValues()
	{
		ContentValues cv = new ContentValues();
		// Prints each declared field to standard output before conversion; the second loop also
		// prints each name, type and current value.
		for (int i = 0; i < fields.length; i++)
			System.out.print(fields[i]);
		for (int i = 0; i < fields.length; i++)
		{
			Field f = fields[i];
			f.setAccessible(true);
			try
			{
				System.out.println("Name:" + f.getName() + " Type:"
						+ f.getType() + " Value:" + f.get(this));
				// A null Integer is stored as 0, so an unset Qty goes into the row as 0 rather
				// than null.
				if (f.getType().equals(Integer.class))
				{
					if (f.get(this) == null)
						cv.put(f.getName(), 0);
					else
						cv.put(f.getName(), (Integer) f.get(this));
				}

				if (f.getType().equals(Long.class))
				{
					if (f.get(this) == null)
						cv.put(f.getName(), 0);
					else
						cv.put(f.getName(), (Long) f.get(this));
				}

				// A null String is stored as "". Of the ten columns, nine are Strings and Qty is
				// the one Integer, so cv ends with ten entries.
				if (f.getType().equals(String.class))
				{
					if (f.get(this) == null)
						cv.put(f.getName(), "");
					else
						cv.put(f.getName(), (String) f.get(this));
				}
			}
			catch (IllegalAccessException e)
			{
				// On an access failure the trace is printed, that field is left out, and the loop
				// goes on with the rest.
				e.printStackTrace();
			}
		}
		return cv;
	}
}
