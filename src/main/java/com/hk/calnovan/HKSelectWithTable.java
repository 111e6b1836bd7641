/*
 * Shows a single-choice dialog that lists the rows of a DataTable through HKDataTableAdapter3 over
 * the given column names, with optional column headers and optional clear and refresh buttons. The
 * constructors only store data. onCreate finds the views, wires or hides the buttons according to
 * isUseBuff, and sets the title and width. ini then builds the adapter and the headers. Tapping a
 * row passes that DataRow to onSelect and closes the dialog, while clear and refresh call onClear
 * and onRefresh and leave the dialog open.
 */
package com.hk.calnovan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.HKDataTableAdapter3;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

public abstract class HKSelectWithTable extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener
{
	Context context;
	DataTable table;
	/**
	 * cTitles is set only by the constructor that takes arrays; the other constructors leave it
	 * null, which hides every header.
	 */
	String[] cNames,cTitles;
	
	int mTextSize = 20;
	/**
	 * When false, the clear and refresh buttons are hidden and get no listener.
	 */
	boolean isUseBuff = false;
	
	public String title;
	private TextView vTitle;
	private ListView vList;
	private Button vClear;
	private Button vRefresh;
	private TextView vColumn0;
	private TextView vColumn1;
	private TextView vColumn2;
	private HKDataTableAdapter3 adapter;
	
	public HKSelectWithTable(Context _context, DataTable dt, String cName, boolean _isUseBuff)
	{
	    super(_context);
		context = _context;
		table = dt;
		cNames = new String[]{cName};
		isUseBuff = _isUseBuff;
	}
	
	public HKSelectWithTable(Context _context,DataTable dt, String[] pCNames, String[] _cTitles, boolean _isUseBuff)
	{
		super(_context);
		context = _context;
		table = dt;
		cNames = pCNames;
		cTitles = _cTitles;
		isUseBuff = _isUseBuff;
	}
	
	public HKSelectWithTable(Context _context, String _title, DataTable dt, String cName, boolean _isUseBuff){
		super(_context);
		title = _title;
		context = _context;
		table = dt;
		cNames = new String[]{cName};
		isUseBuff = _isUseBuff;
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 設定Dialog沒有ActionBar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(-1);
	    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hk_popup_select_3);
				
		vTitle = (TextView) findViewById(R.id.hk_popup_select_3_title);		
		vList = (ListView) findViewById(R.id.hk_popup_select_3_list);
		vClear = (Button) findViewById(R.id.hk_popup_select_3_clear);
		vRefresh =(Button) findViewById(R.id.hk_popup_select_3_refresh);
		vColumn0 = (TextView) findViewById(R.id.hk_popup_select_3_column0);
		vColumn1 = (TextView) findViewById(R.id.hk_popup_select_3_column1);
		vColumn2 = (TextView) findViewById(R.id.hk_popup_select_3_column2);
		
								
		if(isUseBuff)
		{
			vClear.setOnClickListener(this);
			vRefresh.setOnClickListener(this);
		}else
		{
			vClear.setVisibility(View.GONE);
			vRefresh.setVisibility(View.GONE);
		}
		
		vList.setOnItemClickListener(this);
		
		if (!Util.isNull(title))
			vTitle.setText(title);
		ViewGroup.LayoutParams p = getWindow().getAttributes();
		// The width is 320 dp turned into pixels.
		if(p != null)
			p.width = Util.dip2px(context, 320);
		
		setCanceledOnTouchOutside(true);
		
		ini();
	}
	
	private void ini()
	{		
		adapter = new HKDataTableAdapter3(context, table, cNames);
		vList.setAdapter(adapter);
		if(cTitles != null && cTitles.length > 0)
		{
			// With one title, column 0 gets its text but is then hidden together with column 1, so
			// no header shows. Two titles show columns 0 and 1, and three or more show all three.
			if(cTitles.length >= 1)
				vColumn0.setText(cTitles[0]);
			if(cTitles.length >= 2)
				vColumn1.setText(cTitles[1]);
			else
			{
				vColumn0.setVisibility(View.GONE);
				vColumn1.setVisibility(View.GONE);
			}
			if(cTitles.length >= 3)
				vColumn2.setText(cTitles[2]);
			else
				vColumn2.setVisibility(View.GONE);
		}else
		{
			vColumn0.setVisibility(View.GONE);
			vColumn1.setVisibility(View.GONE);
			vColumn2.setVisibility(View.GONE);
		}
	}
	public void setHeight(int h)
	{
		// h is a pixel height written into the window attributes.
		ViewGroup.LayoutParams p = getWindow().getAttributes();
		if(p != null)
			p.height = h;
	}

	public abstract void onSelect(DataRow dr);
	
	public abstract void onClear();
	
	public abstract void onRefresh();
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back closes the dialog; returning true for every key consumes all key events.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			dismiss();
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The position maps straight into table.rows, so the adapter must list rows in table
		// order.
		DataRow dr = table.rows.get(position);
		onSelect(dr);
		
		dismiss();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.hk_popup_select_3_clear:
			onClear();
			break;
		case R.id.hk_popup_select_3_refresh:
			onRefresh();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The buttons are found in onCreate, so this and setBtnRefreshVisiable need it to have run.
	 */
	protected void setBtnClearVisiable(int visiable){
		vClear.setVisibility(visiable);
	}
	
	protected void setBtnRefreshVisiable(int visiable)
	{
		vRefresh.setVisibility(visiable);
	}
}
