/*
 * Grid adapter that keeps the full list of ScanMat size entries and shows only those whose
 * Sequence matches the chosen one. Each cell shows the size name and a quantity text whose format
 * depends on the move type and the activity's H0067 value.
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

public class MoveReqDetailSizeAdapter extends BaseAdapter{
	Context context;
	
	ArrayList<ScanMat> listMatSizeQty;
	/**
	 * The filtered view of listMatSizeQty. getCount, getItem and getView all read this list, not
	 * the full one.
	 */
	ArrayList<ScanMat> listCurrent;
	
	public MoveReqDetailSizeAdapter(Context context, ArrayList<ScanMat> list, String Sequence) {
		this.context = context;
		listMatSizeQty = list;
		listCurrent = new ArrayList<ScanMat>();
		
		filterSize(Sequence);
	}

	/**
	 * Clears and refills from the full list, so repeated calls never pile up entries. The
	 * comparison ignores case, and notifyDataSetChanged redraws the grid.
	 */
	public void filterSize(String Sequence) {
		listCurrent.clear();
		for(ScanMat obj : listMatSizeQty){
			if(obj.Sequence.equalsIgnoreCase(Sequence))
				listCurrent.add(obj);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return listCurrent.size();
	}

	@Override
	public ScanMat getItem(int position) {
		return listCurrent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScanMat item = getItem(position);
		Holder4TextView holder;
		// Reuses a recycled cell by its tagged holder, and inflates and tags a new one only when
		// none is given.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.m1_i_detail_size, null);
			holder = new Holder4TextView();
			holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_ods_name);
			holder.v2 = (TextView) convertView.findViewById(R.id.m1_i_ods_num);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder4TextView) (convertView.getTag());
		}
		
		holder.v1.setText(item.SizeName);
		// An LJ move shows "Qty/DiffQty". Other moves add ReqQty when H0067 equals "1", ignoring
		// case, so Qty 3, DiffQty 1 and ReqQty 4 show "3/1/4".
		if (MoveReqActivity.instance.isLJMove()) {
			// 若是 LJ 调拨单
			holder.v2.setText(item.Qty + "/" + item.DiffQty);
		}else{
			if ("1".equalsIgnoreCase(MoveReqDetailActivity.instance.H0067)) {
				holder.v2.setText(item.Qty + "/" + item.DiffQty + "/" + item.ReqQty);
			}else{
				// 如果是其他调拔单
				holder.v2.setText(item.Qty + "/" + item.DiffQty);
			}
		}
		return convertView;
	}

}
