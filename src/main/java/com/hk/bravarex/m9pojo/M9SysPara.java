/*
 * Holds one system-parameter table in a static field and looks values up by SysParaCode;
 * iniSysPara must run before getPara reads the table.
 */
package com.hk.bravarex.m9pojo;

import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

public class M9SysPara {
	private static DataTable table;
	
	public static void iniSysPara(DataTable dt){
		table = dt;
		System.out.println(table + "tabletabletabletabletabletable");
	}
	
	public static String getPara(String paraCode){
		// Returns SysParaValue of the first matching row, or an empty string when no row has that
		// code.
		DataRow dr = table.selectFrist("SysParaCode", paraCode);
		return dr == null ? "" : dr.get("SysParaValue");
	}

}
