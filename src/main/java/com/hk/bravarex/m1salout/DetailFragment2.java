/*
 * Lists the materials of the current bill and shows, in a grid, the sizes of the selected material
 * with their scanned and required quantities. Its data comes from DetailActivity.instance (dtMat,
 * listMatSizeQty, BusinessStatus), and it is loaded only when iniData is called. That call must
 * come after onCreateView has found the views. Tapping a material highlights it and refilters the
 * size grid by that row's Sequence. hideDate switches the grid between the sizes that have a
 * required quantity and all sizes.
 */
package com.hk.bravarex.m1salout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;

public class DetailFragment2 extends BaseFragment implements AdapterView.OnItemClickListener
{
    ListView vList;
    GridView vListSize;
    DetailAdapter adapter;
    DetailSizeAdapter adapterSize;
    /**
     * Sizes whose ReqQty is above zero; iniData builds this list and hideDate reuses it.
     */
    ArrayList<ScanMat> listCurrent;
    public DataTable dtMat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        vMain = inflater.inflate(R.layout.m1_detail_list, container, false);
        activity = getActivity();
        res = getResources();

        vList = (ListView) findViewById(R.id.m1_detail_list_mat);
        vListSize = (GridView) findViewById(R.id.m1_detail_list_size);
        vList.setOnItemClickListener(this);

        return vMain;
    }

    public void iniData()
    {
        listCurrent = new ArrayList<>();
        dtMat = DetailActivity.instance.dtMat;
        adapter = new DetailAdapter(activity, dtMat);
        // A BusinessStatus of "1", compared ignoring case, gives the adapter an intval of 1; any
        // other status leaves the adapter as first built.
        if(!isNull(DetailActivity.instance.BusinessStatus))
        {
            if(DetailActivity.instance.BusinessStatus.equalsIgnoreCase("1"))
            {
                adapter = new DetailAdapter(activity, dtMat);
                adapter.intval = 1;
            }
        }
        adapter.listScan = DetailActivity.instance.listMatSizeQty;
        vList.setAdapter(adapter);

        // The grid starts filtered to the first material, so dtMat needs at least one row.
        String Sequence = dtMat.rows.get(0).get("Sequence");

        for(int i=0;i<DetailActivity.instance.listMatSizeQty.size();i++)
        {
            if (DetailActivity.instance.listMatSizeQty.get(i).ReqQty > 0)
            {
                listCurrent.add(DetailActivity.instance.listMatSizeQty.get(i));
            }
        }
        adapterSize = new DetailSizeAdapter(activity, listCurrent,Sequence);
        vListSize.setAdapter(adapterSize);
    }

    // 隐藏数据
    public void hideDate(boolean isHide)
    {
        dtMat = DetailActivity.instance.dtMat;
        String Sequence = dtMat.rows.get(0).get("Sequence");
        // Both branches reset focus to the first material and rebuild the grid for its Sequence.
        // True limits the grid to required sizes, and false shows every size.
        if(isHide)
        {
            adapter.setFocusIndex(0);
            vList.setAdapter(adapter);
            adapterSize = new DetailSizeAdapter(activity, listCurrent,Sequence);
            vListSize.setAdapter(adapterSize);
        }
        else
        {
            adapter.setFocusIndex(0);
            vList.setAdapter(adapter);
            adapterSize = new DetailSizeAdapter(activity, DetailActivity.instance.listMatSizeQty,Sequence);
            vListSize.setAdapter(adapterSize);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setFocusIndex(position);
        // The position indexes dtMat rows directly, which matches the list adapter built on the
        // same table.
        String Sequence = dtMat.rows.get(position).get("Sequence");
        adapterSize.filterSize(Sequence);
    }
}
