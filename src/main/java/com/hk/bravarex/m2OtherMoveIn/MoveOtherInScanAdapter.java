/*
 * Shows each ScanMat row as two texts: a description and its scanned/required counts, e.g. "3/5".
 * The list reference is kept as given, so changes the scan screen makes to it appear after
 * notifyDataSetChanged, and a null list becomes an empty one.
 */
package com.hk.bravarex.m2OtherMoveIn;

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

public class MoveOtherInScanAdapter extends BaseAdapter {

    Context context;
    ArrayList<ScanMat> list;
    String[] array;

    /**
     * Leaves array null, so every row uses getListShowString.
     */
    public MoveOtherInScanAdapter(Context context, ArrayList<ScanMat> list) {
        this.context = context;
        this.list = (list == null) ? new ArrayList<ScanMat>() : list;
    }

    public MoveOtherInScanAdapter(Context context, ArrayList<ScanMat> list, String[] array) {
        this.context = context;
        this.list = (list == null) ? new ArrayList<ScanMat>() : list;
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
        Holder4TextView holder = null;
        ScanMat data = getItem(position);

        if (convertView == null) {
            // Each row view is inflated once, and its two TextViews are cached in a
            // Holder4TextView tag for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.hk_i_scan, null);
            holder = new Holder4TextView();

            holder.v1 = (TextView) convertView.findViewById(R.id.m1_i_scan_info1);
            holder.v2 = (TextView) convertView.findViewById(R.id.m1_i_scan_info2);

            convertView.setTag(holder);
        } else {
            holder = (Holder4TextView) convertView.getTag();
        }

        // With no codes the row's default text is used; otherwise getArrayShowString builds the
        // text from the given codes.
        if (array == null || array.length <= 0)
            holder.v1.setText(data.getListShowString());
        else
            holder.v1.setText(data.getArrayShowString(array));
        holder.v2.setText(data.Qty + "/" + data.DiffQty);

        return convertView;
    }
}
