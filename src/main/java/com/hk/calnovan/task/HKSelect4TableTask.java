/*
 * Extends HKSelect4Table so its table is loaded from the server by label; both constructors pass
 * null for the table. show fetches only while table is null, passes the result to ini, and then
 * displays it through the parent. Refresh nulls table and deletes the label's buffered entry, so
 * the next show goes back to the server. The isBuffer flag is forwarded on each fetch.
 */
package com.hk.calnovan.task;

import android.app.Activity;

import com.hk.bravarex.db.NetTaskBufferDao;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public abstract class HKSelect4TableTask extends HKSelect4Table {
	boolean isBuffer=false;
	String label;
	String[] param;
	
	NetTaskBufferDao dao ;
	
	
	public HKSelect4TableTask(Activity activity, String dailogTitle,
			String label,String[] param, String idColumn, String nameColumn,boolean isBuffer) {
		super(activity, dailogTitle, null,idColumn, nameColumn);
		this.label=label;
		this.param=param;
		dao = new NetTaskBufferDao(activity);
		this.isBuffer=isBuffer;
		isShowRefreshButton=true;
	}
	public HKSelect4TableTask(Activity activity,
			String label,String[] param, String idColumn, String nameColumn,boolean isBuffer) {
		super(activity, null,idColumn, nameColumn);
		this.label=label;
		this.param=param;
		dao = new NetTaskBufferDao(activity);
		this.isBuffer=isBuffer;
		isShowRefreshButton=true;
	}
	
	/**
	 * Nulling table is what sends show into the fetch branch. The buffer entry is deleted first,
	 * so a buffered fetch does not return the same stale data.
	 */
	@Override
	protected void onRefresh() {	
		table=null;
		dao.deleteBuffer(label);
		show();
	}
	
	@Override
	public void show() {
		// table is the inherited field; null means nothing is loaded yet.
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
	 * ini must run before super.show so the parent has the fetched rows to display.
	 */
	private void doShow(DataTable dt)
	{
		ini(dt);
		super.show();
	}
}
