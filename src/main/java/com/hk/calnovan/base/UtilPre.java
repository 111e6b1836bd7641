/*
 * Reads and writes one private SharedPreferences file named "hk". Most keys are the names of Str
 * enum constants. The typed getters fall back to fixed defaults when a key is absent: "" for
 * strings, 0, 0L, false and 0f for the number and boolean types, unless the caller passes its own
 * default. save picks the editor method from the value's runtime type. save2 and get2 take raw
 * string keys in the same file, so a raw key equal to a constant's name, such as "UserID", reaches
 * the same entry as Str.UserID.
 */
package com.hk.calnovan.base;

import android.content.Context;
import android.content.SharedPreferences;

public class UtilPre {
	/**
	 * Each constant's name() is the stored key. Renaming a constant therefore leaves values saved
	 * under the old name unreachable.
	 */
	public enum Str {
		CompanyID,APIKey,ServiceURL,LicenseKey,UserCode,StockID,StockCode,StockName,newCrashFileName,SysModel,BluetoothAddress,IMEI,UserID,
		rightBrowse,rightInsert,
		MoveOutStockID,MoveOutStockName,MoveReqInStockName,MoveReqInStockID,SalOrderStockName,SalOrderStockID,DeviceModel,

		EntryOutBillStockID,EntryOutBillStockCode,EntryOutBillStockName,IsOccupySourceBill, IsScanType,//单据配置

		SubStringCount,EleLabelPower,PrintWidth//设备配置

		,CustomValueCodes,CustomValueNames,CustomValueSort,//存储自定义的参数值

		ShopID,decimal,CashierID,OnDutyNo,ClassID,CheckCounterID,
		CheckCounterName,ShopName,decimalName,CashierName,ClassName,PersonnelName,BrithDay,
		IsHighestPriority,CustomerID,Date,BillNo,SmallTicketNo,PersonnelID,Remark,VIPNO,VIPCode,VIPDiscount,CardTypeID,CardID,
		IsIntegralRatePrior,IntegralRate,IntegralRateType,MinIntegralPOSDiscount,IntegralExpType,isPrint,AlipayNo,AlipayName,WXPayNo,WXPayName,POSCompany,
		VIPDiscountold,orgDiscount,RoundStyle,RoundStyleName,MoneyDecimal,detailDecimal,Personnelitem
	}

	public static String get(Context context, Str value) {
		SharedPreferences settings = getSharedPreferences(context);
		// This behaves the same as getString(context, value): a missing key gives "".
		String result = settings.getString(value.name(), "");
		return result;
	}

	public static int getInt(Context context, Str value) {
		SharedPreferences settings = getSharedPreferences(context);
		// SharedPreferences throws ClassCastException if this key was saved with a different type,
		// for example as a String.
		int result = settings.getInt(value.name(), 0);
		return result;
	}
	public static Long getLong(Context context, Str value) {
		SharedPreferences settings = getSharedPreferences(context);
		// The primitive long is autoboxed, so a missing key gives 0L and never null.
		Long result = settings.getLong(value.name(), 0L);
		return result;
	}

	public static String getString(Context context, Str value) {
		SharedPreferences settings = getSharedPreferences(context);
		String result = settings.getString(value.name(), "");
		return result;
	}
	public static String getString(Context context, Str value,String defValue) {
		SharedPreferences settings = getSharedPreferences(context);
		String result = settings.getString(value.name(), defValue);
		return result;
	}

	public static Boolean getBoolean(Context context, Str value) {
		SharedPreferences settings = getSharedPreferences(context);
		Boolean result = settings.getBoolean(value.name(), false);
		return result;
	}
	public static Boolean getBoolean(Context context, Str value,boolean defValue) {
		SharedPreferences settings = getSharedPreferences(context);
		Boolean result = settings.getBoolean(value.name(), defValue);
		return result;
	}
	
	public static Float getSharedPreFloat(Context context,
			Str k) {
		SharedPreferences settings = getSharedPreferences(context);
		Float result =  settings.getFloat(k.name(), 0f);
		return result;
	}

	/** 保存值 */
	public static void save(Context context, Str key, Object value) {
		SharedPreferences settings = getSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// If the value is null or of another type, such as Double, nothing is put. commit still
		// runs and the existing entry stays unchanged.
		if (value instanceof String)
			editor.putString(key.name(), (String) value);
		else if (value instanceof Long)
			editor.putLong(key.name(), (Long) value);
		else if (value instanceof Integer)
			editor.putInt(key.name(), (Integer) value);
		else if (value instanceof Boolean)
			editor.putBoolean(key.name(), (Boolean) value);
		else if(value instanceof Float) {
			editor.putFloat(key.name(), (Float) value);
		}
		// commit writes to disk synchronously on the calling thread. Its boolean result is
		// ignored.
		editor.commit();
	}

	/**
	 * The key is used as given, with no link to the Str constants.
	 */
	public static void save2(Context context, String key, String value) {
		SharedPreferences settings = getSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public static String get2(Context context, String value){
		String result = getSharedPreferences(context).getString(value, "");
		return result;
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		SharedPreferences settings = context.getSharedPreferences("hk",
				Context.MODE_PRIVATE);
		return settings;
	}
}
