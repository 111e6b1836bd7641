/*
 * Feeds a ListView with Bluetooth devices, one row per element of the caller's list, showing name,
 * address and type. The list is kept by reference, so changes the caller makes appear once the
 * view is refreshed.
 */
package com.hk.bravarex.m8printlabel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.bravarex.pojo.BlueToothDevice;
import com.hk.calnovan.adapter.Holder4TextView;

import java.util.List;

public class BlueToothDevicesAdapter extends BaseAdapter {
	List<BlueToothDevice> mList;
	LayoutInflater mInflater;

	public BlueToothDevicesAdapter(Context context, List<BlueToothDevice> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mList.size();
	}

	public BlueToothDevice getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the ID, so IDs shift when items are added or removed.
		return position;
	}

	/**
	 * Reuses a recycled row and its Holder4TextView tag when one is given; the row is inflated and
	 * its three text views looked up only for new rows.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		BlueToothDevice item = mList.get(position);
		Holder4TextView holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.m8_i_bluetooth_info, null);
			holder = new Holder4TextView();
			holder.v1 = (TextView) convertView.findViewById(R.id.m8_i_bluetooth_info1);
			holder.v2 = (TextView) convertView.findViewById(R.id.m8_i_bluetooth_info2);
			holder.v3 = (TextView) convertView.findViewById(R.id.m8_i_bluetooth_info3);
			convertView.setTag(holder);
		} else {
			holder = (Holder4TextView) convertView.getTag();
		}
		holder.v1.setText(item.name);
		holder.v2.setText(item.address);
		holder.v3.setText("" + item.type);
		return convertView;
	}
}
