/*
 * Shows a bill's material rows in a list and their size quantities in a grid. Both come from the
 * shared dtMat and listMatSizeQty held by MoveOutDetailActivity.instance. iniData must run after
 * onCreateView has bound the views, because it sets adapters on them. hideDate then switches the
 * grid between the sizes with ReqQty above zero and the full size list. Tapping a material row
 * moves the list focus and filters the grid by that row's Sequence.
 */
package com.hk.bravarex.m2moveout;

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
import com.hk.bravarex.m1salout.DetailSizeAdapter;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class MoveOutDetailFragment2 extends BaseFragment
        implements  AdapterView.OnItemClickListener{
    @BindView(R.id.m4_detail_list_mat) ListView vList;
    @BindView(R.id.m4_detail_list_size) GridView vListSize;

    MoveOutDetailAdapter adapter;
    DetailSizeAdapter adapterSize;
    ArrayList<ScanMat> listCurrent;

    public DataTable dtMat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m4_firstcheck_detail_list, container, false);
        activity = getActivity();res = this.getResources();


        ButterKnife.bind(this, vMain);

        vList.setOnItemClickListener(this);

        return vMain;
    }

    public void iniData(){
        listCurrent = new ArrayList<>();

        dtMat = MoveOutDetailActivity.instance.dtMat;

        adapter = new MoveOutDetailAdapter(activity, dtMat);
        vList.setAdapter(adapter);

        // Reads row 0, so dtMat must hold at least one row; the grid starts filtered to the first
        // material, matching focus index 0.
        String Sequence = dtMat.rows.get(0).get("Sequence");

        // Keeps only sizes with a positive requested quantity; for example ReqQty values 3, 0, 2
        // give a listCurrent of two entries.
        for(int i=0;i<MoveOutDetailActivity.instance.listMatSizeQty.size();i++){
            if(MoveOutDetailActivity.instance.listMatSizeQty.get(i).ReqQty>0){
                listCurrent.add(MoveOutDetailActivity.instance.listMatSizeQty.get(i));
            }
        }

        adapterSize = new DetailSizeAdapter(activity, listCurrent,Sequence);
        vListSize.setAdapter(adapterSize);
    }

    public void hideDate(boolean isHide) {

        dtMat = MoveOutDetailActivity.instance.dtMat;

        String Sequence = dtMat.rows.get(0).get("Sequence");

        // True shows only the positive-ReqQty subset built in iniData, and false shows every size.
        // listCurrent is filled only by iniData, so iniData must have run first.
        if(isHide) {
            // Resets focus to the first row and reattaches the adapter so the list redraws from
            // the top.
            adapter.setFocusIndex(0);
            vList.setAdapter(adapter);

            adapterSize = new DetailSizeAdapter(activity, listCurrent,Sequence);
            vListSize.setAdapter(adapterSize);
        }
        else{
            adapter.setFocusIndex(0);
            vList.setAdapter(adapter);

            adapterSize = new DetailSizeAdapter(activity, MoveOutDetailActivity.instance.listMatSizeQty,Sequence);
            vListSize.setAdapter(adapterSize);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setFocusIndex(position);

        // Position indexes dtMat rows directly, which relies on the adapter listing rows in table
        // order.
        String Sequence = dtMat.rows.get(position).get("Sequence");
        adapterSize.filterSize(Sequence);
    }

}
