/*
 * Wraps one scanned material row from a DataTable. The DataRow constructor copies named columns
 * into fields and keeps the row itself, which getArrayShowString later reads by any column names
 * the caller passes. createList builds one ScanMat per table row, and both list-string methods
 * format size name, material code, short name and barcode as four lines.
 */
package com.hk.bravarex.pojo;

import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;
import java.util.Arrays;

public class ScanMat
{
	public String BarCode;
	public String Sequence;
	public String MaterialID;
	public String MaterialCode;
	public String MaterialShortName;
	public String ProRetailPrice;
	public String SizeID;
	public String SizeCode;
	public String SizeName;
	public String CardName;
	public int Qty;
	public int ReqQty;
	public int DiffQty;
	public String PackBoxNo;
	public String PackBoxNoCode;
	public String ObjectName;
	public String ColorName;
	public String ObjectCode;
	public String remark;


	public String StorerCode;
	public int AllQty;// 累计扫码
	/**
	 * Set only by the DataRow constructor. A ScanMat from the no-argument constructor has no row,
	 * so getArrayShowString needs a row-built instance.
	 */
	DataRow drValue;

	public ScanMat()
	{
	}

	public ScanMat(DataRow dr)
	{
		this.BarCode = dr.get("BarCode");
		this.Sequence = dr.get("Sequence");
		this.MaterialID = dr.get("MaterialID");

		this.MaterialCode = dr.get("MaterialCode");
		this.MaterialShortName = dr.get("MaterialShortName");
		this.ProRetailPrice = dr.get("ProRetailPrice");
		this.SizeID = dr.get("SizeID");
		this.SizeCode = dr.get("SizeCode");
		this.SizeName = dr.get("SizeName");
		this.CardName = dr.get("CardName");
		this.Qty = dr.getInt("Qty");
		this.ReqQty = dr.getInt("ReqQty");
		this.DiffQty = dr.getInt("DiffQty");

		this.PackBoxNo = dr.get("PackBoxNo");
		this.PackBoxNoCode = dr.get("PackBoxNoCode");
		this.ObjectName = dr.get("ObjectName");
		this.ColorName = dr.get("ColorName");
		this.ObjectCode = dr.get("ObjectCode");
		// The row column is "Remark" with a capital R while the field is remark. AllQty is not
		// filled from the row and stays 0.
		this.remark = dr.get("Remark");
		this.StorerCode = dr.get("StorerCode");
		drValue = dr;
	}

	public String getListShowString()
	{
		// A null field is concatenated as the text "null".
		String str = SizeName+"\n";
		str+=this.MaterialCode+"\n";
		str+=this.MaterialShortName+"\n";
		str+=this.BarCode;
		return str;
	}

	/**
	 * The extra column "StorerCode2" is always appended after the caller's columns. An empty value
	 * is shown as "null". Every value, including the last, is followed by a line break before the
	 * final line break is cut off.
	 */
	public String getArrayShowString(String[] colums)
	{
		String str = "";

		String[] arr = Arrays.copyOf(colums, colums.length + 1);
		arr[arr.length-1] = "StorerCode2";
		// Example: for columns {"A","B"} with values "x" and "", and a StorerCode2 of "s", the
		// loop builds "x\nnull\ns\n" and the return gives "x\nnull\ns".
		for (int i = 0; i < arr.length; i++)
			if (!drValue.get(arr[i]).equalsIgnoreCase(""))
				str += drValue.get(arr[i]) + "\n";
			else
				str += "null\n";

		return str.substring(0, str.length() - 1);
	}

	/**
	 * Same four-line layout as getListShowString, read straight from the row without building a
	 * ScanMat.
	 */
	public static String getListShowStringFromDataRow(DataRow dr)
	{
		String str = dr.get("SizeName")+"\n";
		str+=dr.get("MaterialCode")+"\n";
		str+=dr.get("MaterialShortName")+"\n";
		str+=dr.get("BarCode");
		return str;
	}

	public static ArrayList<ScanMat> createList(DataTable dt)
	{
		ArrayList<ScanMat> list = new ArrayList<ScanMat>();
		// Rows become list entries in table order.
		for (DataRow dr : dt.rows)
			list.add(new ScanMat(dr));
		return list;
	}
}
