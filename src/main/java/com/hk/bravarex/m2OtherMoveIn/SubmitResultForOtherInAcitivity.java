/*
 * Shows the bill number returned by a submit and deletes the drafts stored under the source bill
 * number.
 */
package com.hk.bravarex.m2OtherMoveIn;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.db.SaveDraftDao;

public class SubmitResultForOtherInAcitivity extends BaseActivity implements View.OnClickListener {
    TextView vBillNo;
    SaveDraftDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_result_for_other_in);
        vBillNo = (TextView) findViewById(R.id.m2_submit_movereq_result_BillNo);
        setTitle(getResStr(R.string.m1_movereq_title_7));
        ini();
    }

    private void ini() {
        // Extras must hold "param0", the new bill number, and "param1", the source bill number
        // whose drafts are removed; with no extras getExtras returns null and the next line
        // throws.
        Bundle bundle = getIntent().getExtras();
        String billNo = bundle.getString("param0");
        String sourceBillNo = bundle.getString("param1");
        vBillNo.setText(billNo);
        dao = new SaveDraftDao(this);
        dao.deleteDrafts(sourceBillNo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The OK button only closes the screen.
            case R.id.m2_submit_movereq_result_ok:
                finish();
                break;
            default:
                break;
        }
    }
}
