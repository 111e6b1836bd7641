package com.hk.bravarex.pojo;

import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

// 参数
public class SysPara
{
	private static DataTable table;
	/**
	 * Until this is called (an offline login never calls it) getPara returns "".
	 */
	public static void iniSysPara(DataTable dt)
	{
		table = dt;
	}
	
	public static String getPara(String paraCode)
	{
		DataRow dr = table == null ? null : table.selectFrist("SysParaCode", paraCode);
		// An unknown parameter code gives "" rather than null.
		if(dr == null)
			return "";
		return dr.get("SysParaValue");
	}
	
}
