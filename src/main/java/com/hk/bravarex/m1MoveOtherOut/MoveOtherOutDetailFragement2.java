/*
 * Shows one other-out bill's detail as a list of materials and a grid of per-size quantities.
 * initData reads the material table and the scanned size list from the detail activity's static
 * instance. It writes each material's scanned total into its ScanQty column, stores the bill total
 * as OutQty and refreshes frag1, then fills both views. Tapping a material row focuses it and
 * filters the grid to that material, and hideDate switches the grid between sizes with a required
 * quantity and all sizes. onCreateView must run before initData or hideDate, because both use the
 * views it looks up.
 */
package com.hk.bravarex.m1MoveOtherOut;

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
import com.hk.bravarex.m2OtherMoveIn.MoveOtherInDetailAdapter;
import com.hk.bravarex.m2OtherMoveIn.MoveOtherInDetailSizeAdapter;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class MoveOtherOutDetailFragement2 extends BaseFragment implements AdapterView.OnItemClickListener{
    ListView vList;
    GridView vListSize;
    MoveOtherInDetailAdapter adapter;
    MoveOtherInDetailSizeAdapter adapterSize ;
    /**
     * Subset of listMatSizeQty holding only entries whose ReqQty is above zero; it is rebuilt on
     * each initData call.
     */
    ArrayList<ScanMat> listCurrent;
    public DataTable dtMat;
    public ArrayList<ScanMat> listMatSizeQty;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        vMain =  inflater.inflate(R.layout.fragement_other_out_detail2, container, false);
        activity = getActivity();
        res = getResources();
        vList= (ListView) findViewById(R.id.listview);
        vListSize= (GridView) findViewById(R.id.gridview);

        vList.setOnItemClickListener(this);

        return vMain;
    }
    public  void initData() {
        listCurrent = new ArrayList<>();
        dtMat = MoveOtherOutDetailAcitivity.instance.dtMat;
        listMatSizeQty = MoveOtherOutDetailAcitivity.instance.listMatSizeQty;
        // For each material row, sums Qty over every size entry with the same MaterialID; e.g.
        // entries of 3 and 2 for one material give ScanQty "5", and a material with no entries
        // gets "0".
        for (int i = 0; i < dtMat.getRowsCount(); i++) {
            int sum=0;
            for (int j = 0; j < listMatSizeQty.size(); j++) {
                if (dtMat.getRows().get(i).get("MaterialID").equals(listMatSizeQty.get(j).MaterialID) ) {
                    sum+=listMatSizeQty.get(j).Qty;
                }
            }
            dtMat.getRows().get(i).set("ScanQty",sum+"");
        }
        // Adds an OutQty column with default "0" to the list activity's bill table before the
        // total is stored.
        MoveOtherOutAcitivity.instance.dtBill.addColumn("OutQty", "0");
        int OutQty = 0;
        // The bill total is the sum of the ScanQty values written just above, so this loop must
        // follow that one.
        for (int i = 0; i < dtMat.getRowsCount(); i++) {
           OutQty+= Util.toInt(dtMat.getRows().get(i).get("ScanQty"));
        }
        MoveOtherOutDetailAcitivity.instance.drBill.set("OutQty",OutQty+"");
        // frag1 is refreshed only after OutQty is set, so it can read the new total.
        MoveOtherOutDetailAcitivity.instance.frag1.iniData();
        adapter = new MoveOtherInDetailAdapter(activity, dtMat);
        vList.setAdapter(adapter);

        // The first material row supplies the Sequence and the initial size filter, so dtMat needs
        // at least one row here.
        String Sequence = dtMat.rows.get(0).get("Sequence");
        for (int i = 0; i < MoveOtherOutDetailAcitivity.instance.listMatSizeQty.size(); i++) {

            if (MoveOtherOutDetailAcitivity.instance.listMatSizeQty.get(i).ReqQty >0){
                 listCurrent.add(MoveOtherOutDetailAcitivity.instance.listMatSizeQty.get(i));
            }
        }

        adapterSize = new MoveOtherInDetailSizeAdapter(activity,listCurrent, Sequence);
        vListSize.setAdapter(adapterSize);
        adapterSize.filterSizeByMat(dtMat.rows.get(0).get("MaterialID"));
    }

    /**
     * isHide true shows only sizes with a required quantity, false shows every size entry; either
     * way focus returns to the first material and the grid is filtered by it. initData must have
     * run first, since it creates adapter and listCurrent.
     */
    public void hideDate(boolean isHide) {
        dtMat = MoveOtherOutDetailAcitivity.instance.dtMat;
        String Sequence = dtMat.rows.get(0).get("Sequence");
        if(isHide==true){

            adapter.setFocusIndex(0);
            vList.setAdapter(adapter);
            adapterSize = new MoveOtherInDetailSizeAdapter(activity,  listCurrent, Sequence);
            vListSize.setAdapter(adapterSize);
        }else{
            adapter.setFocusIndex(0);
            vList.setAdapter(adapter);
            adapterSize = new MoveOtherInDetailSizeAdapter(activity,  listMatSizeQty, Sequence);
            vListSize.setAdapter(adapterSize);
        }

        adapterSize.filterSizeByMat(dtMat.rows.get(0).get("MaterialID"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setFocusIndex(position);
        // position indexes dtMat rows directly because the list adapter is built from dtMat.
        String materialID = dtMat.rows.get(position).get("MaterialID");
        // Only writes each required-size entry to the log; the grid itself changes through the
        // filter call below.
        for (int i = 0; i < listCurrent.size(); i++) {
            Log.e("i"+i,listCurrent.get(i).ReqQty+ listCurrent.get(i).MaterialID+ listCurrent.get(i).BarCode+  listCurrent.get(i).Sequence);
        }
        adapterSize.filterSizeByMat(materialID);

    }
}
