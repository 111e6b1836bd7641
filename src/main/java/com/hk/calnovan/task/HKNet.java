/*
 * Static helpers for the label-based server API. Each request method builds a JSON body from the
 * Config session fields plus a label and parameter list, posts it to the matching Config URL, and
 * returns the raw response text. None of them throws; any exception becomes a JSON error string
 * shaped like a failed reply, so callers parse a single format. The remaining methods read the
 * IsOK, IsAsk, Msg and MsgList fields from a parsed response.
 */
package com.hk.calnovan.task;

import com.hk.calnovan.base.UtilNetBase;
import com.hk.calnovan.base.UtilNetBaseQuick;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HKNet {
	
	/**
	 * Stores the value in UtilNetBase.timeoutSocketLong. Here, the posts that go through
	 * UtilNetBase are getTableByLabel, getTablesByLabel, getWhenNotLoginedIn and
	 * submitTablesByLabel.
	 */
	public static void setReadDataOutTime(int mm)
	{
		UtilNetBase.timeoutSocketLong=mm;
	}
	
	/**
	 * Posts through UtilNetBaseQuick. Any exception, including one raised while building the JSON
	 * body, is returned as createError text instead of being thrown.
	 */
	public static String executeTaskByLabel(String label,String[] arr)
	{
		String rst="";
		try {
			rst= UtilNetBaseQuick.post(Config.URLExcuteByLabel, createParam(label,arr));
		} catch (Exception e) {
			rst=createError(e);
		}
		return rst;
	}
	
	/**
	 * Same as the two-argument form, except listDtl is also sent under "listDetail" when it is
	 * non-empty.
	 */
	public static String executeTaskByLabel(String label,String[] arr,ArrayList<String> listDtl)
	{
		String rst="";
		try {
			rst= UtilNetBaseQuick.post(Config.URLExcuteByLabel, createParam(label,arr,listDtl));
		} catch (Exception e) {
			rst=createError(e);
		}
		return rst;
	}
	
	public static String getTableByLabel(String label,String[] arr)
	{
		String rst="";
		try {
			rst= UtilNetBase.post(Config.URLGetTableByLabel, createParam(label,arr));
		} catch (Exception e) {
			rst=createError(e);
		}
		return rst;
	}
	
	public static String getTablesByLabel(String label,String[] arr)
	{
		String rst="";
		try {
			rst= UtilNetBase.post(Config.URLGetTablesByLabel, createParam(label,arr));
		} catch (Exception e) {
			rst=createError(e);
		}
		return rst;
	}
	
	
	/**
	 * Sends the same body as the other calls, so the Config session fields are still included.
	 */
	public static String getWhenNotLoginedIn(String label,String[] arr)
	{
		String rst="";
		try {
			rst= UtilNetBase.post(Config.URLGetWhenNotLoginedIn, createParam(label,arr));
		} catch (Exception e) {
			rst=createError(e);
		}
		return rst;
	}
	
	
	/**
	 * Builds the body inline rather than through createParam. A null arr becomes an empty "list"
	 * array here, whereas createParam and submitTablesByLabel leave the key out.
	 */
	public static String submitTableByLabel(String label,String[] arr,JSONArray table)
	{
		String rst="";
		try {
			JSONObject json=createParamObject();
			json.put(Config.Str.Label, label);
			if(arr!=null)
			{
				JSONArray jsonArray=new JSONArray();
				for (String string : arr) {
					jsonArray.put(string);
				}
				json.put(Config.Str.List, jsonArray);
			}
			else
				json.put(Config.Str.List, new JSONArray());
			json.put(Config.Str.Table, table);
			rst= UtilNetBaseQuick.post(Config.URLSubmitTableByLabel, json.toString());
					
		} catch (Exception e) {
			rst=createError(e);
		}
		return rst;
	}
	
	/**
	 * Sends up to three tables under table0, table1 and table2. Android's JSONObject.put with a
	 * null value removes the key, so any null table is left out of the body.
	 */
	public static String submitTablesByLabel(String label,String[] arr,JSONArray table0,JSONArray table1,JSONArray table2)
	{
		String rst="";
		try {
			JSONObject json=createParamObject();
			json.put(Config.Str.Label, label);
			if(arr!=null)
			{
				JSONArray jsonArray=new JSONArray();
				for (String string : arr) {
					jsonArray.put(string);
				}
				json.put(Config.Str.List, jsonArray);
			}
			else
				json.put(Config.Str.List, null);
			json.put(Config.Str.Table0, table0);
			json.put(Config.Str.Table1, table1);
			json.put(Config.Str.Table2, table2);
			rst= UtilNetBase.post(Config.URLSubmitTablesByLabel, json.toString());
		} catch (Exception e) {
			rst=createError(e);
		}
		return rst;
	}
	
	/**
	 * Reads the four session fields from Config at call time, so they must be set before requests
	 * that need them.
	 */
	public  static JSONObject createParamObject() throws JSONException
	{
		JSONObject json=new JSONObject();
		json.put(Config.Str.CompanyID, Config.CompanyID);
		json.put(Config.Str.UserID, Config.UserID);
		json.put(Config.Str.APIKey, Config.APIKey);
		json.put(Config.Str.SessionKey, Config.SessionKey);
		return json;
	}
	
	/**
	 * Reads IsOK as text. Boolean true, "true", "TRUE" and 1 all count as success; a missing key
	 * gives an empty string and so false.
	 */
	public  static boolean isNetWorkSuccess(JSONObject jsonObject)
	{
		String strResultCode=jsonObject.optString(Config.Str.IsSuccess);	
		return strResultCode.equalsIgnoreCase("true")||strResultCode.equalsIgnoreCase("1");
	}
	
	/**
	 * optBoolean returns false when IsAsk is missing or cannot be read as a boolean.
	 */
	public  static boolean getIsAsk(JSONObject jsonObject)
	{
		boolean res=jsonObject.optBoolean(Config.Str.IsAsk);
		return res;
	}
	
	public  static String getMsg(JSONObject jsonObject)
	{
		return jsonObject.optString(Config.Str.Message);
	}
	
	/**
	 * Returns null, not an empty list, when MsgList is missing, is not an array, or is empty.
	 * getJSONArray throws on a missing key, and that exception is caught here.
	 */
	public  static  ArrayList<String> getMsgList(JSONObject jsonObject)
	{
		ArrayList<String> res=null;;
		try {
			JSONArray ja=jsonObject.getJSONArray(Config.Str.MsgList);
			if(ja!=null)
				if(ja.length()>0)
				{
					res=new ArrayList<String>();
					for(int i=0;i<ja.length();i++)
					{
						String str=ja.getString(i);
						res.add(str);
					}
				}
		} catch (JSONException e) {
		}
		return res;
	}
	
	/**
	 * Example: label "L" with arr {"a","b"} gives the four session fields plus "label":"L" and
	 * "list":["a","b"]. When arr is null, put with null drops the "list" key entirely.
	 */
	public static String createParam(String label,String[] arr) throws JSONException
	{
		String res=null;
		JSONObject json=createParamObject();
		json.put(Config.Str.Label, label);
		if(arr!=null)
		{
			JSONArray jsonArray=new JSONArray();
			for (String string : arr) {
				jsonArray.put(string);
			}
			json.put(Config.Str.List, jsonArray);
		}
		else
			json.put(Config.Str.List, null);
		res=json.toString();
		return res;
	}
	
	public static String createParam(String label,String[] arr,ArrayList<String> listDetail) throws JSONException
	{
		String res=null;
		JSONObject json=createParamObject();
		json.put(Config.Str.Label, label);
		if(arr!=null)
		{
			JSONArray jsonArray=new JSONArray();
			for (String string : arr) {
				jsonArray.put(string);
			}
			json.put(Config.Str.List, jsonArray);
		}
		else
			json.put(Config.Str.List, null);
		// An empty listDetail is treated like null, so the key is left out.
		if(listDetail !=null&&listDetail.size()>0)
		{
			JSONArray jsonArray=new JSONArray();
			for (String string : listDetail) {
				jsonArray.put(string);
			}
			json.put(Config.Str.ListDetail, jsonArray);
		}
		else
			json.put(Config.Str.ListDetail, null);
		res=json.toString();
		return res;
	}
	
	/**
	 * Builds the same shape a failed server reply has, {"IsOK":false,"Msg":...}, so callers can
	 * pass it to isNetWorkSuccess and getMsg unchanged.
	 */
	public static String createError(Exception e) 
	{
		StringBuffer sbError=new StringBuffer();
		sbError.append("{\"");
		sbError.append(Config.Str.IsSuccess);
		sbError.append("\"");
		sbError.append(":");
		sbError.append(false);// 此处默认项错误
		sbError.append(",");
		sbError.append("\"");
		sbError.append(Config.Str.Message);
		sbError.append("\"");
		sbError.append(":");
		// quoted and escaped so the message cannot break the JSON
		sbError.append(JSONObject.quote(e.toString()));
		sbError.append("}");
		return sbError.toString();
	}

}
