/*
 * Second detail page, with a material list and a size grid filled from the detail activity's
 * shared fields. initData recomputes each material's ScanQty by MaterialID and Sequence, updates
 * the bill's OutQty and the first fragment, then builds both adapters. The grid starts with
 * listCurrent, the size rows whose ReqQty is above 0, and the first material's Sequence. hideDate
 * switches the grid between listCurrent and all size rows, and a list click passes the clicked
 * material's Sequence to the grid. initData must run only after the activity's detail load has
 * succeeded.
 */
package com.hk.bravarex.m2OtherMoveIn;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class MoveOtherInDetailFragement2 extends BaseFragment implements AdapterView.OnItemClickListener {
    ListView vList;
    GridView vListSize;
    MoveOtherInDetailAdapter adapter;
    MoveOtherInDetailSizeAdapter adapterSize;
    public DataTable dtMat;
    public ArrayList<ScanMat> listMatSizeQty;
    ArrayList<ScanMat> listCurrent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.fragment_move_other_in_detail2, container, false);
        activity = getActivity();
        res = getResources();

        // findView
        vList = (ListView) findViewById(R.id.m4_detail_list_mat);
        vListSize = (GridView) findViewById(R.id.m4_detail_list_size);
        vList.setOnItemClickListener(this);
        return vMain;
    }


    /**
     * 查询dtMat
     */
    public void initData() {
        // Rebuilt on each call so the requested rows reflect the latest shared list.
        listCurrent = new ArrayList<>();
        dtMat = MoveOtherInDetailAcitivity.instance.dtMat;
        listMatSizeQty = MoveOtherInDetailAcitivity.instance.listMatSizeQty;
        int qty = 0;
        for(int i = 0 ; i < dtMat.getRowsCount() ; i++){
            qty = 0;
            for(int g = 0; g < listMatSizeQty.size(); g++){
                // Matches on both MaterialID and Sequence, unlike the activity's first pass. A
                // material with Sequence "1" counts only size rows with Sequence "1".
                if(dtMat.getRows().get(i).get("MaterialID").equals(listMatSizeQty.get(g).MaterialID)&&dtMat.getRows().get(i).get("Sequence").equals(listMatSizeQty.get(g).Sequence)){
                    qty += listMatSizeQty.get(g).Qty;
                }
            }
            dtMat.getRows().get(i).set("ScanQty",qty+"");//是实际扫描的数量
        }
        // Adds the OutQty column to the list screen's bill table before the bill row's OutQty is
        // set below.
        MoveOtherInActivity.instance.dtBill.addColumn("OutQty","0");

        int OutQty = 0;
        for(int i = 0 ;i < dtMat.getRowsCount(); i++){
            OutQty += Util.toInt(dtMat.getRows().get(i).get("ScanQty"));
        }
        MoveOtherInDetailAcitivity.instance.drBill.set("OutQty",OutQty+"");
        // Refreshes the first page so it shows the OutQty just stored on the bill row.
        MoveOtherInDetailAcitivity.instance.frag1.iniData();
        adapter = new MoveOtherInDetailAdapter(activity, dtMat);
        vList.setAdapter(adapter);
        // Uses the first material's Sequence, which needs dtMat to have at least one row.
        String Sequence = dtMat.rows.get(0).get("Sequence");
        // Keeps only size rows with a requested quantity; hideDate(false) shows the full list
        // instead.
        for(int i = 0; i < MoveOtherInDetailAcitivity.instance.listMatSizeQty.size(); i++){
            if(MoveOtherInDetailAcitivity.instance.listMatSizeQty.get(i).ReqQty > 0){
                listCurrent.add(MoveOtherInDetailAcitivity.instance.listMatSizeQty.get(i));
            }
        }
        adapterSize = new MoveOtherInDetailSizeAdapter(activity,listCurrent,Sequence);
        vListSize.setAdapter(adapterSize);
    }

    /**
     * 是否显示未请求货物信息
     * @param isHide
     */
    public void hideDate(boolean isHide) {
        // Resets the focus to row 0 and passes the first row's Sequence, so the highlight and the
        // grid agree after the switch.
        dtMat = MoveOtherInDetailAcitivity.instance.dtMat;
        String Sequence = dtMat.rows.get(0).get("Sequence");
        if(isHide){
            adapter.setFocusIndex(0);
            vList.setAdapter(adapter);
            adapterSize = new MoveOtherInDetailSizeAdapter(activity, listCurrent,Sequence);
            vListSize.setAdapter(adapterSize);
        }else{
            adapter.setFocusIndex(0);
            vList.setAdapter(adapter);
            adapterSize = new MoveOtherInDetailSizeAdapter(activity, listMatSizeQty,Sequence);
            vListSize.setAdapter(adapterSize);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setFocusIndex(position);
        String Sequence = dtMat.rows.get(position).get("Sequence");
        // Logs each current size row's ReqQty, MaterialID, BarCode and Sequence at error level,
        // joined with no separators.
        for(int i = 0; i < listCurrent.size() ; i++){
            Log.e("i"+i,listCurrent.get(i).ReqQty+listCurrent.get(i).MaterialID+listCurrent.get(i).BarCode+listCurrent.get(i).Sequence);
        }
        // Passes the clicked row's Sequence to the grid adapter so the grid follows the list
        // selection.
        adapterSize.filterSize(Sequence);
    }
}
