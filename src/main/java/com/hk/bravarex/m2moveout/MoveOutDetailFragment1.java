/*
 * Shows the header fields of the selected move-out bill on the first pager page. It takes the bill
 * row from MoveOutDetailActivity's static instance when its view is created, so the activity must
 * have set instance and drBill beforehand. The fields are read once and are not refreshed unless
 * iniData is called again.
 */
package com.hk.bravarex.m2moveout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;

public class MoveOutDetailFragment1 extends BaseFragment {
    DataRow drBill;
    @BindView(R.id.m1_outstock_detail_info_BillNo)
    TextView vBillNo;
    @BindView(R.id.m1_outstock_detail_info_BillStatus)
    TextView vBillStatusName;
    @BindView(R.id.m1_outstock_detail_info_OutStock)
    TextView vOutStockName;
    @BindView(R.id.m1_outstock_detail_info_outstock)
    TextView vInStockName;
    @BindView(R.id.m1_outstock_detail_info_OutDate)
    TextView vOutDate;
    @BindView(R.id.m1_outstock_detail_info_OperatorName)
    TextView vOperatorName;
    @BindView(R.id.m1_outstock_detail_info_CheckDate)
    TextView vCheckDate;
    @BindView(R.id.m1_outstock_detail_info_Qty)
    TextView vQty;
    @BindView(R.id.m1_outstock_detail_info_CheckerName)
    TextView vCheckerName;
    @BindView(R.id.m1_outstock_detail_info_BusinessStatusName)
    TextView vBusinessStatusName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity and res are taken from the host before binding, and iniData runs only after
        // ButterKnife has filled the TextView fields.
        vMain = inflater.inflate(R.layout.m1_outstock_detail_info, container, false);
        activity = getActivity();
        res = getResources();
        ButterKnife.bind(this, vMain);
        iniData();
        return vMain;
    }

    public void iniData() {
        drBill = MoveOutDetailActivity.instance.drBill;
        vBillNo.setText(drBill.get("BillNo"));
        vBillStatusName.setText(drBill.get("BillStatusName"));
        vOutStockName.setText(drBill.get("StockName"));
        // vInStockName is bound to the lowercase outstock id and shows the InStock column.
        vInStockName.setText(drBill.get("InStock"));
        // Dates are shortened by Util.timeFormatStr2Short, and the quantity goes through
        // Util.toInt before being shown as text.
        vOutDate.setText(Util.timeFormatStr2Short(drBill.get("OutDate")));
        vCheckDate.setText(Util.timeFormatStr2Short(drBill.get("OutCheckDate")));
        vOperatorName.setText(drBill.get("OperatorName"));
        vQty.setText(Util.toInt(drBill.get("OutQty")) + "");
        vCheckerName.setText(drBill.get("Checker"));
        vBusinessStatusName.setText(drBill.get("BusinessStatusName"));

    }

}
