/*
 * Shows a menu of entries and a bill-count badge, and handles the back key. onCreate registers
 * click listeners on four entry views, then runs checkInsert on the two storer entries and
 * checkBrowse on the two order entries. onResume refreshes the badge from
 * MainActivity.instance.billCount every time the screen comes back. onClick opens the matching
 * activity, using gotoExistActivity for the two order entries, and the back key finishes both this
 * screen and any live PrintLabelActivity.
 */
package com.hk.bravarex;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hk.bravarex.m4invquery.LogActivity;
import com.hk.bravarex.m8printlabel.PrintLabelActivity;
import com.hk.bravarex.m8printlabel.SimpleStorerActivity1;
import com.hk.bravarex.m8printlabel.SimpleStorerActivity2;
import com.hk.bravarex.quanqudao.AcceptOrdersAcitivity;
import com.hk.bravarex.quanqudao.SendOrderAcitivity;

public class M8MainActivity extends BaseActivity implements View.OnClickListener {

	TextView vStorerManage1, vStorerManage2, vPrintLabel, vLog, vBillCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m8main);

		vStorerManage1 = (TextView) findViewById(R.id.m8_storer_manage_1);
		vStorerManage2 = (TextView) findViewById(R.id.m8_storer_manage_2);
		vPrintLabel = (TextView) findViewById(R.id.m8_print_label);
		vLog = (TextView) findViewById(R.id.log);
		vBillCount = (TextView) findViewById(R.id.billCount);
		// Only these four views get this listener here. None of the onClick cases below is gated
		// by Comm.LoginOffLine.
		vStorerManage1.setOnClickListener(this);
		vStorerManage2.setOnClickListener(this);
		vPrintLabel.setOnClickListener(this);
		vLog.setOnClickListener(this);

		checkInsert((TextView) findViewById(R.id.m8_storer_manage_1),"SD_Inv_MaterialToStorer");
		checkInsert((TextView) findViewById(R.id.m8_storer_manage_2),"SD_Inv_MaterialToStorer");
		checkBrowse((TextView) findViewById(R.id.acceptOrder), "BC_OC_OCInvoice");
		checkBrowse((TextView) findViewById(R.id.sendOrder), "BC_OC_OCInvoice");

	}

	@Override
	protected void onResume() {
		// A missing MainActivity.instance or a count of zero or less hides the badge
		// instead of showing "0".
		if (MainActivity.instance == null || MainActivity.instance.billCount<=0){
			vBillCount.setText("0");
			vBillCount.setVisibility(View.GONE);
		}else{
			vBillCount.setText(""+MainActivity.instance.billCount);
			vBillCount.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m8_storer_manage_1:
			gotoActivity(SimpleStorerActivity1.class);
			break;
		case R.id.m8_storer_manage_2:
			gotoActivity(SimpleStorerActivity2.class);
			break;
		case R.id.m8_print_label:
			gotoActivity(PrintLabelActivity.class);
			break;
		case R.id.log:
			gotoActivity(LogActivity.class);
			break;
			case R.id.acceptOrder:
				gotoExistActivity(AcceptOrdersAcitivity.class);
				break;
			case R.id.sendOrder:
				gotoExistActivity(SendOrderAcitivity.class);
				break;
		}		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case 4://KeyEvent.KEYCODE_BACK:
			finish();
			// PrintLabelActivity keeps a static instance; it is finished along with this screen,
			// and the reference is cleared so a later check sees null.
			if (PrintLabelActivity.instance != null) {
				PrintLabelActivity.instance.finish();
				PrintLabelActivity.instance = null;
			}
			// Returning true marks the back key as consumed, so the default back handling does not
			// also run.
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;

	}
}
