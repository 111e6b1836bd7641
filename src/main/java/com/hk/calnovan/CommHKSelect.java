/*
 * A bottom-anchored popup shows the rows of a DataTable as checkboxes in a staggered grid and lets
 * the user pick one row (mode 0) or several (mode 1). The constructor inflates the layout, then
 * init wires the adapter, the checkbox listeners and the two buttons. show attaches the layout
 * manager and adapter before it displays the window over the activity's content. Checked row
 * positions collect in resultList. Ensure hands that list to the subclass's getCheckBoxResult, and
 * Cancel empties it. Every dismissal resets the activity window's alpha to 1.
 */
package com.hk.calnovan;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.CommRecylcleAdapter;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 1个或多个选择弹出框
 */
abstract public class CommHKSelect extends PopupWindow
{
    Activity activity;

    RecyclerView rv ;
    View contentView ;

    // 0：单选，1：多选
    int bol = -1 ;

    /**
     * Holds adapter positions of checked rows, not the rows themselves; in multi mode they stay in
     * click order.
     */
    List<Integer> resultList = new ArrayList<>();

    DataTable dt ;
    /**
     * Column keys read from each DataRow to build the checkbox label.
     */
    String code ,name ;

	Button vEnsure,vCancel;
    CommRecylcleAdapter rad ;

	public CommHKSelect(Activity activity,DataTable dt,String code ,String name, int i)
	{
		this.activity = activity;

		this.dt = dt ;
		this.code = code ;
		this.name = name ;
		// Selection mode; with any value other than 0 or 1, a tap changes nothing in resultList.
		this.bol = i ;

		contentView = LayoutInflater.from(activity).inflate(R.layout.hk_selector,
				null);			
		setContentView(contentView);
		init();
	}

	private void init()
	{
		setBackgroundDrawable(new ColorDrawable(Color.YELLOW));
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		 
		this.update();

        rv =(RecyclerView)contentView.findViewById(R.id.grid);

		setOnDismissListener(new OnDismissListener()//调用其setOnDismissListener方法添加事件监听器
		{
			public void onDismiss()
			{
				// Runs on every dismissal, whether from Ensure, Cancel or an outside touch, and
				// restores the window to full opacity.
				WindowManager.LayoutParams lp = CommHKSelect.this.activity.getWindow().getAttributes();
				lp.alpha = 1f;
				CommHKSelect.this.activity.getWindow().setAttributes(lp);
			}
		});
		
		vEnsure = (Button)contentView.findViewById(R.id.ensure);
		vCancel = (Button)contentView.findViewById(R.id.cancel);

		rad = new CommRecylcleAdapter(dt, R.layout.msize)
		{
			@Override
			public void convert(ViewHolder holder, DataRow item, DataTable dt, final int position,final int mIndex)
			{
				final CheckBox cb = (CheckBox) holder.getView(R.id.vCheckbox);
				// The label is the code column's value followed by the name column's value, which
				// is shown in red through HTML.
				String str = item.get(code) + " <font color='#FF0000'>" + item.get(name) + "</font>" ;
				cb.setText(Html.fromHtml(str));

				// Hook for subclasses to adjust the checkbox; the base version does nothing.
				setPopText(item, cb, position);

				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Only real taps count. The setChecked calls at the end of convert also
						// fire this listener, and without this check rebinding a row would change
						// the selection.
						if (cb.isPressed())
						{
							if (bol == 0) {
								setPosition(position);

								// Single mode replaces the list with this one position, e.g.
								// tapping 2 and then 5 leaves [5].
								resultList.clear();

								resultList.add(position);

							} else if (bol == 1) {

								if (!resultList.contains(position)) {
									resultList.add(position);
								} else if (resultList.contains(position)) {
									// The cast selects List.remove(Object), so the value is
									// removed rather than the element at that index.
									resultList.remove((Object) position);
								}

							}

						}

					}
				});

				//selector_d警告：如果用isChecked则有可能因为listview的复用机制，导致不相关的数据得到不该有的定位。这种情况的解决方法是每次convent判断resultList中的位置是否与界面的一致。
				if (resultList.contains(position))
					cb.setChecked(true);
				else
					cb.setChecked(false);

			}
		};

		vEnsure.setOnClickListener(new View.OnClickListener(){
									   @Override
									   public void onClick(View v) {

										   // Passes the live list itself to the subclass, then
										   // closes the popup.
										   getCheckBoxResult(resultList);

										   dismiss();
									   }
								   }
		);

		vCancel.setOnClickListener(new View.OnClickListener(){
									   @Override
									   public void onClick(View v) {

										   // Cancel drops every choice before closing, so the next
										   // show starts with no boxes checked.
										   resultList.clear();
										   dismiss();
									   }
								   }
		);

	}
	 
	public void show()
	{
		// Anchors the popup to the first child of the activity's content frame.
		View rootView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		rv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
		rv.setAdapter(rad);
		this.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void show(int num)
	{
		View rootView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// num sets the column count; show() behaves like show(3).
		rv.setLayoutManager(new StaggeredGridLayoutManager(num, StaggeredGridLayoutManager.VERTICAL));
		rv.setAdapter(rad);
		this.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Subclass callback that receives the chosen positions when Ensure is pressed.
	 */
	abstract public void getCheckBoxResult(List<Integer> resultList);
	
	public void setPopText(DataRow dataRow ,CheckBox cb , int position)
	{
		
	}
}
