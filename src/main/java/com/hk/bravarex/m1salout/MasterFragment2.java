/*
 * Shows the bill master rows supplied by MasterFragment1's query as a list. Each iniData call
 * builds a new adapter over the given table. Tapping a row opens DetailActivity and passes only
 * the row position, as a string.
 */
package com.hk.bravarex.m1salout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.calnovan.hktable.DataTable;

public class MasterFragment2 extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	ListView vList;
	MasterAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vMain = inflater.inflate(R.layout.m1_master_list, container, false);

		activity = getActivity();
		res = getResources(); 

		vList = (ListView) findViewById(R.id.m1_master_list);
		vList.setOnItemClickListener(this);
		return vMain;
	}

	/**
	 * vList is bound in onCreateView, so this must not run before the view exists.
	 */
	public void iniData(DataTable dt) {
		adapter = new MasterAdapter(activity, dt);
		vList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m1_master_list:
			
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the position is passed, e.g. the third row sends "2", not any bill field.
		gotoActivity(DetailActivity.class, new String[]{position+""});
	}
}
