/*
 * Runs a labelled server task with string parameters and optional detail lines, then routes the
 * JSON reply. doInThread fetches the reply through HKNet, and onTaskFinish parses it. On success
 * it calls the abstract onTaskSuccess with the ask flag, message and message list; otherwise
 * onTaskFailed shows a dialog.
 */
package com.hk.calnovan.task;

import android.app.Activity;

import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.TaskBase;
import com.hk.calnovan.base.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求并按标签执行任务
 */
public abstract class TaskExcuteByLabel extends TaskBase {
	String label;
	String[] arrParam;
	ArrayList<String> listDetail;
	public TaskExcuteByLabel(Activity context, String label, String[] arr) {
		super(context);
		this.label = label;
		this.arrParam = arr;
		// An empty or null label only triggers a toast; construction still completes and the task
		// can still be run.
		if (label == null || "".equals(label)) {
			toast("任务标签不能为空!");
		}
	}
    public TaskExcuteByLabel(Activity context, String label, String[] arr,ArrayList<String> listDetail) {
		this(context,label,arr);
		this.listDetail=listDetail;
	}

	public abstract void onTaskSuccess(boolean isAsk,String msg,ArrayList<String> msgList);

	public void onTaskFailed(String msg) {
		// A null or empty server message falls back to a generic failure text.
		String s = Util.isNull(msg) ? "操作失败!" : msg;
		HKDialog1 dailog = new HKDialog1(activity, s);
		dailog.show();
	}

	@Override
	protected String doInThread() {
		return HKNet.executeTaskByLabel(label, arrParam,listDetail);
	}

	@Override
	protected void onTaskFinish(String result) {
		try {
			JSONObject jsonObj = new JSONObject(result);
			boolean success = HKNet.isNetWorkSuccess(jsonObj);
			if (success) {
				onTaskSuccess(HKNet.getIsAsk(jsonObj),HKNet.getMsg(jsonObj),HKNet.getMsgList(jsonObj));
			} else {
				onTaskFailed(HKNet.getMsg(jsonObj));
			}
		} catch (JSONException e) {
			onTaskFailed(e.toString());
			System.out.println("解析数据失败:" + e.toString() + "\n result:" + result);
		}
	}

}
