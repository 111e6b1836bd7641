/*
 * Shows the header fields of one move request bill and lets the user change its manual bill number
 * by long press. The data comes from the row held by MoveReqDetailActivity.instance.drBill, and
 * iniData copies it into the text views. iniData may run again after that row changes, so the
 * screen follows the shared row. When a new manual number passes the checks, it is shown at once
 * and handed to the host activity through the CallBack it was cast to in onAttach.
 */
package com.hk.bravarex.m1movereq;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.bravarex.ex.HKDialogInputText;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;

public class MoveReqDetailFragment1 extends BaseFragment  {
    TextView vBillNo, vManualBillNo, vBillStatusName, vOutStockName, vInStockName, vBillDate, vQty, vBusinessStatusName,
            vOperatorName, vCheckDate, vCheckerName, vOutQty;
    /**
     * Set in onAttach by casting the host activity, so the host must implement CallBack or the
     * cast throws ClassCastException.
     */
    CallBack call;
    /**
     * Holds the same row object as the activity, not a copy, so values written there by other code
     * appear on the next iniData.
     */
    DataRow drBill;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m2_movereq_detail_info, container, false);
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

        // Runs after every view above is found, because iniData writes into all of them.
        iniData();

        //长按修改手工单号
        vManualBillNo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HKDialogInputText dialog = new HKDialogInputText(getActivity(), "修改手工单号", vManualBillNo.getText().toString(), null) {
                    @Override
                    protected void onBtnOKClick(String val) {
                        // The pattern removes each run of CJK, lowercase, uppercase, digit, '-',
                        // '_' and whitespace characters, so only other characters remain. For
                        // example, "AB-12 x" becomes "" and is accepted, while "AB#1" leaves "#"
                        // and is refused. An empty input also leaves nothing and passes.
                        if (val.replaceAll("[\\u4e00-\\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*", "").length() == 0) {
                            // Values of more than 40 characters are refused, so at most 40 are
                            // accepted.
                            if (val.length() > 40) {
                                MoveReqDetailFragment1.this.toast("手工单号长度不能超过40！");
                            } else {
                                vManualBillNo.setText(val);
                                // The text is set before the host is told, so the screen shows the
                                // new number even while the host handles it.
                                call.getData(val);
                            }
                        }else{
                            MoveReqDetailFragment1.this.toast("修改的手工单号含有特殊字符，不能修改！");
                        }

                    }
                };
                dialog.show();
                // Returning false means the long click is not marked as consumed.
                return false;
            }
        });
        return vMain;
    }

    public void iniData() {

        // Needs the activity's static instance and its drBill to be set before this fragment fills
        // its views.
        drBill = MoveReqDetailActivity.instance.drBill;
        vBillNo.setText(drBill.get("BillNo"));
        vManualBillNo.setText(drBill.get("ManualBillNo"));
        vBillStatusName.setText(drBill.get("BillStatusName"));
        vOutStockName.setText(drBill.get("OutStockName"));
        vInStockName.setText(drBill.get("InStockName"));

        // Both dates pass through Util.timeFormatStr2Short before display, while the other fields
        // are shown as stored.
        vBillDate.setText(Util.timeFormatStr2Short(drBill.get("BillDate")));
        vCheckDate.setText(Util.timeFormatStr2Short(drBill.get("CheckDate")));

        vOperatorName.setText(drBill.get("OperatorName"));
        // Qty is turned into an int and back into text. OutQty below is shown raw, as
        // MoveReqDetailFragment2 wrote it.
        vQty.setText(Util.toInt(drBill.get("Qty")) + "");
        vCheckerName.setText(drBill.get("Checker"));
        vBusinessStatusName.setText(drBill.get("BusinessStatusName"));
        vOutQty.setText(drBill.get("OutQty"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        call = (CallBack) getActivity();
    }

    /**
     * The host activity receives the accepted manual bill number through getData.
     */
    public interface CallBack {
        void getData(String manualBillNo);
    }

}
