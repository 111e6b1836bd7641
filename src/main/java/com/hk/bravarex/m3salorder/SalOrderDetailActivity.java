/*
 * Shows one sales order as two swipeable pages: header fields first, then material lines with
 * per-size quantities. onCreate picks the bill row from the list screen's shared bill table by the
 * position passed in the string extra "param0", builds the pager and starts a background request
 * for the bill's detail. On success the returned tables go into public fields that both fragments
 * read through the static instance, and the pager moves to the second page to show them.
 */
package com.hk.bravarex.m3salorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hk.bravarex.BaseFragmentActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.m1salout.HKFragmentPagerAdapter;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTablesByLabel;

import java.util.ArrayList;

public class SalOrderDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Set in onCreate; both fragments reach the bill row and detail tables through it, so it must
	 * be set before they read.
	 */
	public static SalOrderDetailActivity instance;

	public String billNo;
	public DataRow drBill;
	public DataTable dtMat;
	private DataTable dtMatSizeQty;
	public ArrayList<ScanMat> listMatSizeQty;

	ViewPager viewPager;
	TextView vTitle;

	SalOrderDetailFragment1 frag1;
	SalOrderDetailFragment2 frag2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m3_salorder_detail);

		instance = this;

		vTitle = (TextView) findViewById(R.id.m3_salorder_detail_title);
		viewPager = (ViewPager) findViewById(R.id.m3_salorder_detail_viewpager);

		Bundle bunde = getIntent().getExtras();
		String position = (String) bunde.getString("param0");
		drBill = SalOrderActivity.instance.dtBill.rows
				.get(Util.toInt(position));

		billNo = drBill.get("BillNo");

		iniViewPager();
		iniData();
	}

	private void iniData() {
		TaskGetTablesByLabel task = new TaskGetTablesByLabel(this,
				"SalOrder_GetBillDetail", new String[] { Config.CompanyID,
						billNo }) {
			@Override
			public void onTaskSuccess(DataTable[] ds, boolean isAsk,
					String msg, ArrayList<String> msgList) {
				// Fewer than two tables shows an error with a sound and leaves the detail fields
				// unset; otherwise ds[0] becomes dtMat and ds[1] is converted into listMatSizeQty.
				if (DataTable.isNull(ds) || ds.length < 2) {
					SalOrderDetailActivity.this.showDialogWithErrorSound(getResStr(
							R.string.m2_receipt_getbilldetail_error));
					return;
				} else {
					dtMat = ds[0];
					dtMatSizeQty = ds[1];
					listMatSizeQty = ScanMat.createList(dtMatSizeQty);
					updateFrag2();
				}
			}
		};
		task.execute();
	}

	private void iniViewPager() {
		frag1 = new SalOrderDetailFragment1();
		frag2 = new SalOrderDetailFragment2();
		// Page index follows array order, 0 for the header page and 1 for the material list;
		// onPageSelected and updateFrag2 rely on it.
		Fragment[] listViews = new Fragment[] { frag1, frag2, };
		HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(
				getSupportFragmentManager(), listViews);

		vTitle.setText(getResStr(R.string.m2_salorder_title_17));

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the title in step with the page; any other index leaves it unchanged.
				switch (arg0) {
				case 0:
					vTitle.setText(getResStr(R.string.m2_salorder_title_17));
					break;
				case 1:
					vTitle.setText(getResStr(R.string.m2_salorder_title_18));
					break;
				}
			}
		});
	}

	/**
	 * The second fragment's iniData reads dtMat and listMatSizeQty from this activity, so this
	 * must run only after they are set.
	 */
	public void updateFrag2() {
		viewPager.setCurrentItem(1);
		frag2.iniData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 11111 reloads the second page; the result code is not checked.
		if (requestCode == 11111)
			updateFrag2();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m3_salorder_detail_ok:
			finish();
			break;
		}
	}
}
