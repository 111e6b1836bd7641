/*
 * Adapts a DataTable's rows to list items that show material ID, code, short name and
 * "ScanQty/Qty", with the row at focusIndex highlighted. A null table is replaced by an empty
 * DataTable, so getCount returns 0 rather than reading a missing table. Views are reused through a
 * Holder4TextView stored as the view tag.
 */
package com.hk.bravarex.m2OtherMoveIn;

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

public class MoveOtherInDetailAdapter extends BaseAdapter {

    DataTable table;
    Context context;
    /**
     * Defaults to 0, so the first row is highlighted until setFocusIndex is called.
     */
    private int focusIndex = 0;

    public MoveOtherInDetailAdapter(Context context, DataTable table) {
        super();
        this.context = context;
        if (table == null)
            this.table = new DataTable();
        else
            this.table = table;
    }

    /**
     * 设置焦点行位置
     */
    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
        // Redraws every visible row so the old highlight is cleared along with the new one being
        // drawn.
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
        Holder4TextView holder;
        // A new view is inflated only when there is none to reuse; a reused view already holds its
        // holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.other_in_ayout, null);
            holder = new Holder4TextView();
            holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_outstock_od_MatID);
            holder.v2 = (TextView) convertView.findViewById(R.id.m1_i_outstock_od_MatCode);
            holder.v3 = (TextView) convertView.findViewById(R.id.m1_i_outstock_od_MatName);
            holder.v4 = (TextView) convertView.findViewById(R.id.m1_i_outstock_od_reqQTY);
            holder.v5 = (TextView) convertView.findViewById(R.id.outName);
            convertView.setTag(holder);
        } else {
            holder = (Holder4TextView) convertView.getTag();
        }
        holder.v1.setText(item.get("MaterialID"));
        holder.v2.setText(item.get("MaterialCode"));
        holder.v3.setText(item.get("MaterialShortName"));
        // Both values are read as integers; ScanQty "3" and Qty "10" display as "3/10".
        holder.v4.setText(item.getInt("ScanQty") + "/" + item.getInt("Qty"));

        // Both branches set a background because a reused view may still carry the focus colour
        // from another position.
        if (position == focusIndex)// 设置背景为焦点色
            convertView.setBackgroundResource(R.color.list_bg_focus);
        else
            convertView.setBackgroundResource(R.color.transparent);

        return convertView;
    }

}
