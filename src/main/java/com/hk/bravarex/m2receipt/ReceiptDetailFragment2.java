/*
 * Shows a receipt bill's materials in a list and their size lines in a grid, both read from
 * ReceiptDetailActivity.instance. initData must run after the view is bound and before hideDate or
 * any item click, because it builds the adapters and the filtered size list that those use.
 * Clicking a material narrows the grid to that material's Sequence.
 */
package com.hk.bravarex.m2receipt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.bravarex.m1salout.DetailAdapter;
import com.hk.bravarex.m1salout.DetailSizeAdapter;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class ReceiptDetailFragment2 extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.m4_detail_list_mat) ListView vList;
    @BindView(R.id.m4_detail_list_size) GridView vListSize;

    public DetailAdapter mAdapter;
    DetailSizeAdapter adapterSize;
    public DataTable dtMat;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m4_firstcheck_detail_list, container, false);
        activity = getActivity();
        res = getResources();

        ButterKnife.bind(this, vMain);
        vList.setOnItemClickListener(this);
        return vMain;
    }

    /**
     * Holds only the size lines whose ReqQty is above zero; it is built once in initData and
     * reused by hideDate(true).
     */
    ArrayList<ScanMat> listCurrent;
    public void initData() {
        listCurrent = new ArrayList<>();
        dtMat = ReceiptDetailActivity.instance.dtMat;
        mAdapter = new DetailAdapter(activity, dtMat);
        vList.setAdapter(mAdapter);

        // Assumes dtMat has at least one row, since an empty table makes get(0) throw; the first
        // row's Sequence sets the grid's initial filter.
        String Sequence = dtMat.rows.get(0).get("Sequence");
        for (int i = 0; i < ReceiptDetailActivity.instance.listMatSizeQty.size(); i++) {
            if (ReceiptDetailActivity.instance.listMatSizeQty.get(i).ReqQty > 0) {
                listCurrent.add(ReceiptDetailActivity.instance.listMatSizeQty.get(i));
            }
        }
        adapterSize = new DetailSizeAdapter(activity, listCurrent, Sequence);
        vListSize.setAdapter(adapterSize);
    }


    /**
     * Both branches reset the material focus to row 0 and rebuild the grid filtered by row 0's
     * Sequence; true shows only sizes with ReqQty above zero, false shows every size line,
     * including those with nothing required.
     */
    public void hideDate(boolean isHide) {
        dtMat = ReceiptDetailActivity.instance.dtMat;
        String Sequence = dtMat.rows.get(0).get("Sequence");
        if (isHide) {
            mAdapter.setFocusIndex(0);
            vList.setAdapter(mAdapter);
            adapterSize = new DetailSizeAdapter(activity, listCurrent, Sequence);
            vListSize.setAdapter(adapterSize);
        } else {
            mAdapter.setFocusIndex(0);
            vList.setAdapter(mAdapter);
            adapterSize = new DetailSizeAdapter(activity, ReceiptDetailActivity.instance.listMatSizeQty, Sequence);
            vListSize.setAdapter(adapterSize);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.setFocusIndex(position);

        // The clicked position is used as a row index into dtMat, so the list's rows must stay in
        // dtMat's order.
        String Sequence = dtMat.rows.get(position).get("Sequence");
        adapterSize.filterSize(Sequence);
    }
}
