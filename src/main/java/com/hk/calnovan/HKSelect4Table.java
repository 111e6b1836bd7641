/*
 * Shows the rows of a DataTable as a tappable list of their name-column values, hands the chosen
 * row with its id and name values to the subclass's onItemClick, and then closes. The constructors
 * and fields only store settings, and onCreate applies them when the dialog is first shown. ini
 * can swap the rows before or after that. Subclasses supply onItemClick and may override
 * onRefresh, which can pass new rows to ini.
 */
package com.hk.calnovan;

import android.app.Activity;
import android.app.Dialog;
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

/**
 * Picks one row of a DataTable, listed by its name column. The clear button reports menuIndex -1
 * with no row; the refresh button calls onRefresh.
 */
public abstract class HKSelect4Table extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener
{
	protected Activity activity;
	protected DataTable table;
	protected boolean isShowRefreshButton = false;
	/** Whether the clear button shows; applied by setVisibility4vClear. */
	protected boolean isVisibility = true;
	String title;
	String idColumn;
	String nameColumn;

	private TextView vTitle;
	private ListView vList;
	private Button vClear;
	private Button vRefresh;

	public HKSelect4Table(Activity activity, String title, DataTable table, String idColumn, String nameColumn)
	{
		// This constructor delegates first, so the title is only stored here; onCreate puts it on
		// the view later.
		this(activity, table, idColumn, nameColumn);
		this.title = title;
	}

	public HKSelect4Table(Activity activity, DataTable table, String idColumn, String nameColumn)
	{
		super(activity);
		this.activity = activity;
		this.table = table;
		this.idColumn = idColumn;
		this.nameColumn = nameColumn;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The no-title window feature has to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hk_popup_select_3);

		vTitle = (TextView) findViewById(R.id.hk_popup_select_3_title);
		vList = (ListView) findViewById(R.id.hk_popup_select_3_list);
		vClear = (Button) findViewById(R.id.hk_popup_select_3_clear);
		vRefresh = (Button) findViewById(R.id.hk_popup_select_3_refresh);
		// Three column views of the shared layout are hidden, so only the name column is listed.
		findViewById(R.id.hk_popup_select_3_column0).setVisibility(View.GONE);
		findViewById(R.id.hk_popup_select_3_column1).setVisibility(View.GONE);
		findViewById(R.id.hk_popup_select_3_column2).setVisibility(View.GONE);

		vClear.setOnClickListener(this);
		vRefresh.setOnClickListener(this);
		vList.setOnItemClickListener(this);
		if (!Util.isNull(title))
			vTitle.setText(title);
		// isShowRefreshButton is read only here, so it must be set before the dialog is first
		// shown.
		vRefresh.setVisibility(isShowRefreshButton ? View.VISIBLE : View.GONE);
		setVisibility4vClear();

		// The window width is fixed at 320 dp, converted to pixels for the screen density.
		ViewGroup.LayoutParams p = getWindow().getAttributes();
		if (p != null)
			p.width = Util.dip2px(activity, 320);
		setCanceledOnTouchOutside(true);
		ini(table);
	}

	/**
	 * Sets the rows. Before onCreate it only stores the table, and onCreate lists it.
	 */
	protected void ini(DataTable dt)
	{
		table = dt;
		// Before onCreate the list view does not exist yet, so only the table is kept.
		if (vList == null) return;
		vList.setAdapter(new HKDataTableAdapter3(activity, dt, new String[]{nameColumn}));
	}

	protected void setVisibility4vClear()
	{
		if (vClear != null)
			vClear.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
	}

	/** Empty by default; subclasses reload the rows here. */
	protected void onRefresh()
	{
	}

	/** menuIndex is the row position, or -1 with dr null and empty id and name for clear. */
	public abstract void onItemClick(int menuIndex, DataRow dr, String id, String name);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		DataRow dr = (DataRow) parent.getItemAtPosition(position);
		// The row object comes from the adapter at the tapped position, and its id and name values
		// are read by column.
		onItemClick(position, dr, dr.get(idColumn), dr.get(nameColumn));
		dismiss();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.hk_popup_select_3_clear)
		{
			onItemClick(-1, null, "", "");
			dismiss();
		}
		else if (v.getId() == R.id.hk_popup_select_3_refresh)
			onRefresh();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
			dismiss();
		// Returns true for every key, so no key reaches the default dialog handling; back closes
		// the dialog and other keys do nothing.
		return true;
	}
}
