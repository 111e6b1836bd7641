/*
 * Result screen that shows the bill number passed in as extra "param0" under a fixed message and
 * closes when the OK button is clicked.
 */
package com.hk.bravarex.m1entrymoveout;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;

public class SubmitBillActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.m2_submit_movereq_result_Tip)
	TextView vTip;
	@BindView(R.id.m2_submit_movereq_result_BillNo)
	TextView vBillNo;
	String BillNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2_submit_movereq_result);
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		// getExtras() must be non-null here, so the activity has to be started with param0 set.
		BillNo = getIntent().getExtras().getString("param0");
		vTip.setText("已经产生调拨单");
		vBillNo.setText(BillNo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m2_submit_movereq_result_ok:
			finish();
			break;
		}
	}
}
