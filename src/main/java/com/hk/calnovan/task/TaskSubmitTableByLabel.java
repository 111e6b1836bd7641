package com.hk.calnovan.task;

import android.app.Activity;

import com.hk.calnovan.TaskBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends one table with the parameters of a label. onTaskOver gets the outcome, failures included
 * (isOk false, msg the error), and the caller shows it.
 */
public abstract class TaskSubmitTableByLabel extends TaskBase {
	String label;
	protected String[] paramArray;
	JSONArray table;

	public TaskSubmitTableByLabel(Activity activity, String label, String[] params, JSONArray table) {
		super(activity);
		this.label = label;
		this.paramArray = params;
		this.table = table;
	}

	public abstract void onTaskOver(boolean isOk, boolean isAsk, String msg, ArrayList<String> msgList);

	@Override
	protected String doInThread() {
		return HKNet.submitTableByLabel(label, paramArray, table);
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
