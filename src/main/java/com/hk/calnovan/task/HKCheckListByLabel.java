/*
 * Shows a checkable drop-down whose rows come from a server table fetched by label. The first
 * showAsDropDown starts an asynchronous fetch and builds the list only when the fetch succeeds
 * with data. Later calls reuse that list, so this instance never fetches again. Subclasses receive
 * the user's selection through onOK.
 */
package com.hk.calnovan.task;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;

import com.hk.calnovan.HKCheckList;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public  abstract class HKCheckListByLabel {
	Activity activity;
	String label;
	String[] params;
	String idColumn;
	String showColumn;
	
	HKCheckList checkList;
	
	
	public HKCheckListByLabel(Activity activity,String label, String[] params,String idColumn, String showColumn) {
		super();
		this.activity=activity;
		this.label = label;
		this.params = params;
		this.idColumn = idColumn;
		this.showColumn = showColumn;
	}


	public void showAsDropDown(final View parent) {
		// checkList stays null until the fetch callback runs, so a second call made before then
		// starts another fetch.
		if(checkList==null)
		{		
			TaskGetTableByLabel task=new TaskGetTableByLabel(activity,label, params) {
				
				@Override
				protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk,
						String msg, ArrayList<String> list) {
					checkList=new HKCheckList(activity, table,idColumn,showColumn) {							
						@Override
						public void onOK(SparseBooleanArray listSelected, String ids,
								String names) {
							HKCheckListByLabel.this.onOK(listSelected,ids,names);
						}						
					};
					// The refresh button is hidden because this class has no way to refetch once
					// the list exists.
					checkList.setRefreshButtonVisibility(false);
					checkList.showAsDropDown(parent);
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
