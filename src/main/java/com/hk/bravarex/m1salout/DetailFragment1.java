/*
 * Shows the header fields of one sales-out bill and lets the user edit its manual bill number. The
 * bill row is read from the static DetailActivity.instance.drBill when the view is created, so
 * that activity must have set it before this fragment's view exists. A long press on the manual
 * number opens an input dialog. Input that passes the checks is written to the view and passed to
 * the host activity through CallBack.getData. onAttach gets that callback by casting the activity,
 * so the host must implement CallBack.
 */
package com.hk.bravarex.m1salout;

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

public class DetailFragment1 extends BaseFragment
{
    TextView vBillNo;
    TextView vBillStatusName;
    TextView vStockName;
    TextView vVendCustName;
    TextView vBillDate;
    TextView vOperatorName;
    TextView vCheckDate;
    TextView vQty;
    TextView vPayAmount;
    TextView vRetailAmount;
    TextView vHandBillNo;
    TextView vPersonnelName;
    TextView vCheckerName;
    TextView vShipAddress;
    TextView vWmsStatusName;
    TextView vBusinessStatusName;
    TextView vLinkMan;
    TextView vTelephone;
    TextView vFinanceRoleName;

    /**
     * Bill row shared with DetailActivity; each iniData call replaces it with whatever
     * DetailActivity.instance.drBill holds at that moment.
     */
    DataRow drBill;
    /**
     * Host activity seen as CallBack; onAttach sets it, and onAttach runs before onCreateView, so
     * it is set by the time the dialog can be used.
     */
    CallBack call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        vMain = inflater.inflate(R.layout.m1_detail_info, container, false);
        activity = getActivity();
        res = getResources();

        vBillNo = (TextView) findViewById(R.id.m1_detail_info_BillNo);
        vBillStatusName = (TextView) findViewById(R.id.m1_detail_info_BillStatus);
        vStockName = (TextView) findViewById(R.id.m1_detail_info_OutStock);
        vVendCustName = (TextView) findViewById(R.id.m1_detail_info_Customer);
        vBillDate = (TextView) findViewById(R.id.m1_detail_info_BillDate);
        vOperatorName = (TextView) findViewById(R.id.m1_detail_info_OperatorName);
        vCheckDate = (TextView) findViewById(R.id.m1_detail_info_CheckDate);
        vQty = (TextView) findViewById(R.id.m1_detail_info_Qty);
        vPayAmount = (TextView) findViewById(R.id.m1_detail_info_PayAmount);
        vRetailAmount = (TextView) findViewById(R.id.m1_detail_info_RetailAmount);
        vHandBillNo = (TextView) findViewById(R.id.m1_detail_info_HandBillNo);
        vPersonnelName = (TextView) findViewById(R.id.m1_detail_info_PersonnelName);
        vCheckerName = (TextView) findViewById(R.id.m1_detail_info_CheckerName);
        vShipAddress = (TextView) findViewById(R.id.m1_detail_info_ShipAddress);
        vWmsStatusName = (TextView) findViewById(R.id.m1_detail_info_WmsStatusName);
        vBusinessStatusName = (TextView) findViewById(R.id.m1_detail_info_BusinessStatusName);
        vLinkMan = (TextView) findViewById(R.id.m1_detail_info_LinkMan);
        vTelephone = (TextView) findViewById(R.id.m1_detail_info_Telephone);
        vFinanceRoleName = (TextView) findViewById(R.id.m1_detail_info_FinanceRole);

        // The views must be looked up before iniData writes into them.
        iniData();

        vHandBillNo.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // The dialog starts with the number currently shown, so the user edits it rather
                // than retyping it.
                HKDialogInputText dialog = new HKDialogInputText(getActivity(), "修改手工单号", vHandBillNo.getText().toString(), null)
                {
                    @Override
                    protected void onBtnOKClick(String val)
                    {
                        // Each match removes a run of CJK ideographs, ASCII letters, digits,
                        // hyphens, underscores or whitespace. Every part may match empty, so
                        // replaceAll walks the whole string and leaves exactly the disallowed
                        // characters. For example "AB-12_x" leaves "" and is accepted, while "A#1"
                        // leaves "#" and is rejected.
                        String regEx="[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*";
                        String r1=val.replaceAll(regEx,"");
                        if (r1.length() == 0)
                        {
                            // Input is accepted only when at most 40 characters, so a
                            // 40-character entry is accepted too.
                            if (val.length() > 40)
                            {
                                DetailFragment1.this.toast("手工单号长度不能超过40！");
                            }
                            else
                            {
                                vHandBillNo.setText(val);
                                // Only input that passes both checks reaches the host; the new
                                // number is not written back into drBill here.
                                call.getData(val);
                            }
                        }
                        else
                        {
                            DetailFragment1.this.toast("修改的手工单号含有特殊字符，不能修改！");
                        }
                    }
                };
                dialog.show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        return vMain;
    }

    /**
     * Each call rereads DetailActivity.instance.drBill and overwrites every field, so it can also
     * redisplay the bill after that row has changed.
     */
    public void iniData()
    {
        drBill = DetailActivity.instance.drBill;
        vBillNo.setText(drBill.get("BillNo"));
        vBillStatusName.setText(drBill.get("BillStatusName"));
        vStockName.setText(drBill.get("StockName"));
        vVendCustName.setText(drBill.get("VendCustName"));
        // The bill date goes through Util.timeFormatStr2Short, while CheckDate is shown as stored.
        vBillDate.setText(Util.timeFormatStr2Short(drBill.get("BillDate")));
        vCheckDate.setText(drBill.get("CheckDate"));
        vOperatorName.setText(drBill.get("OperatorName"));
        vHandBillNo.setText(drBill.get("ManualBillNo"));
        // Qty goes through Util.toInt and string concatenation, so it is shown as a whole number.
        vQty.setText("" + Util.toInt(drBill.get("Qty")));
        vPayAmount.setText(drBill.get("PayAmount"));
        vRetailAmount.setText(drBill.get("RetailAmount"));
        vPersonnelName.setText(drBill.get("PersonnelName"));
        vCheckerName.setText(drBill.get("CheckerName"));
        vShipAddress.setText(drBill.get("ShipAddress"));
        vWmsStatusName.setText(drBill.get("WmsStatusName"));
        vBusinessStatusName.setText(drBill.get("BusinessStatusName"));
        vLinkMan.setText(drBill.get("LinkMan"));
        vTelephone.setText(drBill.get("Telephone"));
        vFinanceRoleName.setText(drBill.get("FinanceRoleName"));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement CallBack.
        call = (CallBack) getActivity();
    }

    public interface CallBack
    {
        void getData(String billNo);
    }
}
