/*
 * Backs a list of ScanMat rows, with two text views per row. The first view shows the item's
 * display text and then its remark on a new line. The second shows scanned over required quantity.
 * Row views are reused through a holder kept in the view tag. The one position set by
 * setBackground is painted gray and every other row is transparent. A non-empty column array
 * switches the display text from the default list string to one built from those columns.
 */
package com.hk.bravarex.m1salout;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.adapter.Holder4TextView;

import java.util.ArrayList;

public class ScanAdapter extends BaseAdapter {
    /**
     * Position painted gray; -1 matches no position, so no row is highlighted until setBackground
     * is called.
     */
    private int selectItem = -1;
    Context context;
    ArrayList<ScanMat> list;
    String[] array;
    public ScanAdapter(Context context, ArrayList<ScanMat> list)
    {
        this.context = context;
        // A null list is swapped for an empty one so getCount and getItem never dereference null.
        if (list == null)
        {
            this.list = new ArrayList<ScanMat>();
        } else
        {
            this.list = list;
        }
    }
    public ScanAdapter(Context context, ArrayList<ScanMat> list,String[] array)
    {
        this.context = context;
        if (list == null)
        {
            this.list = new ArrayList<ScanMat>();
        } else
        {
            this.list = list;
        }
        this.array=array;
    }
    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public ScanMat getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ScanMat mat = getItem(position);
        Holder4TextView holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.hk_i_scan, null);
            holder = new Holder4TextView();
            holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_scan_info1);
            holder.v2 = (TextView) convertView.findViewById(R.id.m1_i_scan_info2);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder4TextView) convertView.getTag();
        }
        // Set on every bind, not only for new views, because a recycled view may still carry the
        // gray of the row it showed before.
        if (position == selectItem){
            convertView.setBackgroundColor(Color.GRAY);
        }else{
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Null and zero-length arrays both fall back to getListShowString.
        if(array==null)
        {
            holder.v1.setText(mat.getListShowString() + "\n" + mat.remark );
        }else{
            if(array.length<=0)
            {
                holder.v1.setText(mat.getListShowString() + "\n" + mat.remark );

            }else{
                holder.v1.setText(mat.getArrayShowString(array) + "\n" + mat.remark );
            }
        }

        // Shown as scanned/required, e.g. Qty 3 and ReqQty 5 give "3/5".
        holder.v2.setText(mat.Qty + "/" + mat.ReqQty );
        return convertView;
    }

    /**
     * Only records the position and does not notify the adapter; the caller must refresh the list
     * (for example with notifyDataSetChanged) before the gray row appears.
     */
    public void setBackground(int position)
    {
        selectItem = position;
    }
}
