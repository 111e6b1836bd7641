package com.hk.calnovan.task;

import android.app.Activity;

import com.hk.calnovan.TaskBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Like TaskSubmitTableByLabel, with up to three tables (table0..table2; null ones are left out).
 */
public abstract class TaskSubmitTablesByLabel extends TaskBase {
	String label;
	protected String[] paramArray;
	JSONArray table0, table1, table2;

	public TaskSubmitTablesByLabel(Activity activity, String label, String[] params, JSONArray table0,
			JSONArray table1, JSONArray table2) {
		super(activity);
		this.label = label;
		this.paramArray = params;
		this.table0 = table0;
		this.table1 = table1;
		this.table2 = table2;
	}

	public abstract void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList);

	@Override
	protected String doInThread() {
		return HKNet.submitTablesByLabel(label, paramArray, table0, table1, table2);
	}

	@Override
	protected void onTaskFinish(String result) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(result);
		} catch (Exception e) {
			System.out.println("解析数据失败:" + e.toString() + "\n result:" + result);
			onTaskOver(false, false, "数据解析失败!" + e.toString(), null);
			return;
		}
		onTaskOver(HKNet.isNetWorkSuccess(jsonObj), HKNet.getIsAsk(jsonObj), HKNet.getMsg(jsonObj),
				HKNet.getMsgList(jsonObj));
	}
}
