/*
 * Adapter for the size grid. It keeps the full list of size entries and shows only those whose
 * Sequence matches the chosen material. filterSize rebuilds the visible list and notifies the
 * grid. The constructor calls it once, so the grid starts out already filtered.
 */
package com.hk.bravarex.m1salout;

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

public class DetailSizeAdapter extends BaseAdapter
{
    Context context;
    ArrayList<ScanMat> listMatSizeQty;
    ArrayList<ScanMat> listCurrent;

    public DetailSizeAdapter(Context context, ArrayList<ScanMat> listMatSizeQty,String Sequence)
    {
        this.context = context;

        // Kept by reference, so later changes to the caller's list appear at the next filterSize.
        this.listMatSizeQty = listMatSizeQty;

        listCurrent = new ArrayList<>();

        filterSize(Sequence);
    }
    public void filterSize(String Sequence)
    {
        // Clearing first stops entries of the previous material from remaining. A Sequence with no
        // match leaves the grid empty.
        listCurrent.clear();
        for(ScanMat  obj: listMatSizeQty)
        {
            if(obj.Sequence.equalsIgnoreCase(Sequence))
            {
                listCurrent.add(obj);
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount()
    {
        return listCurrent.size();
    }

    @Override
    public ScanMat getItem(int position)
    {
        return listCurrent.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ScanMat item = getItem(position);

        Holder4TextView holder;
        // Newly inflated cells store their two TextViews in a holder; recycled cells read the
        // holder back from the tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.m1_i_detail_size, null);
            holder = new Holder4TextView();
            holder.v1 = (TextView)convertView.findViewById(R.id.m1_i_ods_name);
            holder.v2 = (TextView)convertView.findViewById(R.id.m1_i_ods_num);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder4TextView) convertView.getTag();
        }

        holder.v1.setText(item.SizeName);
        // Shown as scanned over required; for example, Qty 3 and ReqQty 5 give "3/5".
        holder.v2.setText(item.Qty + "/" + item.ReqQty);

        return convertView;
    }
}
