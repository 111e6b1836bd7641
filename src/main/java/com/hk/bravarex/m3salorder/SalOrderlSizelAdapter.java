/*
 * Adapter that lists the sizes of one material, each with an editable quantity. It keeps the full
 * size list, and filterSize copies the entries whose MaterialID matches, ignoring case, into
 * mList, which is what the adapter serves. getView binds each row's EditText to the SizeInfo at
 * that position through a TextWatcher. Typed quantities are therefore written straight into the
 * shared SizeInfo objects, which are also reachable through sizeInfoList.
 */
package com.hk.bravarex.m3salorder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.bravarex.pojo.SizeInfo;
import com.hk.calnovan.adapter.Holder4TextView;
import com.hk.calnovan.base.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 按物料筛选尺码并录入数量的Adapter
 */
public class SalOrderlSizelAdapter extends BaseAdapter {

    public LayoutInflater mInflater;
    /**
     * The filtered list holds the same SizeInfo objects as sizeInfoList, not copies.
     */
    public List<SizeInfo> mList;
    public List<SizeInfo> sizeInfoList;

    public SalOrderlSizelAdapter(Context context, String matID, List<SizeInfo> sizeList) {
        mInflater = LayoutInflater.from(context);

        this.sizeInfoList = sizeList;
        mList = new ArrayList<>();
        // The filter runs once here. Calling filterSize again switches to another material.
        filterSize(matID);
    }

    public void filterSize(String matID) {
        // Clearing first means repeat calls replace the list rather than add to it, and a material
        // with no sizes gives an empty list. Each entry needs a non-null MaterialID, because
        // equalsIgnoreCase is called on it.
        mList.clear();
        for (SizeInfo obj : sizeInfoList) {
            if (obj.MaterialID.equalsIgnoreCase(matID)) {
                mList.add(obj);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SizeInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they change whenever filterSize changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder4TextView holder;
        final SizeInfo item = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.m3_i_create_salorder_size, null);
            holder = new Holder4TextView();
            holder.v1 = (TextView) convertView.findViewById(R.id.m3_i_ods_name);
            holder.e1 = (EditText) convertView.findViewById(R.id.m3_i_ods_num);
            convertView.setTag(holder);
        } else {
            holder = (Holder4TextView) convertView.getTag();
        }

        holder.v1.setText(item.SizeName);

        // 复用的输入框先移除之前绑定到其他尺码的监听
        Object oldWatcher = holder.e1.getTag();
        if (oldWatcher instanceof TextWatcher) {
            holder.e1.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // A fresh watcher for each bind captures this row's item, so edits land on the right size
        // even in a recycled view.
        TextWatcher watcher = new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String ss = s.toString();
                // Every text change overwrites the quantity. Typing "12" stores Util.toInt("1")
                // and then Util.toInt("12").
                item.setQty(Util.toInt(ss.trim()));
            }
        };
        // The watcher is attached before setText. The setText below therefore also fires it and
        // writes the current quantity back through Util.toInt.
        holder.e1.addTextChangedListener(watcher);
        // The watcher is kept in the tag so the next bind of this recycled view can detach it.
        holder.e1.setTag(watcher);
        holder.e1.setText(item.getQty() + "");
        System.out.println(item.SizeName + item.getQty());
        return convertView;

    }


}
