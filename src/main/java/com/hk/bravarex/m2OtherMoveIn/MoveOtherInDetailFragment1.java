/*
 * Shows the header fields of one bill on a detail screen. When the view is created, it binds each
 * TextView by id. iniData then copies columns of the bill row held by the host
 * MoveOtherInDetailAcitivity into those views. The host activity must implement CallBack, because
 * onAttach casts it and iniData passes it the ManualBillNo value.
 */
package com.hk.bravarex.m2OtherMoveIn;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;

public class MoveOtherInDetailFragment1 extends BaseFragment {
    // UI 定义
    TextView vBillNo, vManualBillNo, vBillStatusName, vOutStockName;
    TextView vInStockName, vBillDate, vOperatorName, vCheckDate;
    TextView vQty, vCheckerName, vBusinessStatusName, vOutQty;
    /**
     * Row of the bill being shown, taken in iniData from the host activity's static instance.
     */
    DataRow drBill;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.fragment_move_other_in_detail1, container, false);
        activity = getActivity();
        res = getResources();
        vBillNo = (TextView) findViewById(R.id.m2_movereq_detail_info_BillNo);
        vManualBillNo = (TextView) findViewById(R.id.m2_movereq_detail_info_ManualBillNo);
        vBillStatusName = (TextView) findViewById(R.id.m2_movereq_detail_info_BillStatus);
        vOutStockName = (TextView) findViewById(R.id.m2_movereq_detail_info_OutStock);
        vInStockName = (TextView) findViewById(R.id.m2_movereq_detail_info_outstock);
        vBillDate = (TextView) findViewById(R.id.m2_movereq_detail_info_OutDate);
        vOperatorName = (TextView) findViewById(R.id.m2_movereq_detail_info_OperatorName);
        vCheckDate = (TextView) findViewById(R.id.m2_movereq_detail_info_CheckDate);
        vQty = (TextView) findViewById(R.id.m2_movereq_detail_info_Qty);
        vCheckerName = (TextView) findViewById(R.id.m2_movereq_detail_info_CheckerName);
        vBusinessStatusName = (TextView) findViewById(R.id.m2_movereq_detail_info_WmsStatusName);
        vOutQty = (TextView) findViewById(R.id.m2_movereq_detail_info_OutQty);
        // Must run after every findViewById above, since iniData writes into these views.
        iniData();
        return vMain;
    }

    /**
     * Host activity seen as a CallBack; onAttach assigns it, and the fragment lifecycle runs
     * onAttach before onCreateView, so iniData can use it.
     */
    CallBack call;

    public void iniData() {
        // MoveOtherInDetailAcitivity.instance and its drBill must be set before this fragment's
        // view is created, or this throws NullPointerException.
        drBill = MoveOtherInDetailAcitivity.instance.drBill;
        vBillNo.setText(drBill.get("BillNo"));
        vManualBillNo.setText(drBill.get("ManualBillNo"));
        // The host receives ManualBillNo before the remaining fields are filled in.
        call.getData(drBill.get("ManualBillNo"));
        vBillStatusName.setText(drBill.get("BillStatusName"));
        vInStockName.setText(drBill.get("StockName"));
        vBillDate.setText(Util.timeFormatStr2Short(drBill.get("BillDate")));
        vCheckDate.setText(Util.timeFormatStr2Short(drBill.get("CheckDate")));
        vOperatorName.setText(drBill.get("OperatorName"));
        vQty.setText(Util.subZeroAndDot(drBill.get("Qty")));
        vCheckerName.setText(drBill.get("CheckerName"));
        vBusinessStatusName.setText(drBill.get("BusinessStatusName"));
        vOutQty.setText(drBill.get("OutQty"));
    }

    public interface CallBack {
        public void getData(String msg);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement CallBack.
        call = (CallBack) getActivity();
    }
}
