/*
 * Works like the plain checkable list popup, but also tracks the order in which rows were checked
 * in listNumber, one entry per row, and passes that order to onOK. The order is kept only after
 * putSparseBooleanArray() installs a preset selection and a second item listener; before that, row
 * taps update only the checked state and checkNum. The bulk buttons rebuild listNumber along with
 * listSelected, and OK builds the same quoted id and joined name strings as the plain list.
 */
package com.hk.calnovan;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.HKCheckTableAdapter;
import com.hk.calnovan.adapter.Holder4Check;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 带check的list
 */
public abstract class HKCheckSortList implements View.OnClickListener {
	private int size = 0;
	private HKCheckTableAdapter adapter;
	/**
	 * Count of checked rows shown in the title, changed together with listSelected.
	 */
	private int checkNum;

	private PopupWindow popWindow;

	private Activity activity;
	private DataTable table;
	private String showColumn;
	private String idColumn;

	View vMain;
	private TextView vTitle;
	private TextView vRefresh;
	private ListView vList;

	private Button btSelectall, btCancel, btDeselectall, btOK, btClose;

	public HKCheckSortList(Activity activity, DataTable table, String idColumn, String showColumn) {
		super();
		this.activity = activity;
		this.table = table;
		this.idColumn = idColumn;
		this.showColumn = showColumn;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vMain = inflater.inflate(R.layout.hk_check, null);
		vTitle = (TextView) vMain.findViewById(R.id.hkcheck_title);
		vRefresh = (TextView) vMain.findViewById(R.id.hkcheck_refresh);
		vList = (ListView) vMain.findViewById(R.id.hkcheck_list);

		btSelectall = (Button) vMain.findViewById(R.id.hkcheck_selectall);
		btCancel = (Button) vMain.findViewById(R.id.hkcheck_cancelselectall);
		btDeselectall = (Button) vMain.findViewById(R.id.hkcheck_deselectall);
		btOK = (Button) vMain.findViewById(R.id.hkcheck_ok);
		btClose = (Button) vMain.findViewById(R.id.hkcheck_close);

		vRefresh.setOnClickListener(this);
		btSelectall.setOnClickListener(this);
		btCancel.setOnClickListener(this);
		btDeselectall.setOnClickListener(this);
		btOK.setOnClickListener(this);
		btClose.setOnClickListener(this);

		ini();
	}

	/**
	 * This first listener keeps only the checked state and count; putSparseBooleanArray() replaces
	 * it with one that also maintains listNumber.
	 */
	private void ini() {
		adapter = new HKCheckTableAdapter(activity, table, showColumn);
		size = table.rows.size();
		vList.setAdapter(adapter);
		vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Holder4Check holder = (Holder4Check) view.getTag();

				holder.vCheck.toggle();

				adapter.listSelected.put(position, holder.vCheck.isChecked());// 改变视图
				if (holder.vCheck.isChecked()) {
					checkNum++;
				} else {
					checkNum--;
				}

				String msg = activity.getResources().getString(R.string.main_util_select_left) + checkNum
						+ activity.getResources().getString(R.string.main_util_select_right);
				vTitle.setText(msg);

			}
		});
	}

	/**
	 * Selection rank per row position: 0 means unchecked and k means the row was the k-th one
	 * checked.
	 */
	List<Integer> listNumber = new ArrayList<Integer>();

	/**
	 * Restores an earlier selection; list is kept by reference and must hold one entry per row,
	 * because the tap handler writes listNumber by position.
	 */
	public void putSparseBooleanArray(SparseBooleanArray sba, List<Integer> list) {
		listNumber = list;
		// Reads keys 0 to sba.size()−1 and adds each true one to the current checkNum rather than
		// resetting it first.
		for (int i = 0; i < sba.size(); i++) {
			if (sba.get(i) == true) {
				checkNum++;
			}
		}
		vTitle.setText("已选中" + checkNum + "项");
		// Replaces the adapter from ini() with one that shows the given checks and ranks.
		adapter = new HKCheckTableAdapter(activity, table, showColumn, sba, listNumber);
		size = table.rows.size();
		vList.setAdapter(adapter);
		vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Holder4Check holder = (Holder4Check) view.getTag();

				holder.vCheck.toggle();

				adapter.listSelected.put(position, holder.vCheck.isChecked());// 改变视图
				if (holder.vCheck.isChecked()) {
					checkNum++;
					// The newly checked row gets one more than the highest rank; for example,
					// ranks [0,2,1] give row 0 the rank 3.
					int max = 0;
					for (int i = 0; i < listNumber.size(); i++) {
						if (Util.toInt(listNumber.get(i).intValue()) > max)
							max = Util.toInt(listNumber.get(i).intValue());
					}
					listNumber.set(position, max + 1);
				} else {

					// Clears the unchecked row's rank and closes the gap; for example, [2,0,1,3]
					// with row 0 unchecked becomes [0,0,1,2].
					int max = listNumber.get(position);
					listNumber.set(position, 0);
					for (int i = 0; i < listNumber.size(); i++) {

						if (Util.toInt(listNumber.get(i).intValue()) > max) {
							listNumber.set(i, Util.toInt(listNumber.get(i) - 1));

						}
					}
					checkNum--;
				}

				String msg = activity.getResources().getString(R.string.main_util_select_left) + checkNum
						+ activity.getResources().getString(R.string.main_util_select_right);
				vTitle.setText(msg);
				// Invalidated rather than just changed, so every visible row redraws with its
				// shifted rank.
				adapter.notifyDataSetInvalidated();

			}
		});
	}

	private void dataChanged() {
		adapter.notifyDataSetChanged();

		String msg = activity.getResources().getString(R.string.main_util_select_left) + checkNum
				+ activity.getResources().getString(R.string.main_util_select_right);
		vTitle.setText(msg);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hkcheck_cancelselectall:
			// Rebuilds listNumber as size zeros, since no row keeps a rank once all are cleared.
			listNumber.clear();
			for (int i = 0; i < size; i++) {
				listNumber.add(0);
				if (adapter.listSelected.get(i)) {
					adapter.listSelected.put(i, false);
					checkNum--;
				}
			}
			dataChanged();
			break;
		case R.id.hkcheck_close:
			hide();
			break;
		case R.id.hkcheck_deselectall:
			// Inverts the selection; rows that become checked are ranked 1, 2, … in row order, and
			// rows that were checked drop to 0.
			int sort = 0;
			listNumber.clear();
			for (int i = 0; i < size; i++) {
				if (adapter.listSelected.get(i)) {
					// After clear() the list holds exactly i entries here, so add(i, …) appends.
					listNumber.add(i, 0);
					adapter.listSelected.put(i, false);
					checkNum--;
				} else {
					sort++;
					listNumber.add(i, sort);
					adapter.listSelected.put(i, true);
					checkNum++;
				}
			}
			dataChanged();
			break;
		case R.id.hkcheck_ok:
			// Same string format as the plain list: checked ids a and b give 'a','b' and names
			// "x,y".
			String ids = "'";
			String names = "";
			for (int i = 0; i < size; i++) {
				if (adapter.listSelected.get(i)) {
					ids += table.rows.get(i).get(idColumn);
					ids += "','";
					names += table.rows.get(i).get(showColumn);
					names += ",";
				}
			}

			String _ids = "";
			String _names = "";
			if (ids.length() > 2) {
				_ids = ids.substring(0, ids.length() - 2);
			}
			if (names.length() > 0) {
				_names = names.substring(0, names.length() - 1);
			}

			// Also passes listNumber so that the receiver can order the chosen rows.
			onOK(adapter.listSelected, _ids, _names, listNumber);
			popWindow.dismiss();
			break;
		case R.id.hkcheck_refresh:

			onRefresh();
			break;
		case R.id.hkcheck_selectall:
			// Every row is checked and ranked in row order, 1 to size.
			listNumber.clear();
			for (int i = 0; i < size; i++) {
				adapter.listSelected.put(i, true);
				listNumber.add(i + 1);
			}

			checkNum = size;
			dataChanged();
			break;

		default:
			break;
		}

	}

	public void onRefresh() {

	}

	public void setRefreshButtonVisibility(boolean isShow) {
		if (isShow) {
			vRefresh.setVisibility(View.VISIBLE);
		} else {
			vRefresh.setVisibility(View.GONE);
		}
	}

	/**
	 * Receives the checked-state array, the quoted ids, the joined names and the per-row ranks.
	 */
	public abstract void onOK(SparseBooleanArray listSelected, String ids, String names, List<Integer> listNumber);

	public void showAsDropDown(View parent) {

		if (popWindow == null) {
			popWindow = new PopupWindow(vMain, Util.dip2px(activity, 300), Util.dip2px(activity, 500));
			popWindow.setFocusable(true);
			popWindow.setOutsideTouchable(true);
			popWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		popWindow.showAsDropDown(parent, 3, 0);
	}

	/**
	 * Centers the popup over parent and hides the refresh button; it shares the one popup instance
	 * with showAsDropDown().
	 */
	public void showAtCenter(View parent) {
		vRefresh.setVisibility(View.GONE);
		if (popWindow == null) {
			popWindow = new PopupWindow(vMain, Util.dip2px(activity, 300), Util.dip2px(activity, 500));
			popWindow.setFocusable(true);
			popWindow.setOutsideTouchable(true);
			popWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	public void hide() {
		if (popWindow != null) {
			popWindow.dismiss();
		}
	}

	/**
	 * Call after the table's rows change so that the bulk loops use the new row count.
	 */
	public void refresh() {
		size = table.rows.getSize();// 记录条数
		adapter.notifyDataSetChanged();
	}
}
