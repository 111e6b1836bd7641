/*
 * Lists the bills that PrintFragment1's query returned, showing bill number, receipt number, stock
 * and remark. Tapping a bill stores its row in PrintLabelActivity3.instance.dr and opens
 * PrintBoxWorkActivity, which reads that row.
 */
package com.hk.bravarex.m8printlabel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

/**
 * 扫码前的单据选择
 */
public class PrintFragment2 extends BaseFragment implements AdapterView.OnItemClickListener {

    ListView vList;
    CommonTableAdapter mAdapter;
    DataTable dtBillNo;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m1_master_list, container, false);
        activity = getActivity();
        res = getResources();

        vList = (ListView) findViewById(R.id.m1_master_list);
        vList.setOnItemClickListener(this);
        return vMain;
    }

    //更新单号列表数据
    public void iniData(DataTable dt) {
        dtBillNo = dt;
        mAdapter = new CommonTableAdapter(getActivity(), dt, R.layout.hk_i_scan) {
            @Override
            public void convert(ViewHolder holder, DataRow item) {
                holder.setText(R.id.m1_i_scan_info1,
                        item.get("BillNo") + "\n"
                                + item.get("ReceiptBillNo")
                );
                holder.setText(R.id.m1_i_scan_info2,
                        item.get("StockName") + "\n"
                                + item.get("Remark")
                );
            }
        };
        vList.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row must be set before the screen opens, because PrintBoxWorkActivity reads it in
        // onCreate and onRestart.
        PrintLabelActivity3.instance.dr = dtBillNo.getRows().get(position);
        gotoExistActivity(PrintBoxWorkActivity.class);
    }
}
