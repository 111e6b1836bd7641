/*
 * Fills the bill header page with fields from the bill row chosen in TranMasterDetailActivity.
 * onCreateView inflates the layout, sets the activity and res fields, binds the views and copies
 * the row values into them. For that to work, the detail activity's drBill must be set before this
 * fragment's view is created, and its onCreate sets it before building the pager. Each text view
 * shows the value of one column of that row.
 */
package com.hk.bravarex.m2tranmaster;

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

public class TranMasterDetailFragment1 extends BaseFragment {
    @BindView(R.id.m2_receipt_detail_info_BillNo)       TextView vBillNo;
    @BindView(R.id.m2_receipt_detail_info_BillStatus)   TextView vBillStatus;
    @BindView(R.id.m2_receipt_detail_info_vendor)       TextView vVendor;
    @BindView(R.id.m2_receipt_detail_info_stock)        TextView vStockName;
    @BindView(R.id.m2_receipt_detail_info_OperatorName) TextView vOpratorName;
    @BindView(R.id.m2_receipt_detail_info_receiptdate)  TextView vReceiptDate;
    @BindView(R.id.m2_receipt_detail_info_CheckerName)  TextView vCheckerName;
    @BindView(R.id.m2_receipt_detail_info_CheckDate)    TextView vCheckDate;
    @BindView(R.id.m2_receipt_detail_info_Qty)          TextView vQty;
    @BindView(R.id.m2_receipt_detail_info_BusinessStatusName) TextView BusinessStatusName;

    DataRow drBill;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m2_receipt_detail_info, container, false);
        activity = getActivity();
        res = getResources();
        ButterKnife.bind(this, vMain);

        initdata();

        return vMain;
    }

    private void initdata() {
        // Read from the static instance rather than passed in, so this fragment depends on that
        // activity being the current one.
        drBill = TranMasterDetailActivity.instance.drBill;

        vBillNo.setText(drBill.get("BillNo"));
        vBillStatus.setText(drBill.get("CNStateName"));
        vVendor.setText(drBill.get("VendcustName"));
        vStockName.setText(drBill.get("StockName"));
        vOpratorName.setText(drBill.get("OperatorName"));
        // Only the receipt date goes through Util.timeFormatStr2Short; CheckDate is shown as
        // stored.
        vReceiptDate.setText(Util.timeFormatStr2Short(drBill.get("ReceiptDate")));
        vCheckerName.setText(drBill.get("CheckerName"));
        vCheckDate.setText(drBill.get("CheckDate"));
        vQty.setText(drBill.get("Qty"));
        BusinessStatusName.setText(drBill.get("BusinessStatusName"));
    }
}
