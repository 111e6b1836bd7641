package com.hk.bravarex.pojo;

import android.database.Cursor;

public class BillMasterInfo extends BaseTableBean {

	/**
	 * Column names read by the cursor constructor, in this exact order. Only these four fields are
	 * filled from a cursor.
	 */
	public String[] colums = {"BillNo","StockName","ObjectName","MoveModeName"};

	public String BillNo;//	VARCHAR2(20)	单号
	/**
	 * 仓库名称
	 */
	public String StockName;//	VARCHAR2(20)	仓库
	/**
	 * 客户
	 */
	public String ObjectName;//	VARCHAR2(30)	客户
	public String MoveModeName;//	VARCHAR2(20)	货运类别

	public Integer Qty;//	数量
	public String CheckDate;//	复核日期
	public String Checker;//	复核人
	public String BillStatusName;//	单据状态
	public String BusinessStatus;//	业务属性
	public String BillDate;//	单据日期
	public String OperatorName;//	制单人

	public BillMasterInfo() {

	}

	/**
	 * Each assignment takes the next name in colums, so the lines must stay in array order. Qty
	 * and the other fields below stay null.
	 */
	public BillMasterInfo(Cursor cursor) {
		int index = 0;
		this.BillNo = getStr(cursor,colums[index++]);
		this.StockName = getStr(cursor,colums[index++]);
		this.ObjectName = getStr(cursor,colums[index++]);
		this.MoveModeName = getStr(cursor,colums[index++]);
	}
}
