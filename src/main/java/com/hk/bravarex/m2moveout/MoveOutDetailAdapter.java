/*
 * Feeds a list view with one row per DataTable row, showing material id, code, short name and
 * OutQty. Row views are recycled through a four-text holder kept in the view tag. One position at
 * a time is highlighted, and setFocusIndex moves the highlight and redraws the list.
 */
package com.hk.bravarex.m2moveout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.Holder4TextView;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

public class MoveOutDetailAdapter extends BaseAdapter {


    Context context;
    DataTable table;

    public MoveOutDetailAdapter(Context context, DataTable table) {
        this.context = context;
        // A null table is replaced with an empty one, so getCount and getItem need no null checks.
        if (table == null) {
            this.table = new DataTable();

        } else {
            this.table = table;
        }
    }

    /**
     * Starts at 0, so the first row is highlighted until setFocusIndex is called.
     */
    private int focusIndex = 0;

    public void setFocusIndex(int index) {
        focusIndex = index;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return table.rows.size();
    }

    @Override
    public DataRow getItem(int position) {
        return table.rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DataRow item = getItem(position);

        Holder4TextView holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.m1_i_outstock_detail_mat1, null);
            holder = new Holder4TextView();

            holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_outstock_od_MatID);
            holder.v2 = (TextView) convertView.findViewById(R.id.m1_i_outstock_od_MatCode);
            holder.v3 = (TextView) convertView.findViewById(R.id.m1_i_outstock_od_MatName);
            holder.v4 = (TextView) convertView.findViewById(R.id.m1_i_outstock_od_reqQTY);

            convertView.setTag(holder);
        } else {
            holder = (Holder4TextView) convertView.getTag();
        }

        holder.v1.setText(item.get("MaterialID"));
        holder.v2.setText(item.get("MaterialCode"));
        holder.v3.setText(item.get("MaterialShortName"));
        // The getInt result is turned into text, because passing the int itself to setText would
        // be read as a resource id.
        holder.v4.setText(item.getInt("OutQty") + "");

        // Both branches set the background because a recycled view keeps whatever background its
        // previous position had.
        if (position == focusIndex) {
            convertView.setBackgroundResource(R.color.list_bg_focus);
        } else {
            convertView.setBackgroundResource(R.color.transparent);
        }

        return convertView;
    }
}
