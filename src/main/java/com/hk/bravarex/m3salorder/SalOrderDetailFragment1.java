/*
 * Fills the header page of a sales-order detail with fields from the bill row the detail activity
 * chose. onCreateView inflates the layout, looks up each text view, then calls iniData, which
 * reads drBill from the activity's static instance, so the activity must have set its bill row
 * first. Bill and check dates pass through Util.timeFormatStr2Short; every other field shows the
 * stored string as it is.
 */
package com.hk.bravarex.m3salorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;

public class SalOrderDetailFragment1 extends BaseFragment {
	/**
	 * Reassigned from the activity each time iniData runs.
	 */
	DataRow drBill;
	TextView vBillNo, vBillStatusName, vStockName, vVendCustName,
			vBillDate, vOperatorName, vCheckDate, vQty, vPayAmount,
			vPersonnelName, vCheckerName, vBusinessStatusName,vRetailAmount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vMain = inflater.inflate(R.layout.m3_salorder_detail_info, container,
				false);
		// activity and res are fields of BaseFragment, filled here together with vMain before any
		// view lookup.
		activity = this.getActivity();
		res = this.getResources();

		vBillNo = (TextView) findViewById(R.id.m3_salorder_detail_info_BillNo);
		vBillStatusName = (TextView) findViewById(
				R.id.m3_salorder_detail_info_BillStatus);
		vStockName = (TextView) findViewById(
				R.id.m3_salorder_detail_info_OutStock);
		vVendCustName = (TextView) findViewById(
				R.id.m3_salorder_detail_info_Customer);
		vBillDate = (TextView) findViewById(R.id.m3_salorder_detail_info_BillDate);
		vOperatorName = (TextView) findViewById(
				R.id.m3_salorder_detail_info_OperatorName);
		vCheckDate = (TextView) findViewById(R.id.m3_salorder_detail_info_CheckDate);
		vQty = (TextView) findViewById(R.id.m3_salorder_detail_info_Qty);
		vPayAmount = (TextView) findViewById(R.id.m3_salorder_detail_info_PayAmount);
		vRetailAmount = (TextView) findViewById(R.id.m3_salorder_detail_info_RetailAmount);
		vPersonnelName = (TextView) findViewById(
				R.id.m3_salorder_detail_info_PersonnelName);
		vCheckerName = (TextView) findViewById(
				R.id.m3_salorder_detail_info_CheckerName);
		vBusinessStatusName = (TextView) findViewById(
				R.id.m3_salorder_detail_info_BusinessStatusName);

		iniData();

		return vMain;
	}

	/**
	 * Can be called again to redisplay the bill row, but only after onCreateView, since it writes
	 * to the text views found there.
	 */
	public void iniData() {
		drBill = SalOrderDetailActivity.instance.drBill;
		vBillNo.setText(drBill.get("BillNo"));
		vBillStatusName.setText(drBill.get("StateName"));
		vStockName.setText(drBill.get("StockName"));
		vVendCustName.setText(drBill.get("VendCustName"));
		vBillDate.setText(Util.timeFormatStr2Short(drBill.get("BillDate")));
		vCheckDate.setText(Util.timeFormatStr2Short(drBill.get("CheckDate")));
		vOperatorName.setText(drBill.get("OperatorName"));
		// Quantity and amounts are shown as raw strings, without the money formatting used on the
		// material list.
		vQty.setText(drBill.get("Qty"));
		vPayAmount.setText(drBill.get("PayAmount"));
		vRetailAmount.setText(drBill.get("RetailAmount"));
		vPersonnelName.setText(drBill.get("PersonnelName"));
		vCheckerName.setText(drBill.get("CheckerName"));
		vBusinessStatusName.setText(drBill.get("BusinessStatusName"));
	}
}
