/*
 * Second page of the new-order screen. It shows the picked materials in a list and their sizes in
 * a grid. Tapping a material highlights it and narrows the grid to that material's sizes. On each
 * resume, the sizes for mMatID are added once and the grid is filtered to them.
 */
package com.hk.bravarex.m3salorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.bravarex.db.MatInfoDao;
import com.hk.bravarex.pojo.BoxMatInfo;
import com.hk.bravarex.pojo.MatInfo;
import com.hk.bravarex.pojo.SizeInfo;

import java.util.ArrayList;
import java.util.List;

public class CreateSalOrderBillFragment2 extends BaseFragment implements
		AdapterView.OnItemClickListener {
	ListView vList;
	GridView vListSize;
	CreateSalOrderBillMatAdapter adapter;
	SalOrderlSizelAdapter sizeAdapter;
	List<MatInfo> dtMat;
	List<SizeInfo> dtSize;
	MatInfoDao mMatInfoDao;
	List<SizeInfo> submitSizeList;
	/**
	 * Static and set outside this class; an empty string means no material has been picked, and
	 * then onResume loads no sizes.
	 */
	public static String mMatID = "";
	List<String> matIDList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vMain = inflater.inflate(R.layout.m3_create_salorder_detail_list,
				container, false);
		activity = this.getActivity();
		res = getResources();

		vList = (ListView) findViewById(R.id.m3_create_salorder_list_mat);
		vListSize = (GridView) findViewById(R.id.m3_create_salorder_list_size);
		vList.setOnItemClickListener(this);
		iniData();
		return vMain;
	}

	public void iniData() {
		mMatInfoDao = new MatInfoDao(CreateSalOrderBillActivity.instance);
		submitSizeList = new ArrayList<SizeInfo>();
		matIDList = new ArrayList<String>();
		// The sizes of the picked materials; getSizeListByMatID fills it.
		dtSize = new ArrayList<SizeInfo>();
		// The same list object as the activity's mList, not a copy. Items added to it elsewhere
		// appear after notifyDataSetChanged, and the activity's finish empties it.
		dtMat = CreateSalOrderBillActivity.mList;
		adapter = new CreateSalOrderBillMatAdapter(
				CreateSalOrderBillActivity.instance, dtMat);
		vList.setAdapter(adapter);

		sizeAdapter = new SalOrderlSizelAdapter(
				CreateSalOrderBillActivity.instance, mMatID, dtSize);
		vListSize.setAdapter(sizeAdapter);

	}

	/**
	 * Records MatID in matIDList only once. A case-insensitive match returns early, so there are
	 * no duplicates. The first time, the material's sizes come from the local barcodes of the code
	 * picked in ShowMatCodeActivity and are added to dtSize with quantity 0.
	 */
	private void getSizeListByMatID(String MatID) {
		for (String matIdNow : matIDList) {
			if (matIdNow.equalsIgnoreCase(MatID))
				return;
		}
		matIDList.add(MatID);
		for (BoxMatInfo obj : mMatInfoDao.getMatInfoListByMatCode(ShowMatCodeActivity.mMatCode)) {
			if (MatID.equalsIgnoreCase(obj.getMatID()) && obj.getSizeID() != null) {
				SizeInfo size = new SizeInfo();
				size.MaterialID = MatID;
				size.SizeID = obj.getSizeID();
				size.SizeName = obj.getMatSize();
				dtSize.add(size);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// Moves the highlight to the tapped row, then filters the size grid by that row's
		// MaterialID.
		adapter.setFocusIndex(position);
		final String nowMatID = dtMat.get(position).MaterialID;
		sizeAdapter.filterSize(nowMatID);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isNull(dtMat))
			adapter.notifyDataSetChanged();
		// getSizeListByMatID returns early for an id it has already seen, so resuming again with
		// the same mMatID only filters the grid again.
		if (!"".equals(mMatID)) {
			getSizeListByMatID(mMatID);
			sizeAdapter.filterSize(mMatID);
		}
	}
}
