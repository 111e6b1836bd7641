/*
 * Shows the header fields of the bill chosen in MoveOtherOutDetailAcitivity, reading drBill from
 * that activity's static instance. onCreateView binds the text views and fills them once. The
 * activity calls iniData again after loading the details, so the OutQty it writes into drBill
 * appears here. The host activity is taken as CallBack in onAttach, and its getData sets the
 * activity's ManualBillNo.
 */
package com.hk.bravarex.m1MoveOtherOut;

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

public class MoveOtherOutDetailFragement1 extends BaseFragment {
    CallBack call;
    DataRow drBill;
    TextView vBillNo;
    TextView vManualBillNo;
    TextView vBillStatusName;
    TextView vOutStockName;
    TextView vInStockName;
    TextView vBillDate;
    TextView vOperatorName;
    TextView vCheckDate;
    TextView vQty;
    TextView vCheckerName;
    TextView vBusinessStatusName;
    TextView vOutQty;//出库数量


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.fragement_move_other_out_detail1, container, false);
        activity = getActivity();
        res = getResources();
        vBillNo = (TextView) findViewById(R.id.m1_otherOut_detail_info_BillNo);
        vManualBillNo = (TextView) findViewById(R.id.m1_otherOut_detail_info_ManualBillNo);
        vBillStatusName = (TextView) findViewById(R.id.m1_otherOut_detail_info_BillStatus);
        vOutStockName = (TextView) findViewById(R.id.m1_otherOut_detail_info_OutStock);
        vInStockName = (TextView) findViewById(R.id.m1_otherOut_detail_info_outstock);
        vBillDate = (TextView) findViewById(R.id.m1_otherOut_detail_info_OutDate);
        vOperatorName = (TextView) findViewById(R.id.m1_otherOut_detail_info_OperatorName);
        vCheckDate = (TextView) findViewById(R.id.m1_otherOut_detail_info_CheckDate);
        vQty = (TextView) findViewById(R.id.m1_otherOut_detail_info_Qty);
        vCheckerName = (TextView) findViewById(R.id.m1_otherOut_detail_info_CheckerName);
        vBusinessStatusName = (TextView) findViewById(R.id.m1_otherOut_detail_info_WmsStatusName);
        vOutQty = (TextView) findViewById(R.id.m1_otherOut_detail_info_OutQty);
        iniData();
        return vMain;
    }

    /**
     * Needs the views bound in onCreateView and MoveOtherOutDetailAcitivity.instance.drBill set;
     * the activity sets drBill in onCreate before it builds its pages. Dates pass through
     * Util.timeFormatStr2Short, Qty through Util.subZeroAndDot, and other fields are shown as
     * stored.
     */
    public void iniData() {
        drBill = MoveOtherOutDetailAcitivity.instance.drBill;
        vBillNo.setText(drBill.get("BillNo"));
        vManualBillNo.setText(drBill.get("ManualBillNo"));
        vBillStatusName.setText(drBill.get("BillStatusName"));
        // vInStockName shows the row's StockName field.
        vInStockName.setText(drBill.get("StockName"));
        vBillDate.setText(Util.timeFormatStr2Short(drBill.get("BillDate")));
        vCheckDate.setText(Util.timeFormatStr2Short(drBill.get("CheckDate")));
        vOperatorName.setText(drBill.get("OperatorName"));
        vQty.setText(Util.subZeroAndDot(drBill.get("Qty")));//申请数量
        vCheckerName.setText(drBill.get("CheckerName"));//审核人
        vBusinessStatusName.setText(drBill.get("BusinessStatusName"));
        // OutQty is the total of per-material ScanQty that the activity writes after loading the
        // details and drafts.
        vOutQty.setText(drBill.get("OutQty"));//出库数量
    }

    public interface CallBack {
        void getData(String s);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting getActivity() throws ClassCastException if the host does not implement CallBack.
        call = (CallBack) this.getActivity();
    }
}
