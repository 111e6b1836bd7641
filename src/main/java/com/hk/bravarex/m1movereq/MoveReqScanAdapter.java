/*
 * Turns a list of ScanMat into rows showing a material description and "Qty/DiffQty". The two
 * constructors differ only in whether the column-code array is set. The list is kept by reference,
 * so the activity edits it in place and calls notifyDataSetChanged to redraw.
 */
package com.hk.bravarex.m1movereq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.adapter.Holder4TextView;

import java.util.ArrayList;

/**
 * 调拨扫描条码Adapter
 */
public class MoveReqScanAdapter extends BaseAdapter {
	Context context;
	ArrayList<ScanMat> list;
	String[] array;

	/**
	 * array stays null here, so getView shows each row's default list string.
	 */
	public MoveReqScanAdapter(Context context, ArrayList<ScanMat> list) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.list = (list == null) ? (new ArrayList<ScanMat>()) : list;
	}

	public MoveReqScanAdapter(Context context, ArrayList<ScanMat> list,
			String[] array) {
		this.context = context;
		this.list = (list == null) ? (new ArrayList<ScanMat>()) : list;
		this.array = array;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ScanMat getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		ScanMat item = getItem(pos);

		Holder4TextView holder;
		// New rows get a holder stored as the tag; recycled rows reuse it, avoiding repeated
		// findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hk_i_scan, null);
			holder = new Holder4TextView();
			holder.v1 = (TextView) convertView
					.findViewById(R.id.m1_i_scan_info1);
			holder.v2 = (TextView) convertView
					.findViewById(R.id.m1_i_scan_info2);

			convertView.setTag(holder);
		} else {
			holder = (Holder4TextView) convertView.getTag();
		}

		// 有自定义列时按自定义列显示
		if (array == null || array.length <= 0) {
			holder.v1.setText(item.getListShowString());
		} else {
			holder.v1.setText(item.getArrayShowString(array));
		}

		// A line with 2 of 5 picked shows "2/5".
		holder.v2.setText(item.Qty + "/" + item.DiffQty);

		return convertView;
	}
}
