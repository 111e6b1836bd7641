/*
 * Shows a single menu entry that opens SalOrderActivity when clicked, with no offline-login check
 * and no checkBrowse call.
 */
package com.hk.bravarex;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hk.bravarex.m3salorder.SalOrderActivity;

public class M3MainActivity extends BaseActivity implements View.OnClickListener {
    TextView vSqlOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m3main);
        vSqlOrder = (TextView) findViewById(R.id.m3_sal_orderbill);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m3_sal_orderbill:
                // Unlike the M1 and M2 menus, Comm.LoginOffLine is not checked before opening.
                gotoActivity(SalOrderActivity.class);
                break;
            default:
                break;
        }
    }
}
