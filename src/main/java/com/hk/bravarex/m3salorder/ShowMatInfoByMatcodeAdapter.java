/*
 * Read-only adapter for material search results. Each row shows size, code and barcode on three
 * lines in one text view, and card name and price on two lines in another. Rows reuse recycled
 * views through a Holder4TextView stored in the view tag.
 */
package com.hk.bravarex.m3salorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.bravarex.pojo.BoxMatInfo;
import com.hk.calnovan.adapter.Holder4TextView;

import java.util.List;

public class ShowMatInfoByMatcodeAdapter extends BaseAdapter {

    Context context;
    List<BoxMatInfo> mList;
    LayoutInflater mInflater;

    public ShowMatInfoByMatcodeAdapter(Context context, List<BoxMatInfo> mList) {
        super();
        this.context = context;
        // The list is kept by reference and must not be null, because getCount calls size on it.
        this.mList = mList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder4TextView holder;
        BoxMatInfo item = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hk_i_scan, null);
            holder = new Holder4TextView();
            holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_scan_info1);
            holder.v2 = (TextView) convertView.findViewById(R.id.m1_i_scan_info2);

            convertView.setTag(holder);
        } else {
            holder = (Holder4TextView) convertView.getTag();
        }

        // Values are joined with newlines. For example, size M, code X1 and barcode 123 give three
        // lines. A null value prints as "null".
        holder.v1.setText(item.getMatSize() + "\n" + item.getMatCode() + "\n" + item.getBarcode());
        holder.v2.setText(item.getCardName() + "\n" + item.getPrice());

        return convertView;
    }


}
