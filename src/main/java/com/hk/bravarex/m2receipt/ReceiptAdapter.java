/*
 * Feeds a list view with one row per record of a DataTable, showing bill number, business status
 * name, operator name and quantity. Rows are reused through a Holder4TextView stored as the view
 * tag, so a recycled view skips the findViewById lookups.
 */
package com.hk.bravarex.m2receipt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.Holder4TextView;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataRowCollection;
import com.hk.calnovan.hktable.DataTable;

public class ReceiptAdapter extends BaseAdapter {
    Context context;
    DataTable table;
    DataRowCollection rows;

    public ReceiptAdapter(Context context, DataTable table) {
        this.context = context;
        // A null table is replaced by an empty one, so rows is never null and getCount returns 0.
        if (table == null)
            this.table = new DataTable();
        else
            this.table = table;
        this.rows = this.table.rows;
    }

    public int getCount() {
        return rows.size();
    }

    public DataRow getItem(int position) {
        return rows.get(position);
    }

    public long getItemId(int position) {
        // Position doubles as the item id, so ids shift when rows are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DataRow item = getItem(position);
        Holder4TextView holder;
        if (convertView == null) {
            // Inflates the m1_i_moveout_storer row layout. Its view ids carry other names but hold
            // the receipt fields set below.
            convertView = LayoutInflater.from(context).inflate(R.layout.m1_i_moveout_storer, null);

            holder = new Holder4TextView();
            holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_moveout_billNo);
            holder.v2 = (TextView) convertView.findViewById(R.id.m1_i_moveout_billStatus);
            holder.v3 = (TextView) convertView.findViewById(R.id.m1_i_moveout_stockname);
            // v4 holds the quantity despite its id.
            holder.v4 = (TextView) convertView.findViewById(R.id.m1_i_movein_stockname);
            convertView.setTag(holder);
        } else {
            holder = (Holder4TextView) convertView.getTag();
        }
        holder.v1.setText(item.get("BillNo"));
        holder.v2.setText(item.get("BusinessStatusName"));
        holder.v3.setText(item.get("OperatorName"));
        // Qty goes through Util.toInt and is joined to an empty string, so setText gets text and
        // does not treat the int as a resource id.
        holder.v4.setText("" + Util.toInt(item.get("Qty")));
        return convertView;
    }

}
