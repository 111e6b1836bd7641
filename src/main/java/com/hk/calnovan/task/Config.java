/*
 * Holds process-wide mutable settings: screen size, printer index, the session fields sent with
 * every request, and the server endpoint URLs. HKNet reads these statics directly when it builds
 * and posts requests. The URL fields stay null until iniURL runs, so iniURL must be called before
 * any request uses them.
 */
package com.hk.calnovan.task;

public class Config {
	
	public static int screenWidth=480;
	public static int screenHeight=800;
	
	public static int printerIndex=0;
	
	public static String CompanyID="";
	public static String UserID="";
	public static String APIKey="";
	public static String SessionKey="";
	public static String LicenseKey="";
	public static String URLServer="http://server.example:80";
	public static String URLExcuteByLabel;
	public static String URLGetTableByLabel;
	public static String URLGetTablesByLabel;	
	public static String URLSubmitTableByLabel;
	public static String URLSubmitTablesByLabel;
	public static String URLGetWhenNotLoginedIn;
	public static String URLTaskGetTablesByLabels;
	
	public static void iniURL(String surl){
		URLExcuteByLabel=URLServer+surl+"/ExcuteByLabel";
		URLGetTableByLabel=URLServer+surl+"/GetTableByLabel";
		URLGetTablesByLabel=URLServer+surl+"/GetTablesByLabel";
		URLSubmitTableByLabel=URLServer+surl+"/SubmitTableByLabel";
		URLSubmitTablesByLabel=URLServer+surl+"/SubmitTablesByLabel";
		URLGetWhenNotLoginedIn=URLServer+surl+"/GetWhenNotLoginedIn";
		URLTaskGetTablesByLabels=URLServer+surl+"/GetTablesByLabels";
	}

	/**
	 * JSON key names shared by request building and response parsing. The constant names do not
	 * always match the keys: IsSuccess maps to "IsOK" and Message maps to "Msg".
	 */
	public class Str{
		public final static String	CompanyID="CompanyID"	;
		public final static String	UserID="UserID"	;
		public final static String	APIKey="APIKey"	;
		public final static String	SessionKey="SessionKey"	;
		public final static String	IsSuccess="IsOK"	;
		public final static String	IsAsk="IsAsk"	;
		public final static String	Message="Msg"	;
		public final static String	MsgList="MsgList"	;
		public final static String	ErrCode="ErrCode"	;	
		public final static String	Label="label"	;
		public final static String	List="list"	;	
		public final static String	Table="table"	;
		public final static String	Table0="table0"	;
		public final static String	Table1="table1"	;
		public final static String	Table2="table2"	;
		public final static String ListDetail="listDetail";
		public final static String IsCut="IsCut";
		public final static String RMB="¥";
	}
}
