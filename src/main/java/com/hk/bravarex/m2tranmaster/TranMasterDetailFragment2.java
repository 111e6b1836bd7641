/*
 * Shows the bill's material lines in a list and the size quantities of the selected material in a
 * grid. The list's click listener is set in onCreateView, but both adapters are created only in
 * initData, which the detail activity calls after its server fetch succeeds. Tapping a material
 * highlights it and filters the size grid by that row's Sequence.
 */
package com.hk.bravarex.m2tranmaster;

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
import com.hk.calnovan.hktable.DataTable;

public class TranMasterDetailFragment2 extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.m4_detail_list_mat)  ListView vList;
    @BindView(R.id.m4_detail_list_size) GridView vListSize;

    public DataTable dtMat;
    public DetailAdapter mAdapter;
    DetailSizeAdapter adapterSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m4_firstcheck_detail_list, container, false);
        activity = getActivity();
        res = getResources();
        ButterKnife.bind(this, vMain);

        vList.setOnItemClickListener(this);

        return vMain;
    }

    public void initData() {
        dtMat = TranMasterDetailActivity.instance.dtMat;

        mAdapter = new DetailAdapter(activity, dtMat);
        vList.setAdapter(mAdapter);

        // The grid starts filtered to the first material's Sequence, so dtMat needs at least one
        // row here.
        String Sequence = dtMat.rows.get(0).get("Sequence"); //第一个品号
        adapterSize = new DetailSizeAdapter(activity, TranMasterDetailActivity.instance.listMatSizeQty, Sequence);
        vListSize.setAdapter(adapterSize);
    }

    @Override //点击对应品号
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mAdapter and adapterSize exist only after initData has run; position is used directly as
        // the row index into dtMat.
        mAdapter.setFocusIndex(position);

        String Sequence = dtMat.rows.get(position).get("Sequence");
        adapterSize.filterSize(Sequence);
    }
}
