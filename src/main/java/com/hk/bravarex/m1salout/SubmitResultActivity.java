/*
 * A result screen that shows the bill number passed in the "param0" intent extra under a fixed
 * title string, and closes when the view with the ok id is clicked.
 */
package com.hk.bravarex.m1salout;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;

public class SubmitResultActivity extends BaseActivity implements View.OnClickListener {
    TextView vBillNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1_submit_result);
        vBillNo = (TextView) findViewById(R.id.m1_submit_result_BillNo);
        setTitle(getResStr(R.string.m1_movereq_title_7));

        ini();
    }

    private void ini() {
        // Reads the extras of the launching intent, so the starting activity must put a param0
        // string there.
        String billNo = this.getIntent().getExtras().getString("param0");
        this.vBillNo.setText(billNo);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.m1_submit_result_ok:
                finish();
                break;
        }
    }
}
