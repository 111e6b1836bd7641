/*
 * Shows the bill number returned by a transfer submission, read from extra "param0". Except in LJ
 * mode, it deletes the saved scan draft stored under the source bill number from "param1". The OK
 * button closes the screen.
 */
package com.hk.bravarex.m1movereq;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.db.SaveDraftDao;

/**
 * 提交调拨单结果
 */
public class SubmitMoveReqResultActivity extends BaseActivity implements
		View.OnClickListener {

	SaveDraftDao dao;

	TextView vBillNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.m2_submit_movereq_result);

		vBillNo = (TextView) findViewById(R.id.m2_submit_movereq_result_BillNo);

		setTitle(getResStr(R.string.m1_movereq_title_7));

		ini();
	}

	private void ini() {

		Bundle b = getIntent().getExtras();
		String billNo = b.getString("param0");
		String sourceBillNo = b.getString("param1");

		vBillNo.setText(billNo);

		// LJ mode keeps the draft; every other mode removes it once the bill is submitted.
		if (!MoveReqActivity.instance.isLJMove()) {//拣单过仓不需要删除
			dao = new SaveDraftDao(this);
			dao.deleteDrafts(sourceBillNo);
		}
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
