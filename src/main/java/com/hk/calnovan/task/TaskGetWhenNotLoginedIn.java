package com.hk.calnovan.task;

import android.app.Activity;

import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.TaskBase;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls made before login (login itself, crash reports, advice). The reply carries up to ten
 * tables list0..list9 and MsgList, in CompressData like TaskGetTablesByLabel, or plain.
 */
public abstract class TaskGetWhenNotLoginedIn extends TaskBase {
	String label;
	protected String[] paramArray;

	public TaskGetWhenNotLoginedIn(Activity activity, String label, String[] params) {
		super(activity);
		this.label = label;
		this.paramArray = params;
	}

	/** ds always has ten slots; a missing or empty list gives a null slot. */
	public abstract void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList);

	/** result is null when the reply could not be read. Shows the message unless run in background. */
	public void onTaskFailed(JSONObject result, String message) {
		if (!isExecuteInBackground) {
			new HKDialog1(activity, Util.isNull(message) ? "获取任务失败!" : message).show();
		}
	}

	@Override
	protected String doInThread() {
		return HKNet.getWhenNotLoginedIn(label, paramArray);
	}

	@Override
	protected void onTaskFinish(String result) {
		JSONObject jsonObj;
		DataTable[] ds = new DataTable[10];
		try {
			jsonObj = new JSONObject(result);
			if (!HKNet.isNetWorkSuccess(jsonObj)) {
				onTaskFailed(jsonObj, HKNet.getMsg(jsonObj));
				return;
			}
			String compressData = jsonObj.optString("CompressData");
			if (!Util.isNull(compressData)) {
				String text = Util.uncompressToString(Util.getBytesFromBase64(compressData));
				jsonObj = new JSONObject(Util.replaceNullValues(text));
			}
			for (int i = 0; i < ds.length; i++) {
				JSONArray arr = jsonObj.optJSONArray("list" + i);
				if (arr != null && arr.length() > 0)
					ds[i] = new DataTable(arr);
			}
		} catch (Exception e) {
			System.out.println("解析数据失败:" + e.toString() + "\n result:" + result);
			onTaskFailed(null, "数据解析失败!" + e.toString());
			return;
		}
		onTaskSuccess(ds, HKNet.getIsAsk(jsonObj), HKNet.getMsg(jsonObj), HKNet.getMsgList(jsonObj));
	}
}
