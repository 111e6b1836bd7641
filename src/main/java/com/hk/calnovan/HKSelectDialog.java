/*
 * Lists a fixed array of texts without a title, reports the position of the tapped text to the
 * subclass's onItemClick(int), and then dismisses itself.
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

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.HKPopupMenuAdapter;
import com.hk.calnovan.base.Util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Single-choice list of texts, like HKSelectDialog3 without keys; reports the tapped index.
 */
public abstract class HKSelectDialog extends Dialog implements AdapterView.OnItemClickListener
{
	Context context;
	ArrayList<String> listName;

	public HKSelectDialog(Context context, String[] items)
	{
		super(context);
		this.context = context;
		// The items are copied into a new list, so later changes to the passed array do not show
		// in the dialog.
		listName = new ArrayList<String>(Arrays.asList(items));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hk_popup_menu);
		findViewById(R.id.hk_pop_menu_title).setVisibility(View.GONE);
		ListView vList = (ListView) findViewById(R.id.hk_pop_menu_list);
		vList.setOnItemClickListener(this);
		vList.setAdapter(new HKPopupMenuAdapter(context, listName));
		// The window width is fixed at 310 dp, converted to pixels.
		ViewGroup.LayoutParams p = getWindow().getAttributes();
		if (p != null)
			p.width = Util.dip2px(context, 310);
		setCanceledOnTouchOutside(true);
	}

	public abstract void onItemClick(int menuIndex);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position is also the index into the items array, because the adapter lists them in
		// order.
		onItemClick(position);
		dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
			dismiss();
		// Every key is consumed; only back has an effect, which is to close the dialog.
		return true;
	}
}
