/*
 * Lists the bills found by the query form and opens the detail screen for a tapped bill. initData
 * is called with each query result and wraps the table in an adapter that maps four columns of
 * every row onto a row layout. A tap records the row's BillNo from the list activity's dtBill and
 * starts the detail activity with the row position as its only argument.
 */
package com.hk.bravarex.m1MoveOtherOut;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskExcuteByLabel;

import java.util.ArrayList;

public class MoveOtherOutFragement2 extends BaseFragment implements AdapterView.OnItemClickListener {
	@BindView(R.id.m1_otherOutReq_list) ListView listView;
	CommonTableAdapter mAdapter;
	String BillNo ="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		vMain =  inflater.inflate(R.layout.move_other_out_fragement2, container, false);
		activity = getActivity();
		res = getResources();
		ButterKnife.bind(this, vMain);
		listView.setOnItemClickListener(this);

		return vMain;
	}
	
	public void initData(DataTable dataTable) {
		mAdapter = new CommonTableAdapter(activity,dataTable, R.layout.m1_i_moveout_storer) {
			@Override
			public void convert(ViewHolder holder, DataRow item) {

				holder.setText(R.id.m1_i_moveout_billNo, item.get("BillNo"));
				holder.setText(R.id.m1_i_moveout_billStatus, item.get("ObjectValueName"));
				holder.setText(R.id.m1_i_moveout_stockname, item.get("StockName"));
                // The qty column is shown as a whole number through Util.toInt.
                holder.setText(R.id.m1_i_movein_stockname, Util.toInt(item.get("qty")) +"");

			}
		};
		listView.setAdapter(mAdapter);

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes dtBill, so dtBill must hold the same rows, in the same order, as the
        // table given to initData.
        BillNo =MoveOtherOutAcitivity.instance.dtBill.rows.get(position).get("BillNo");
        gotoActivity(MoveOtherOutDetailAcitivity.class, new String[] {position + ""});

	}


	/**
	 * Runs the BillSign_Save task for BillNo with the company, shop, stock, user and personnel
	 * IDs; on success it opens the detail activity at position, and on failure it shows the
	 * message with an error sound.
	 */
	private void billSign(String BillNo,final int position) {
		TaskExcuteByLabel task = new TaskExcuteByLabel(activity,
				"BillSign_Save", new String[] { Config.CompanyID, BillNo,
				"Inv_QTInReq", Comm.ShopID, Comm.StockID, "1",
				Config.UserID, Comm.PersonnelID, "" }) {
			@Override
			public void onTaskSuccess(boolean isAsk, String msg,
									  ArrayList<String> msgList) {
				MoveOtherOutFragement2.this.gotoActivity(MoveOtherOutDetailAcitivity.class,
						new String[] { position + "" });

			}
			@Override
			public void onTaskFailed(String msg) {
				MoveOtherOutAcitivity.instance.showDialogWithErrorSound(msg);
			}
		};
		task.execute();

	}

}
