/*
 * Shows a second menu of entries and opens the screen for each. onCreate looks up five entry views
 * and passes each to checkBrowse with a function code; two of them share SD_INV_MoveIn. onClick
 * maps view ids to activities, and all five open only while Comm.LoginOffLine is false, so in
 * offline login a click does nothing.
 */
package com.hk.bravarex;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hk.bravarex.m1movereq.MoveReqActivity;
import com.hk.bravarex.m2OtherMoveIn.MoveOtherInActivity;
import com.hk.bravarex.m2Pur.PurMasterAcitivity;
import com.hk.bravarex.m2moveout.MoveOutActivity;
import com.hk.bravarex.m2receipt.ReceiptActivity;

public class M2MainActivity extends BaseActivity implements View.OnClickListener {
    TextView vMr2, vMo, vPurIn,vOi,vPur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2main);
        vMo = (TextView) findViewById(R.id.m2_moveout);
        vMr2 = (TextView) findViewById(R.id.m2_MoveReq2In);
        vOi=(TextView) findViewById(R.id.m2_OtherIn);
        vPurIn = (TextView) findViewById(R.id.m2_pur_receipt);
        vPur = (TextView) findViewById(R.id.m2_Pur);
        checkBrowse(vPurIn, "SD_INV_PurIn");
        checkBrowse(vMo, "SD_INV_MoveIn");
        checkBrowse(vMr2, "SD_INV_MoveIn");
        checkBrowse(vOi, "SD_Inv_QTIn");
        checkBrowse(vPur, "SD_PUR_Order");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m2_moveout:
                if (Comm.LoginOffLine == false) {
                    // Opened with no extras, whereas M1MainActivity's m1_MoveOut4LJ entry passes
                    // "1" to the same activity.
                    gotoActivity(MoveOutActivity.class);
                }
                break;
            case R.id.m2_Pur:
                if (Comm.LoginOffLine == false) {
                    gotoActivity(PurMasterAcitivity.class);
                }
                break;
            case R.id.m2_pur_receipt:
                if (Comm.LoginOffLine == false) {
                    gotoActivity(ReceiptActivity.class);
                }
                break;
            case R.id.m2_MoveReq2In:
                if (Comm.LoginOffLine == false) {
                    // MoveReqActivity gets the extra "1" here, while M1MainActivity opens it with
                    // no extra.
                    gotoActivity(MoveReqActivity.class, new String[]{"1"});
                }
                break;
            case R.id.m2_OtherIn:
                if (Comm.LoginOffLine == false) {
                    gotoActivity(MoveOtherInActivity.class);
                }
                break;
            default:
                break;
        }
    }
}
