/*
 * Shows a multi-select list dialog over the rows of a DataTable, where a tap toggles a row and a
 * status text shows how many rows are checked. The constructors store the table and the names of
 * the id, code and name columns. onCreate finds the views and calls ini, which builds an
 * HKLookupAdapter over the code and name columns and records checks by row position in the
 * adapter's listSelected. Select-all, invert and OK loop over positions 0 to size-1. OK turns the
 * checked rows into a quoted id list and a comma-joined name list and hands both to the subclass's
 * onOK.
 */
package com.hk.calnovan;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.HKLookupAdapter;
import com.hk.calnovan.adapter.Holder4Check;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataTable;

public abstract class HKLookup4Table extends Dialog implements View.OnClickListener
{
	protected Activity activity;
	protected DataTable table;
	private String title;
	private TextView vTitle; 
	private TextView vState;
	private ListView vList;
	private Button btSelectall;
	private Button btInvert;		
	private TextView btRefresh;		
	private Button btOK;
	private Button btClose;		
	private HKLookupAdapter adapter;
	
	private String idColumn;
	private String colName;
	private String colCode;	
	/**
	 * Count of checked rows shown in the status text; item clicks, select-all and invert adjust it
	 * directly instead of recounting.
	 */
	private int checkNum;	
	/**
	 * Row count taken from the table in ini; the loops in onClick only visit positions below it.
	 */
	private int size = 0;	
	
	/**
	 * Read by ini, so setting it before onCreate makes the refresh control visible once the views
	 * exist.
	 */
	protected boolean isShowRefreshButton = false;
	
	public HKLookup4Table(Activity activity, DataTable _table, String id, String code, String name)
	{
		super(activity);
		this.activity = activity;
		table = _table;
		idColumn= id;
		colCode = code;
		colName = name;		
	}
	
	public HKLookup4Table(Activity activity, String _title, DataTable _table, String id, String code, String name)
	{
		this(activity, _table, id, code, name);
		// Read in ini; a null or empty title leaves the title view as the layout has it.
		title = _title;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		// 設定Dialog沒有ActionBar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(-1);
	    
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hk_lookup);
		
		vTitle = (TextView) findViewById(R.id.hk_lookup_title);
		vState = (TextView) findViewById(R.id.hk_lookup_state);
		vList = (ListView) findViewById(R.id.hk_lookup_list);
		btSelectall = (Button) findViewById(R.id.hk_lookup_selectall);
		btInvert = (Button) findViewById(R.id.hk_lookup_invert);
		btRefresh = (TextView) findViewById(R.id.hk_lookup_refresh);
		btOK = (Button) findViewById(R.id.hk_lookup_ok);
		btClose = (Button) findViewById(R.id.hk_lookup_close);
		
		btRefresh.setOnClickListener(this);
		btSelectall.setOnClickListener(this);
		btInvert.setOnClickListener(this);
		btOK.setOnClickListener(this);
		btClose.setOnClickListener(this);
		
		setCanceledOnTouchOutside(true);

		// ini needs the views found above, so it runs last.
		ini(table);
	}
	
	/**
	 * Can be called again with another table: it builds a new adapter, resets the count to zero
	 * and takes the new row count.
	 */
	protected void ini(DataTable dt)
	{
		table = dt;
		// Before onCreate the views are null, so only the table is stored here and onCreate runs
		// ini again later.
		if(vTitle == null) return;
		if (!Util.isNull(title))
		{
			vTitle.setText(title);
			vTitle.setVisibility(View.VISIBLE);
		}
		
		// This only turns the control on; hiding it goes through setRefreshButtonVisibility.
		if(isShowRefreshButton)
			btRefresh.setVisibility(View.VISIBLE);

		adapter = new HKLookupAdapter(activity, dt, colCode, colName);
		checkNum = 0;
		vState.setText(activity.getResources().getString(R.string.main_util_select_left) +
				checkNum + activity.getResources().getString(R.string.main_util_select_right));
		size = dt.rows.size();
		vList.setAdapter(adapter);
		vList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// The row view's tag is expected to be the Holder4Check set by the adapter; its
				// checkbox is toggled and the new state stored by position so the loops in onClick
				// and onOK see it.
				Holder4Check holder = (Holder4Check) view.getTag();
				holder.vCheck.toggle();
				adapter.listSelected.put(position, holder.vCheck.isChecked());
				
				if(holder.vCheck.isChecked())
					checkNum ++;
				else
					checkNum --;
				String msg = activity.getResources().getString(R.string.main_util_select_left) +
						checkNum + activity.getResources().getString(R.string.main_util_select_right);
				vState.setText(msg);
			}
		});
	
	}
	
	private void dataChanged()
	{
		adapter.notifyDataSetChanged();
		String msg = activity.getResources().getString(R.string.main_util_select_left) +
				checkNum + activity.getResources().getString(R.string.main_util_select_right);
		vState.setText(msg);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.hk_lookup_selectall:
				for(int i=0; i<size; i++)
					adapter.listSelected.put(i, true);
				checkNum = size;
				dataChanged();								
				break;
			case R.id.hk_lookup_invert:
				// SparseBooleanArray.get returns false for positions never set, so those become
				// checked and add to the count; with 5 rows and 2 checked, the count ends at 3.
				for(int i=0; i<size; i++)
				{
					if(adapter.listSelected.get(i))
					{
						adapter.listSelected.put(i, false);
						checkNum --;
					}else
					{
						adapter.listSelected.put(i, true);
						checkNum ++;
					}
				}
				dataChanged();
				break;
			case R.id.hk_lookup_ok:			
				// The id list starts with a quote, and each checked row adds its id followed by
				// ','. For ids A and B this gives 'A','B',' and trimming two characters leaves
				// 'A','B'. With nothing checked it stays a lone quote of length 1 and becomes
				// empty.
				String ids = "'"; 
				String names = "";
				for(int i=0; i<size; i++)
				{
					if (adapter.listSelected.get(i))
					{
						ids += table.rows.get(i).get(idColumn);
						ids += "','";
						names += table.rows.get(i).get(colName);
						names += ",";
					}
				}
				
				if(ids.length() > 2)
					ids = ids.substring(0, ids.length()-2);
				else
					ids = "";
				
				// Names carry a trailing comma that is cut off, so X and Y give X,Y; no checks
				// gives an empty string.
				if(names.length() > 0)
					names = names.substring(0, names.length()-1);
				else
					names = "";			
				onOK(adapter.listSelected, ids, names);
				// hide rather than dismiss keeps the dialog and its adapter state for the next
				// show.
				hide();
				break;
			case R.id.hk_lookup_close:
				hide();
				break;
			case R.id.hk_lookup_refresh:
				onRefresh();
				break;
		}
	}
	
	protected void onRefresh(){}
	
	public void setRefreshButtonVisibility(boolean isShow)
	{
		isShowRefreshButton = isShow;
		// Before onCreate the button is null, so only the flag is stored and ini applies it later.
		if(btRefresh == null) return;
		if(isShow)
			btRefresh.setVisibility(View.VISIBLE);
		else
			btRefresh.setVisibility(View.GONE);
	}
	
	public abstract void onOK(SparseBooleanArray selectedList, String ids, String names);
	
	/**
	 * The list view must already exist, so this needs onCreate to have run.
	 */
	protected void clearData(){
		table = null;
		adapter = null;
		vList.setAdapter(null);
	}	
}
