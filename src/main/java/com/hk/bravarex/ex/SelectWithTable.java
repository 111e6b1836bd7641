/*
 * Shows a dialog that lists the rows of a DataTable with a filter box above them. Each row shows
 * its code, its name or both, depending on which column names are set. Typing passes the text to
 * the adapter's doFilter. Tapping a row hands the row and its id, code and name values to the
 * subclass's abstract onItemClick and then dismisses. The Clear button hides the dialog and calls
 * the same hook with a null row and empty strings. A table given to the constructor is rendered in
 * onCreate. refreshList builds on vList, which exists only after onCreate.
 */
package com.hk.bravarex.ex;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.CommonTableFilterAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

/**
 * 带有 “表格列表”的弹出对话框
 *	使用方法： 1、先初始化  2、再刷新表格
 */
public abstract class SelectWithTable  extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {
	protected Activity activity;
	protected DataTable table;
	protected Button vClear;
	private CommonTableFilterAdapter adapter; // 支持过滤
	private ListView vList;
	private EditText vFilter;
	private TextView titleView;
    private String  title;

	/**
	 * Column names used to read the row's values; the code or name column may be null or empty,
	 * which changes what each row displays.
	 */
	private String idColumn;
	private String codeColumn;
	private String nameColumn;

	/**
	 * @param idColumn
	 * 			主键显示
	 * @param codeColumn
	 * 			编码显示
	 * @param nameColumn
	 * 			名称显示
	 */
	public SelectWithTable(Activity activity,DataTable table,
								 String idColumn, String codeColumn, String nameColumn){
		super(activity);
		this.activity = activity;
		this.table = table;

		this.idColumn = idColumn;
		this.codeColumn = codeColumn;
		this.nameColumn = nameColumn;

	}

	public SelectWithTable(Activity activity, String title,DataTable table,
						   String idColumn, String codeColumn, String nameColumn){
		this(activity,table,idColumn,codeColumn,nameColumn);
		this.title= title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(-1);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.popup_menu);
		titleView=(TextView)findViewById(R.id.hk_pop_menu_title);
		vClear = (Button) findViewById(R.id.hk_pop_menu_clear);
		vFilter = (EditText) findViewById(R.id.hk_pop_menu_filter);
		vList = (ListView) findViewById(R.id.hk_pop_menu_list);

		vClear.setOnClickListener(this);
		vList.setOnItemClickListener(this);

		// The adapter may still be null when no table was given, so filtering is skipped until
		// refreshList has run.
		vFilter.addTextChangedListener(new TextWatcher2(){
			@Override
			public void onTextChanged(String str) {
				if(adapter!=null){
					adapter.doFilter(str);
				}
			}
		});
		// Subclasses can override this hook to hide the Clear button.
		setClearButtonVisible();
		//设置标题
		if(title!=null){
			titleView.setText(title);
		}
		WindowManager.LayoutParams  p=getWindow().getAttributes();
		if(p!=null){
			p.width= Util.dip2px(activity,310);// 设置对话框 宽度。
		}

		setCanceledOnTouchOutside(true);//外部点击取消
		// With a null table, the list stays empty until refreshList is called.
		if(table!=null){
			refreshList(table);
		}

	}

	/**
	 * 刷新列表
	 * @param table
	 * 				列表数据源
	 */
	public void refreshList(DataTable table){
		// A new adapter is built on every call and replaces the previous one in the list.
		this.table = table;
		adapter= new CommonTableFilterAdapter(activity,this.table,R.layout.i_col1){
			@Override
			public void convert(ViewHolder holder, DataRow item) {
				// With no code column only the name is shown, and with no name column only the
				// code; with both, code "A01" and name "Apple" display as "A01 Apple".
				if(codeColumn==null||"".equals(codeColumn)){
					holder.setText(R.id.i_col1_info1,item.get(nameColumn));
					//没有编码
				}else if(nameColumn==null||"".equals(nameColumn)){
					//有编码  没有名称  只显示编码
					holder.setText(R.id.i_col1_info1,item.get(codeColumn));
				}else{
					//有编码，有名称
					holder.setText(R.id.i_col1_info1,item.get(codeColumn)+" "+item.get(nameColumn));
				}
			}

			@Override
			protected String setFilterSourceStr(DataRow item) {
				// The filter always matches against code, a space, then name, whichever of them is
				// displayed.
				return item.get(codeColumn)+" "+item.get(nameColumn);
			}
		};

		vList.setAdapter(adapter);

	}

	/**
	 * 设置对话框高度
	 * @param height
	 */
	public void setHeight(int height){
		WindowManager.LayoutParams  p=getWindow().getAttributes();
		if(p!=null){
			p.height = height;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		return true;
	}

	/**
	 * 点击选项 触发，由子类去实现
	 * @param dr
	 * @param IDValue
	 * @param codeValue
	 * @param nameValue
	 */
	public abstract void onItemClick(DataRow dr,String IDValue,String codeValue,String nameValue);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is read from the adapter, the same source the list is showing.
		DataRow dr = adapter.getItem(position);  // 表格行数据

		onItemClick(dr, dr.get(idColumn),dr.get(codeColumn), dr.get(nameColumn));

		dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hk_pop_menu_clear:
			// 清除值
			hide();//隐藏对话框
			// The dialog is hidden rather than dismissed, then the subclass is told that the value
			// was cleared.
			onItemClick(null, "", "", "");
			break;
		}
	}

	protected void setClearButtonVisible(){
		vClear.setVisibility(View.VISIBLE);
	}

	/**
	 * 当字符串为  空字符串  或  null 时 返回true
	 * @param str
	 * @return
	 */
	public static boolean isNull(String str){
		// Returns true for null or "" and false for any other string, including whitespace.
		return str == null || "".equals(str);
	}

}
