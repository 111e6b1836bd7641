/*
 * Shows a menu of entries and opens the matching screen for each one. onCreate reads system
 * parameter H0001, looks up eight entry views and passes each to checkBrowse with a function code;
 * H0001 decides which code governs the m1_moveout entry. onClick maps view ids to activities, and
 * every entry except m1_moveout opens only while Comm.LoginOffLine is false, so in offline login
 * those clicks do nothing.
 */
package com.hk.bravarex;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hk.bravarex.m1MoveOtherOut.MoveOtherOutAcitivity;
import com.hk.bravarex.m1entrymoveout.BillListActivity;
import com.hk.bravarex.m1movereq.MoveReqActivity;
import com.hk.bravarex.m1pickup.PickUpMaster;
import com.hk.bravarex.m1salout.MasterActivity;
import com.hk.bravarex.m1salout.SpotsSaleMasterAcitivity;
import com.hk.bravarex.m2moveout.MoveOutActivity;
import com.hk.bravarex.m2tranmaster.TranMasterActivity;
import com.hk.bravarex.m8printlabel.PrintLabelActivity3;
import com.hk.bravarex.pojo.SysPara;

public class M1MainActivity extends BaseActivity implements View.OnClickListener {
	TextView vSal,vPrint,vMrq, vMo,vMo4,vMpu,vTm,vSS;
	String    h0001 = "0";   // 0:SD_INV_MoveOut ,  1: SD_INV_MoveReq
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1main);
		h0001 = SysPara.getPara("H0001");
		vSal = (TextView) findViewById(R.id.m1_sqlout);
		vMrq = (TextView) findViewById(R.id.m1_movereq);
		vMo = (TextView) findViewById(R.id.m1_moveout);
		vMo4 = (TextView) findViewById(R.id.m1_MoveOut4LJ);
		vMpu = (TextView) findViewById(R.id.m1_pickup);
		vPrint = (TextView) findViewById(R.id.m1_print);
		vTm = (TextView) findViewById(R.id.m1_TransMaster);
		vSS = (TextView) findViewById(R.id.soptsSale);
		checkBrowse(vSal, "SD_INV_SalOut");
		checkBrowse(vMrq, "SD_INV_MoveOut");
		// Any H0001 value other than "0" or "1" leaves vMo without a checkBrowse call.
		if (h0001.equals("0")) {
			checkBrowse(vMo, "SD_INV_MoveOut");
		}else if ( h0001.equals("1")){
			checkBrowse(vMo, "SD_INV_MoveReq");
		}
		checkBrowse(vMo4, "SD_INV_MoveOut");
		checkBrowse(vMpu, "SD_Inv_PickUpOut");
		checkBrowse(vPrint, "BatchInvPackNo");
		checkBrowse(vTm, "SD_INV_RejectOut");
		checkBrowse(vSS, "SD_Sal_Order");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m1_moveout:
			// Unlike the other entries, this one opens even in offline login.
			gotoActivity(BillListActivity.class);
			break;
		case R.id.m1_movereq:
			if (Comm.LoginOffLine == false) {
				gotoActivity(MoveReqActivity.class);
			}
			break;
		case R.id.m1_sqlout:
			if (Comm.LoginOffLine == false) {
				gotoActivity(MasterActivity.class);
			}
			break;
		case R.id.m1_pickup:
			if (Comm.LoginOffLine == false) {
				gotoActivity(PickUpMaster.class);
			}
			break;
		case R.id.m1_print:
			if (Comm.LoginOffLine == false) {
				gotoActivity(PrintLabelActivity3.class);
			}
			break;
		case R.id.m1_MoveOut4LJ:
			if (Comm.LoginOffLine == false) {
				// The extra "1" is passed to MoveOutActivity here, while M2MainActivity opens the
				// same activity without it.
				gotoActivity(MoveOutActivity.class, new String[] { "1" });
			}
			break;
		case R.id.m1_TransMaster:
			if (Comm.LoginOffLine == false) {
				gotoActivity(TranMasterActivity.class);
			}
			break;
		// otherMoveOut has no field here and no checkBrowse call in onCreate, but its click is
		// still gated by the offline flag.
		case R.id.otherMoveOut:
			if (Comm.LoginOffLine == false) {
				gotoActivity(MoveOtherOutAcitivity.class);
			}
			break;
		case R.id.soptsSale:
			if (Comm.LoginOffLine == false) {
				gotoActivity(SpotsSaleMasterAcitivity.class);
			}
			break;
		default:
			break;
		}
	}
}
