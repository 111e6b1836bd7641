/*
 * List page of bills. initData sets an adapter that shows the bill number, status name, stock name
 * and quantity of each row. A tap takes the bill number from the host's dtBill at that position
 * and asks the server for its sign status. If the bill is signed, the detail activity opens with
 * the position. Otherwise a dialog offers to sign it first through billSign, which opens the
 * detail on success.
 */
package com.hk.bravarex.m2OtherMoveIn;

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
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskExcuteByLabel;

import java.util.ArrayList;

public class MoveOtherInFragment2 extends BaseFragment implements
		AdapterView.OnItemClickListener {

	@BindView(R.id.m1_master_list)
	ListView listView;

	CommonTableAdapter mAdapter;
	/**
	 * Bill number of the last tapped row, used for the dialog text and the sign call.
	 */
	String BillNo="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vMain = inflater.inflate(R.layout.fragment_move_other_in_fragment2, container,
				false);
		activity = getActivity();
		res = getResources();
		ButterKnife.bind(this,vMain);
		listView.setOnItemClickListener(this);
		return vMain;
	}

	/**
	 * Builds a new adapter on each call, so each query result replaces the whole list.
	 */
	public void initData(final DataTable dtMaster) {
		mAdapter = new CommonTableAdapter(
				activity, dtMaster,
				R.layout.m1_i_moveout_storer) {

			@Override
			public void convert(ViewHolder holder, DataRow dr) {
				holder.setText(R.id.m1_i_moveout_billNo, dr.get("BillNo"));
				holder.setText(R.id.m1_i_moveout_billStatus,
						dr.get("ObjectValueName"));
				holder.setText(R.id.m1_i_moveout_stockname,
						dr.get("StockName")
								);
				holder.setText(R.id.m1_i_movein_stockname,
						Util.toInt(dr.get("qty"))+ "");

			}
		};
		listView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Reads the host's dtBill, not the adapter, so dtBill must hold the same rows in the same
		// order as the table last passed to initData.
		BillNo=MoveOtherInActivity.instance.dtBill.rows.get(position)
				.get("BillNo");

		TaskExcuteByLabel task=new TaskExcuteByLabel(activity, "BillSign_QuerySignStatus", new String[] {
					Config.CompanyID,
					BillNo,
					"Inv_QTInReq" }){
			@Override
			public void onTaskSuccess(boolean isAsk, String msg,
									  ArrayList<String> sublist) {
				// A reply of "1" means signed; any other reply leads to the sign prompt.
				if ("1".equals(msg)){
					MoveOtherInFragment2.this.gotoActivity(MoveOtherInDetailAcitivity.class, new String[] { position
							+ "" });
				}else {
					// The message joins the left label, the bill number and the right label
					// through getResArr.
					String str=MoveOtherInFragment2.this.getResArr(new String[]{getResStr(R.string.m1_moveout_bill_signin_left),BillNo,getResStr(R.string.m1_moveout_bill_signin_right)});
					HKDialog2 dialog2=new HKDialog2(activity, str){
						@Override
						protected void onBtnOKClick() {
							billSign(BillNo,position);
						}
					};
					dialog2.show();
				}

			}
		};
		task.execute();

	}

	private void billSign(String BillNo, final int position){
		// The position is passed through so the detail activity opens on the same row after
		// signing.
		TaskExcuteByLabel task = new TaskExcuteByLabel(activity, "BillSign_Save",
				new String[] { Config.CompanyID, BillNo,"Inv_QTInReq", Comm.ShopID,Comm.StockID ,"1",Config.UserID,Comm.PersonnelID,""}) {
			@Override
			public void onTaskSuccess(boolean isAsk, String msg,
									  ArrayList<String> sublist) {
				MoveOtherInFragment2.this.gotoActivity(MoveOtherInDetailAcitivity.class, new String[] { position
						+ "" });
			}

			@Override
			public void onTaskFailed(String msg) {
				// Save failures show an error dialog with a sound, and the detail does not open.
				MoveOtherInActivity.instance.showDialogWithErrorSound(msg);
			}
		};
		task.execute();
	}
	
	
}
