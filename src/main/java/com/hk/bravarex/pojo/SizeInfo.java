/*
 * Holds one size of a material: its ID, code, name and change time, plus a scan count kept through
 * getQty and setQty.
 */
package com.hk.bravarex.pojo;

import com.hk.calnovan.hktable.DataRow;

public class SizeInfo
{
	
	public String SizeID;
	public String SizeCode;// 尺码号
	public String SizeName;// 尺码
	public String ModifyDTM;// 尺码修改的时间
	public String MaterialID;
	public int Qty;// 尺码扫码数量

	public SizeInfo()
	{
	}
	
	public String getSizeID()
	{
		return SizeID;
	}

	public void setSizeID(String sizeID)
	{
		this.SizeID = sizeID;
	}

	
	/**
	 * MaterialID and Qty are not read from the row, so Qty starts at 0 and MaterialID stays null.
	 */
	public SizeInfo(DataRow dr)
	{
		this.SizeID=dr.get("SizeID");
		this.SizeCode = dr.get("SizeCode");
		this.SizeName = dr.get("SizeName");
		this.ModifyDTM = dr.get("ModifyDTM");
	}

	public int getQty()
	{
		return Qty;
	}

	public void setQty(int qty)
	{
		this.Qty = qty;
	}
}
