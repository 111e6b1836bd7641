/*
 * Holds process-wide static state shared by the activities: the logged-in user, shop and stock
 * identifiers and names, the scanner device model, screen and page sizes, and the permission
 * strings that the check helpers in BaseFragmentActivity search. It also builds small two-column
 * status tables.
 */
package com.hk.bravarex;

import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class Comm {
	public static String UserCode;

    public static final String APK_Name = "HKBDS.apk";  //安装包名称


	public static final String UserIDOffLine = "hk=user_123456790-20150101*offline/";//离线登陆时，使用的ID
	public static boolean LoginOffLine = false;////标记已离线登陆
	public static boolean isOffLine(){return LoginOffLine;}

    public static String PersonnelID;
	public static String ShopID;
	public static final String ApiPath = "/api/BDS/";

	public static String StockID;

	/**
	 * Defaults to 0, the Device_IDATA value, so BaseScanActivity takes the IDATA receiver path
	 * unless this is changed.
	 */
	public static int DeviceModel = 0; //型号：0：（数据宝）艾迪者 1：(手持机)小帮 2：(手持机)华宇 3：(手持机)友博讯
    public static final int Device_IDATA = 0;
    public static final int Device_XiaoBang = 1;
    public static final int Device_HuaYu = 2;
    public static final int Device_YouBoXun = 3;

	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int pageSize = 2000; // 分页条数;

	//蓝牙打印
	public static boolean isUseBluetooth = true;

    /******************************************* 店铺相关信息 ******************************************************/
    public static String PersonnelName = "";
    public static String ShopCode;
	public static String ShopName = "";
	public static String ShopStockID;
	public static String ShopStockCode;
	public static String ShopStockName = "";
	public static String StockStockID;
	public static String StockStockCode;
	public static String StockStockName = "";
	public static String StockCode;
    public static String StockName = "";
	public static String UserName;

	/******************************************* 权限 ******************************************************/
	public static String Browses = "";
	public static String Inserts = "";
	public static String Edits = "";
	public static String Deletes = "";

	/**
	 * Builds a table with columns statusId and status and two rows, pairing firstID with params[0]
	 * and secondID with params[1]; params needs at least two entries. Example: ("0", "1", {"A",
	 * "B"}) gives rows (0, A) and (1, B).
	 */
	public static DataTable CreateBusinessStatusTable(String firstID, String secondID, String[] params) {
		DataTable statusTable = new DataTable();
		String[] col = { "statusId", "status" };
		statusTable.setColumns(col);

		ArrayList<String> list1 = new ArrayList<String>();
		list1.add(firstID);
		list1.add(params[0]);

		DataRow row1 = new DataRow(statusTable, list1);
		statusTable.addRow(row1);

		ArrayList<String> list2 = new ArrayList<String>();
		list2.add(secondID);
		list2.add(params[1]);

		DataRow row2 = new DataRow(statusTable, list2);
		statusTable.addRow(row2);

		return statusTable;
	}
	
	/**
	 * Same columns with three fixed rows: 0 not transferred out, 1 transferred out, 2 transferred
	 * in.
	 */
	public static DataTable CreateMoveBusinessStatusTable() {
		DataTable statusTable = new DataTable();
		String[] col = { "statusId", "status" };
		statusTable.setColumns(col);

		ArrayList<String> list1 = new ArrayList<String>();
		list1.add("0");
		list1.add("未调出");

		DataRow row1 = new DataRow(statusTable, list1);
		statusTable.addRow(row1);

		ArrayList<String> list2 = new ArrayList<String>();
		list2.add("1");
		list2.add("已调出");

		DataRow row2 = new DataRow(statusTable, list2);
		statusTable.addRow(row2);

		ArrayList<String> list3 = new ArrayList<String>();
		list3.add("2");
		list3.add("已调入");

		DataRow row3 = new DataRow(statusTable, list3);
		statusTable.addRow(row3);

		return statusTable;
	}

}
