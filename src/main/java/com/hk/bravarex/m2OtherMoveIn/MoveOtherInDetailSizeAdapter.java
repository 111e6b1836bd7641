/*
 * Adapter for a ListView of per-size quantity rows. It keeps the full ScanMat list given at
 * construction and a second list of the rows currently shown. filterSize and filterSizeByMat
 * rebuild that second list and refresh the view, and getCount, getItem and getView read only from
 * it.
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

public class MoveOtherInDetailSizeAdapter extends BaseAdapter {

    ArrayList<ScanMat> listMatSizeQty;//所有信息
    Context context;
    ArrayList<ScanMat> listCurrent;//当前显示的条目
    public MoveOtherInDetailSizeAdapter(Context context, ArrayList<ScanMat> listMatSizeQty, String Sequence) {
        this.context = context;
        this.listMatSizeQty = listMatSizeQty;
        listCurrent = new ArrayList<>();
        // Builds the first visible list, so the adapter starts with the rows matching Sequence.
        filterSize(Sequence);
    }

    /**
     * Keeps rows whose Sequence matches ignoring case; a null argument matches nothing, while a
     * row with a null Sequence throws.
     */
    public void filterSize(String Sequence) {
        listCurrent.clear();
        for (ScanMat obj : listMatSizeQty) {
            if (obj.Sequence.equalsIgnoreCase(Sequence)) {
                listCurrent.add(obj);
            }
        }
        //刷新界面
        notifyDataSetChanged();
    }


    /**
     * Same as filterSize but matches on MaterialID.
     */
    public void filterSizeByMat(String mnatID) {
        listCurrent.clear();
        for (ScanMat obj : listMatSizeQty) {
            if (obj.MaterialID.equalsIgnoreCase(mnatID)) {
                listCurrent.add(obj);
            }
        }
        //刷新界面
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listCurrent.size();
    }

    @Override
    public ScanMat getItem(int position) {
        return listCurrent.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, so the same row can get another id after
        // each filter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder4TextView hd;
        ScanMat i = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.m1_i_detail_size, null);
            hd = new Holder4TextView();
            hd.v1 = (TextView) convertView.findViewById(R.id.m1_i_ods_name);
            hd.v2 = (TextView) convertView.findViewById(R.id.m1_i_ods_num);
            convertView.setTag(hd);
        } else
            hd = (Holder4TextView) convertView.getTag();
        hd.v1.setText(i.SizeName);
        // Shows the three numbers separated by slashes, e.g. Qty 3, DiffQty 2 and ReqQty 5 give
        // "3/2/5".
        hd.v2.setText(i.Qty + "/" + i.DiffQty + "/" + i.ReqQty);
        return convertView;
    }
}
