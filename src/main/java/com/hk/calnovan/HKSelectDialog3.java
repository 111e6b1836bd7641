/*
 * Shows a single-choice list dialog fed by a list of KeyValue pairs, so the entries keep that
 * list's order and any duplicates. The constructor splits each pair into parallel key and name
 * lists. onCreate sets the layout, title and width and binds the names to an HKPopupMenuAdapter. A
 * tap passes the position, key and name to the abstract onItemClick overload and then closes the
 * dialog.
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
import android.widget.ListView;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.HKPopupMenuAdapter;
import com.hk.calnovan.base.Util;

import java.util.ArrayList;

public abstract class HKSelectDialog3 extends Dialog implements AdapterView.OnItemClickListener
{	
	String title;
	int mTextSize = 20;
	Context context;
	ArrayList<String> listKey;
	ArrayList<String> listName;
	
	private TextView titleView;
	private ListView vList;
	private HKPopupMenuAdapter adapter;
	
	public HKSelectDialog3(Context context, String _title, ArrayList<KeyValue> values)
	{
		this(context, values);
		title = _title;
	}
	
	public HKSelectDialog3(Context _context, ArrayList<KeyValue> values)
	{
	    super(_context);
		context = _context;
		listKey = new ArrayList<String>();
		listName = new ArrayList<String>();
		
		// Key and value go in at the same index, which onItemClick relies on.
		for(KeyValue obj : values)
		{
			listKey.add(obj.key);
			listName.add(obj.value);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 設定Dialog沒有ActionBar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(-1);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hk_popup_menu);
		
		titleView = (TextView) findViewById(R.id.hk_pop_menu_title);		
		vList = (ListView) findViewById(R.id.hk_pop_menu_list);
		vList.setOnItemClickListener(this);
		
		if (title != null)
			titleView.setText(title);
		// The width is 310 dp turned into pixels for the current device.
		ViewGroup.LayoutParams p = getWindow().getAttributes();
		if(p != null)
			p.width = Util.dip2px(context, 310);
		
		setCanceledOnTouchOutside(true);
		ini();
	}
	
	private void ini()
	{
		adapter = new HKPopupMenuAdapter(context, listName);
		vList.setAdapter(adapter);
	}
	
	public void setHeight(int h)
	{
		// h is a pixel height written into the window attributes.
		ViewGroup.LayoutParams p = getWindow().getAttributes();
		if(p != null)
			p.height = h;
	}
	
	public abstract void onItemClick(int index, String key, String name);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back closes the dialog; returning true for every key consumes all key events.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			dismiss();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		onItemClick(position, listKey.get(position), listName.get(position));
		dismiss();
	}
}
