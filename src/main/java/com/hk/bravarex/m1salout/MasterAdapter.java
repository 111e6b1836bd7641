/*
 * Binds each row of a bill table to a list item. The item shows the bill number, the business
 * status, the customer code and name, and the user occupying the bill, if there is one.
 */
package com.hk.bravarex.m1salout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.Holder4TextView;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataRowCollection;
import com.hk.calnovan.hktable.DataTable;

//销售出库- 列表
public class MasterAdapter extends BaseAdapter
{
    Context context;
    DataTable table;
    DataRowCollection rows;

    public MasterAdapter(Context context, DataTable table)
    {
        this.context = context;
        // A null table becomes an empty one, so getCount returns 0 instead of failing.
        if (table == null)
        {
            this.table = new DataTable();
        }
        else
        {
            this.table = table;
        }
        // Rows are taken from the table once here; showing a different table needs a new adapter.
        rows = this.table.rows;
    }

    @Override
    public int getCount()
    {
        return rows.size();
    }

    @Override
    public DataRow getItem(int position)
    {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DataRow item = getItem(position);

        Holder4TextView holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.m1_i_master, null);
            holder = new Holder4TextView();
            holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_om_billNo);
            holder.v2 = (TextView) convertView.findViewById(R.id.m1_i_om_billStatus);
            holder.v3 = (TextView) convertView.findViewById(R.id.m1_i_om_custom);
            holder.v4 = (TextView) convertView.findViewById(R.id.m1_i_om_stock);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder4TextView) convertView.getTag();
        }
        holder.v1.setText(item.get("BillNo"));
        holder.v2.setText(item.get("BusinessStatusName"));
        // For example, code C01 and name Shop give "C01 - Shop".
        holder.v3.setText(item.get("VendCustCode") + " - " + item.get("VendCustName"));

        // Views are recycled, so the empty-text branch is needed; without it a row with no
        // occupying user would keep the previous row's label.
        if(!item.get("OccupyUserName").equals(""))
        {
            holder.v4.setText("占用者：" + item.get("OccupyUserName"));
        }
        else
        {
            holder.v4.setText("");
        }

        return convertView;
    }
}
