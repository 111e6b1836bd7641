package com.hk.calnovan.task;

import android.app.Activity;

import org.json.JSONArray;

/**
 * Like TaskSubmitTableByLabel, with up to three tables (table0..table2; null ones are left out).
 */
public abstract class TaskSubmitTablesByLabel extends TaskSubmitTableByLabel {
	JSONArray table1, table2;

	public TaskSubmitTablesByLabel(Activity activity, String label, String[] params, JSONArray table0,
			JSONArray table1, JSONArray table2) {
		super(activity, label, params, table0);
		this.table1 = table1;
		this.table2 = table2;
	}

	@Override
	protected String doInThread() {
		return HKNet.submitTablesByLabel(label, paramArray, table, table1, table2);
	}
}
