/*
 * Fetches up to ten result tables from the server for a query label and its parameters, with an
 * optional local buffer keyed by label and a joined parameter string. execute checks the label and
 * looks in the buffer. It then either runs the background request, where doInThread calls HKNet,
 * or passes the cached text straight to onTaskFinish. onTaskFinish parses the JSON and shows a
 * dialog on a failure status. Otherwise it replaces the body with the decompressed CompressData
 * field, builds a DataTable from each of list0 to list9, hands them to the subclass's
 * onTaskSuccess, and buffers results that came from the network.
 */
package com.hk.bravarex.m9Print;

import android.app.Activity;

import com.hk.bravarex.db.NetTaskBufferDao;
import com.hk.bravarex.pojo.NetTaskBuffer;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.TaskBase;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataTable;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成功-tables
 * 
 */
public abstract class TaskGetTablesByLabels extends TaskBase {

	String label;
	/**
	 * Passed to HKNet unchanged; when buffering, it is also joined into paramStr once in the
	 * constructor, so changing the array afterwards leaves the buffer key stale.
	 */
	protected String[] paramArray;
	/**
	 * The three tables are set only by the first constructor and forwarded to HKNet as request
	 * data.
	 */
	JSONArray table0;
	JSONArray table1;
	JSONArray table2;

	/**
	 * Buffer key built from paramArray, stays empty when buffering is off.
	 */
	String paramStr = "";
	boolean isResultFromLocal = false;

	boolean isUseBuffer = false; // 是否使用本地缓冲
	/**
	 * When true, the readable payload is taken from CompressData rather than from the outer
	 * response object.
	 */
	boolean isCompress = true; // 是否使用压缩，与服务器交互使用。
	NetTaskBufferDao bufferDao; // 本地缓冲

	/**
	 * Leaves isUseBuffer false and bufferDao null, so every buffer step is skipped for tasks built
	 * this way.
	 */
	public TaskGetTablesByLabels(Activity activity, String label, String[] paramArray, JSONArray table0, JSONArray table1, JSONArray table2) {
		super(activity);
		this.label = label;
		this.paramArray = paramArray;
		this.table0 = table0;
		this.table1 = table1;
		this.table2 = table2;
	}

	public TaskGetTablesByLabels(Activity activity, String label, String[] paramArray, boolean isUseBuffer) {
		super(activity);
		this.label = label;
		this.paramArray = paramArray;
		this.isUseBuffer = isUseBuffer;
		// bufferDao and paramStr are created only here, and every later use is guarded by
		// isUseBuffer.
		if (isUseBuffer) {
			bufferDao = new NetTaskBufferDao(activity);
			iniParamStr();
		}
	}

	/**
	 * Each parameter is followed by ",~,", so {"A","B"} gives "A,~,B,~," and null gives "".
	 */
	private void iniParamStr() {
		paramStr = "";
		if (paramArray != null) {
			StringBuffer sb = new StringBuffer();
			for (String prarm : paramArray) {
				sb.append(prarm).append(",~,");
			}
			paramStr = sb.toString();
		}
	}

	@Override
	public void execute() {

		if (Util.isNull(label)) {
			toast("调用服务失败,数据库语句为空.");
			return;
		}

		// 读取本地缓冲
		String result = null;
		// A cached result skips the network call; isResultFromLocal then tells onTaskFinish not to
		// save it again.
		if (isUseBuffer) {
			result = bufferDao.getBuffer(label, paramStr);
		}

		if (Util.isNull(result)) { // 无本地缓冲
			isResultFromLocal = false;
			super.execute();
		} else {// 有本地缓冲
			isResultFromLocal = true;
			System.out.println("buffer:" + result);
			onTaskFinish(result);
		}
	}

	/** 刷新 */
	public void executeWithRefresh() {
		// Dropping the entry first makes execute miss the buffer, fetch from the network and save
		// the fresh result.
		if (isUseBuffer) {
			bufferDao.deleteBuffer(label, paramStr);
		}
		execute();
	}

	public void onTaskFailed(String errMsg) {
		// Background runs fail silently with no dialog.
		if (isExecuteInBackground) {
			return;
		}
		String msg = Util.isNull(errMsg) ? "获取任务失败!" : errMsg;
		HKDialog1 dailog = new HKDialog1(activity, msg);
		dailog.show();
	}

	/** 生成表格:异常将返回null */
	DataTable createDataTable(JSONObject jsonObj, String listName) {
		DataTable table = null;
		try {
			// A missing, non-array or empty list leaves a null table, so callers must accept null
			// slots.
			JSONArray jsonArr = jsonObj.optJSONArray(listName);
			if (jsonArr != null && jsonArr.length() > 0) {
				table = new DataTable(jsonArr);
			}
		} catch (Exception e) {
			System.out.println("生成表格失败:" + listName + ":" + e.getMessage());
		}

		return table;
	}

	@Override
	protected String doInThread() {
		return HKNet.TaskGetTablesByLabels(label, paramArray, table0, table1, table2);
	}

	@Override
	protected void onTaskFinish(String result) {
		try {
			JSONObject jsonObj = new JSONObject(result);
			// The status is read from the outer object before decompression, so a failure response
			// needs no CompressData.
			if (!HKNet.isNetWorkSuccess(jsonObj)) { // 获取数据失败
				onTaskFailed(HKNet.getMsg(jsonObj));
			} else {// 生成表格

				// 解压缩数据
				if (isCompress) {
					String CompressData = jsonObj.optString("CompressData");
					if (CompressData != null) {
						System.out.println("resultLength:" + CompressData.length());
					}
					String GZipStr = Util.uncompressToString(Util.getBytesFromBase64(CompressData));
					if (GZipStr != null) {
						System.out.println("GZipStrLength:" + GZipStr.length());
						System.out.println("GZipStr:" + GZipStr);
					}
					// The decompressed text goes through Util.replaceNullValues before it is
					// parsed into the object that replaces jsonObj.
					GZipStr = Util.replaceNullValues(GZipStr);
					jsonObj = new JSONObject(GZipStr);
				}

				// 定义表格
				DataTable dt0 = createDataTable(jsonObj, "list0");
				DataTable dt1 = createDataTable(jsonObj, "list1");
				DataTable dt2 = createDataTable(jsonObj, "list2");
				DataTable dt3 = createDataTable(jsonObj, "list3");
				DataTable dt4 = createDataTable(jsonObj, "list4");
				DataTable dt5 = createDataTable(jsonObj, "list5");
				DataTable dt6 = createDataTable(jsonObj, "list6");
				DataTable dt7 = createDataTable(jsonObj, "list7");
				DataTable dt8 = createDataTable(jsonObj, "list8");
				DataTable dt9 = createDataTable(jsonObj, "list9");

				// Always ten slots, and slot i holds "list" + i or null.
				DataTable[] dataSet = { dt0, dt1, dt2, dt3, dt4, dt5, dt6, dt7, dt8, dt9, };
				onTaskSuccess(dataSet,
						HKNet.getIsAsk(jsonObj),
						HKNet.getMsg(jsonObj),
						HKNet.getMsgList(jsonObj));

				// 保存到本地缓冲
				if (!isResultFromLocal && isUseBuffer) {
					NetTaskBuffer buf = new NetTaskBuffer(label, paramStr, result);
					bufferDao.save(buf);
				}
				
			}

		} catch (JSONException e) {
			// The suffixes 002, 102 and 202 tell JSON, IO and other failures apart in the dialog.
			onTaskFailed("数据解析失败!002");
			toast("解析数据失败:" + e.toString());
			System.out.println("解析数据失败:" + e.toString() + "\n result:" + result);
		} catch (IOException e) {
			onTaskFailed("数据解析失败!102");
			toast("解析数据失败102:" + e.toString());
			System.out.println("解析数据失败102:" + e.toString() + "\n result:" + result);
		} catch (Exception e) {
			onTaskFailed("数据解析失败!202");
			toast("解析数据失败202:" + e.toString());
			System.out.println("解析数据失败202:" + e.toString() + "\n result:" + result);
		}
	}

	/**
	 * 数据获取成功后回调。
	 * 
	 * @param dataSet
	 * @param isAsk
	 * @param message
	 * @param messageList
	 */
	public abstract void onTaskSuccess(DataTable[] dataSet, boolean isAsk, String message, ArrayList<String> messageList);

}
