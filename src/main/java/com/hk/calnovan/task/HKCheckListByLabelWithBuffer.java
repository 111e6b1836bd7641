/*
 * Works like the plain label-driven checklist, but it fetches with the buffered flag set and shows
 * a refresh button. On refresh, the label's entry is deleted through NetTaskBufferDao, the list is
 * hidden and dropped, and showAsDropDown runs again. Because checkList is then null, a new fetch
 * rebuilds the list from the server. Subclasses receive the selection through onOK.
 */
package com.hk.calnovan.task;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;

import com.hk.bravarex.db.NetTaskBufferDao;
import com.hk.calnovan.HKCheckList;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public  abstract class HKCheckListByLabelWithBuffer {
	Activity activity;
	String label;
	String[] params;
	String idColumn;
	String showColumn;
	
	HKCheckList checkList;
	NetTaskBufferDao dao ;
	
	public HKCheckListByLabelWithBuffer(Activity activity,String label, String[] params,String idColumn, String showColumn) {
		super();
		this.activity=activity;
		this.label = label;
		this.params = params;
		this.idColumn = idColumn;
		this.showColumn = showColumn;
		dao = new NetTaskBufferDao(activity);
	}

	/**
	 * Builds a new list around the fetched table and shows it. Every refresh replaces checkList
	 * through this path.
	 */
	private void showCheckList(final DataTable table,final View parent) {
		checkList=new HKCheckList(activity, table,idColumn,showColumn) {							
			@Override
			public void onOK(SparseBooleanArray listSelected, String ids,
					String names) {
				HKCheckListByLabelWithBuffer.this.onOK(listSelected,ids,names);
			}
			@Override
			public  void onRefresh()
			{
				// Order matters here. The buffer entry must be gone before showAsDropDown runs,
				// and checkList must be null, or the old list would simply be shown again.
				dao.deleteBuffer(label);
				checkList.hide();
				checkList=null;
				showAsDropDown(parent);
			}
		};
		checkList.showAsDropDown(parent);
		checkList.setRefreshButtonVisibility(true);
	}
	
	public void showAsDropDown(final View parent) {
		if(checkList==null)
		{		
			// The last argument is true here, the same flag that the table-task classes pass as
			// isBuffer.
			TaskGetTableByLabel task=new TaskGetTableByLabel(activity,label, params,true) {
				
				@Override
				protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk,
						String msg, ArrayList<String> list) {
					showCheckList(table,parent);
				}
			};
			task.execute();			
		}
		else
			checkList.showAsDropDown(parent);
	}

	/**
	 * Precondition: a fetch must already have succeeded; before that checkList is null.
	 */
	public void hide()
	{
		checkList.hide();
	}
	
	public abstract void onOK(SparseBooleanArray listSelected, String ids,
			String names) ;
}
