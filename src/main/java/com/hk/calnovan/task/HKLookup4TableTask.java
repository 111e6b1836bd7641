/*
 * Extends HKLookup4Table so its table is loaded from the server by label instead of being passed
 * in; both constructors pass null for the table. show fetches only while no table is loaded, hands
 * the result to ini, and then displays it through the parent. Refresh calls clearData, deletes the
 * label's buffered entry, and calls show again. The isBuffer flag is passed through to
 * TaskGetTableByLabel on each fetch.
 */
package com.hk.calnovan.task;

import android.app.Activity;

import com.hk.bravarex.db.NetTaskBufferDao;
import com.hk.calnovan.HKLookup4Table;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public abstract class HKLookup4TableTask extends HKLookup4Table {
	boolean isBuffer=false;
	String label;
	String[] param;
	
	NetTaskBufferDao dao ;
	
	
	public HKLookup4TableTask(Activity activity, String dailogTitle,
			String label,String[] param, String idColumn, String colCode, String colName,boolean isBuffer) {
		super(activity, dailogTitle, null,idColumn, colCode, colName);
		this.label=label;
		this.param=param;
		dao = new NetTaskBufferDao(activity);
		// isShowRefreshButton is inherited; setting it here enables the refresh path that leads to
		// onRefresh.
		isShowRefreshButton=true;
		this.isBuffer=isBuffer;
	}
	public HKLookup4TableTask(Activity activity,
			String label,String[] param, String idColumn, String colCode, String colName,boolean isBuffer) {
		super(activity, null,idColumn, colCode, colName);
		this.label=label;
		this.param=param;
		dao = new NetTaskBufferDao(activity);
		isShowRefreshButton=true;
		this.isBuffer=isBuffer;
	}
	
	@Override
	protected void onRefresh() {
		clearData();		
		dao.deleteBuffer(label);
		show();
	}
	
	@Override
	public void show() {
		// table is the inherited field; null means nothing is loaded yet, so the asynchronous
		// fetch runs instead of displaying.
		if(table==null)
		{
			TaskGetTableByLabel task=new TaskGetTableByLabel(activity, label, param,isBuffer) {
				
				@Override
				protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk,
						String msg, ArrayList<String> list) {
					doShow(table);
				}
			};
			task.execute();
		}
		else
			super.show();
	}
	/**
	 * ini must run before super.show so the parent has the fetched table to display.
	 */
	private void doShow(DataTable dt)
	{
		ini(dt);
		super.show();
	}
}
