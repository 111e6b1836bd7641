/*
 * Shows the outcome of a bill submission. It reads the bill type from extra "param0" and the bill
 * number from "param1". The title and message change for the types ReceiptBill and RejectBill,
 * while any other type shows only the bill number over the layout's own texts. The OK button
 * closes the screen.
 */
package com.hk.bravarex.m2moveout;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.db.BillMasterDao;

public class SubmitResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.m1_submit_instock_result_BillNo) TextView		vBillNo;
    @BindView(R.id.sumbit_instock_title)            TextView        vTitle;
    @BindView(R.id.sumbit_instock_text)             TextView        vText;
    public BillMasterDao    billMasterDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1_submit_instock_result);
        ButterKnife.bind(this);
        ini();
    }

    private void ini() {
        billMasterDao = new BillMasterDao(this);
        // 显示数据
        Bundle bundle = this.getIntent().getExtras();
        // The extras must carry both keys, because billType is used for comparison without a null
        // check.
        String billType = bundle.getString("param0");
        String billNo = bundle.getString("param1");

        // The two checks are independent. ReceiptBill takes its title and text from string
        // resources, while RejectBill uses fixed texts. Every branch writes the bill number.
        if  (billType.equalsIgnoreCase("ReceiptBill")) {
            vTitle.setText(getResStr(R.string.m2_moveout_title_6));
            vBillNo.setText(billNo);
            vText.setText(getResStr(R.string.m2_moveout_title_7));
        }else{
            vBillNo.setText(billNo);
        }

        if  (billType.equalsIgnoreCase("RejectBill"))
        {
            vTitle.setText("采购退货出库单扫描");
            vBillNo.setText(billNo);
            vText.setText("已经产生采购退货出库单");
        }else{
            vBillNo.setText(billNo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the OK button is handled, and it simply closes the screen.
            case R.id.m1_submit_instock_result_ok:
                finish();
                break;
        }
    }

}
