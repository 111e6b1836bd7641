/*
 * Entity for a bill header with seventeen string columns, such as bill type, stock, operator and
 * status names. It is filled from a Cursor or a DataRow and turned into ContentValues. The
 * constructors walk colums by position, so the array order and the assignment order must match.
 * Unlike BillCheckMaster, the fields start as null, and initContentValues maps null to empty
 * strings.
 */
package com.hk.bravarex.pojo;

import android.content.ContentValues;
import android.database.Cursor;

import com.hk.calnovan.hktable.DataRow;

import java.lang.reflect.Field;

/*BillMaster 实体类*/

public class BillMaster extends BaseTableBean
{
	/**
	 * Reflection list of declared fields, including fields and colums, in an order the JVM does
	 * not promise; ContentValues is keyed by name, so the order does not matter.
	 */
	Field [] fields = this.getClass().getDeclaredFields();

	/**
	 * An instance field rather than a static one, so each object carries its own copy of the
	 * names. It is initialised before the constructor body runs, which the constructors rely on.
	 */
	String [] colums={
		"CompanyID",
		"BillNo",
		"BillTypeID",
		"BillDate",
		"StockID",
		"ObjectID",
		"OperatorName",
		"Checker",
		"CheckDate",
		"BillStatusName",
		"BusinessStatus",
		"MoveModeName",
		"ModifyDTM",
		"InStock",
		"StockName",
		"OutQty",
		"BusinessStatusName",
		};
	
	/*公司编号*/public String CompanyID;
	
	/*单据编号*/public String BillNo;
	
	/*单据类型编号*/public String BillTypeID;
	
	/*单据日期*/public String BillDate;
	
	/*默认仓库*/public String StockID;
	
	/*客户编号*/public String ObjectID;
	
	/*制单人*/public String OperatorName;
	
	/*审核人*/public String Checker;
	
	/*审核日期*/public String CheckDate ;
	
	/*单据状态名称 (已保存，已审核。。。）*/public String BillStatusName;
	
	/*业务状态 同 单据状态*/public String BusinessStatus;
	
	/*运输方式*/public String MoveModeName;
	
	/*日期时间*/public String ModifyDTM;
	
	/*默认仓库自定义*/public String InStock;
	
	/*默认仓库*/public String StockName;
	
	/*销售数量*/public String OutQty;
	
	/*单据状态名称*/public String BusinessStatusName;
	
	public BillMaster() 
	{
		super();
	}
	
	public BillMaster(Cursor cursor)
	{
		// Example: colums[8] is "CheckDate", so the ninth getStr call must assign CheckDate.
		int i=0;
	/*公司编号      */CompanyID = getStr(cursor,colums[i++]);
	/*单据编号      */BillNo = getStr(cursor,colums[i++]);
	/*单据类型编号      */BillTypeID = getStr(cursor,colums[i++]);
	/*单据日期      */BillDate = getStr(cursor,colums[i++]);
	/*默认仓库      */StockID = getStr(cursor,colums[i++]);
	/*客户编号      */ObjectID = getStr(cursor,colums[i++]);
	/*制单人      */OperatorName = getStr(cursor,colums[i++]);
	/*审核人      */Checker = getStr(cursor,colums[i++]);
	/*审核日期       */CheckDate =getStr(cursor,colums[i++]);
	/*单据状态名称 (已保存，已审核。。。）      */BillStatusName = getStr(cursor,colums[i++]);
	/*业务状态 同 单据状态      */BusinessStatus = getStr(cursor,colums[i++]);
	/*运输方式      */MoveModeName = getStr(cursor,colums[i++]);
	/*日期时间      */ModifyDTM = getStr(cursor,colums[i++]);
	/* 默认仓库自定义    */InStock = getStr(cursor,colums[i++]);
	/*默认仓库      */StockName = getStr(cursor,colums[i++]);
	/*销售数量      */OutQty = getStr(cursor,colums[i++]);
	/*单据状态名称      */BusinessStatusName = getStr(cursor,colums[i++]);
	}
	
	public BillMaster(DataRow dr)
	{
		int i=0;
	/*公司编号 */    CompanyID = getStr(dr,colums[i++]);
	/*单据编号 */    BillNo = getStr(dr,colums[i++]);
	/*单据类型编号 */    BillTypeID = getStr(dr,colums[i++]);
	/*单据日期  */    BillDate = getStr(dr,colums[i++]);
	/*默认仓库  */    StockID = getStr(dr,colums[i++]);
	/*客户编号  */    ObjectID = getStr(dr,colums[i++]);
	/*制单人 */    OperatorName = getStr(dr,colums[i++]);
	/*审核人 */    Checker = getStr(dr,colums[i++]);
	/*审核日期  */    CheckDate =getStr(dr,colums[i++]);
	/*单据状态名称 (已保存，已审核。。。）  */    BillStatusName = getStr(dr,colums[i++]);
	/*业务状态 同 单据状态  */    BusinessStatus = getStr(dr,colums[i++]);
	/*运输方式    */  MoveModeName = getStr(dr,colums[i++]);
	/*日期时间  */    ModifyDTM = getStr(dr,colums[i++]);
	/* 默认仓库自定义  */     InStock = getStr(dr,colums[i++]);
	/*默认仓库  */    StockName = getStr(dr,colums[i++]);
	/*销售数量  */    OutQty = getStr(dr,colums[i++]);
	/*单据状态名称  */    BusinessStatusName = getStr(dr,colums[i++]);
	}
	
	/**
	 * Prints each field's name, type and value to standard output. It then writes String fields as
	 * text, turning null into "", and writes a null Integer or Long field as 0. The array fields
	 * have other types and are skipped, which leaves seventeen entries keyed by field name.
	 */
	public ContentValues initContentValues()
	{
		ContentValues contentValues = new ContentValues();
		Field f = null;
		for (int i = 0; i < fields.length; i++) 
		{
			f = fields[i];
			f.setAccessible(true);
			try {
		        System.out.println("Name:" + f.getName() + " Type:" + f.getType() + " Value:" + f.get(this));
		        if (f.getType().equals(Integer.class)) 
		        {
		            if(f.get(this) == null)
		                contentValues.put(f.getName(),0);
		            else
		                contentValues.put(f.getName(),(Integer)f.get(this));
		        }
		      
		        if (f.getType().equals(Long.class)) 
		        {
		        	
		            if(f.get(this) == null)
		                contentValues.put(f.getName(),0);
		            else
		            	 contentValues.put(f.getName(),(Long)f.get(this));
		        }
		        if (f.getType().equals(String.class))
		        {
		            if(f.get(this) == null)
		            	 contentValues.put(f.getName(),"");
		            else
		            	 contentValues.put(f.getName(),(String)f.get(this));
		        }

		    } 
			catch (IllegalAccessException e)
			{
		        e.printStackTrace();
		    }
		}
		return contentValues;
	}

}
