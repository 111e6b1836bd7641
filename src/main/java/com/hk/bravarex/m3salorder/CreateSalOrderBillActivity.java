/*
 * Collects a new sales order on two swipeable pages. Page 0 (CreateSalOrderBillFragment1) holds
 * the header fields; page 1 (CreateSalOrderBillFragment2) lists the picked materials and their
 * sizes. The fragments share state through the static instance and mList fields, and the header
 * check reads frag1's views and id fields directly. The page title changes with the page.
 * Returning from another screen brings page 1 forward.
 */
package com.hk.bravarex.m3salorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hk.bravarex.BaseFragmentActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.m1salout.HKFragmentPagerAdapter;
import com.hk.bravarex.pojo.MatInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CreateSalOrderBillActivity extends BaseFragmentActivity implements View.OnClickListener {
	ViewPager viewPager;
	TextView vTitle;
	CreateSalOrderBillFragment1 frag1;
	CreateSalOrderBillFragment2 frag2;
	Button vAddSizeCode, vSubmit;
	/**
	 * Static so that other classes can reach the running screen and the picked-material list;
	 * CreateSalOrderBillFragment2 reads both when it builds its view.
	 */
	public static CreateSalOrderBillActivity instance;
	public static List<MatInfo> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m3_create_salorder_bill);
		viewPager = (ViewPager) findViewById(R.id.m3_create_salorder_bill_viewpager);
		vTitle = (TextView) findViewById(R.id.m3_create_salorder_bill_title);
		vAddSizeCode = (Button) findViewById(R.id.m3_create_salorder_bill_log);
		vSubmit = (Button) findViewById(R.id.m3_create_salorder_bill_ok);

		// Both statics are assigned before initPager attaches the fragments, because the second
		// fragment's iniData reads them.
		instance = this;
		mList = new ArrayList<MatInfo>();
		// A new order starts with no material picked.
		CreateSalOrderBillFragment2.mMatID = "";
		initPager();
	}

	private void initPager() {
		frag1 = new CreateSalOrderBillFragment1();
		frag2 = new CreateSalOrderBillFragment2();
		Fragment[] fragmentArray = { frag1, frag2 };
		HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentArray);

		vTitle.setText(this.getResStr(R.string.m2_salorder_title_13));
		viewPager.setAdapter(adapter);
		// Only onPageSelected does any work: it keeps the title in step with the visible page, 0
		// for the header and 1 for the details.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				switch (arg0) {
				case 0:
					vTitle.setText(getResStr(R.string.m2_salorder_title_13));
					break;
				case 1:
					vTitle.setText(getResStr(R.string.m2_salorder_title_14));
					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m3_create_salorder_bill_log:
			gotoActivity(ShowMatCodeActivity.class);
			break;
		case R.id.m3_create_salorder_bill_ok:
			doSumbit();
			break;
		}
	}

	/**
	 * Checks the eight header fields in a fixed order, each through its view. The first empty one
	 * shows its own message and stops the method. The ids put into salOrderMaster come from
	 * frag1's m*ID fields, which each picker sets together with the view's text. Example: with
	 * bill no and stock filled but customer empty, the method shows cantnull_3 and returns after
	 * two entries.
	 */
	private void doSumbit() {
		JSONArray arrayList = new JSONArray();
		JSONArray salOrderMaster = new JSONArray();

		if (!isNull(frag1.vBillNo)) {
			salOrderMaster.put(getStr(frag1.vBillNo));
		} else {
			toast(this.getResStr(R.string.m2_salorder_cantnull_1));
			return;
		}

		if (!isNull(frag1.vStock)) {
			salOrderMaster.put(frag1.mStockID);
		} else {
			toast(this.getResStr(R.string.m2_salorder_cantnull_2));
			return;
		}

		if (!isNull(frag1.vCustomer)) {
			salOrderMaster.put(frag1.mCustomerID);
		} else {
			toast(this.getResStr(R.string.m2_salorder_cantnull_3));
			return;
		}

		if (!isNull(frag1.vCalculateType)) {
			salOrderMaster.put(frag1.mAmtcalcModeID);
		} else {
			toast(this.getResStr(R.string.m2_salorder_cantnull_4));
			return;
		}

		if (!isNull(frag1.vPersonnel)) {
			salOrderMaster.put(frag1.mPersonnelID);
		} else {
			toast(this.getResStr(R.string.m2_salorder_cantnull_5));
			return;
		}

		if (!isNull(frag1.vCountType)) {
			salOrderMaster.put(frag1.mAccountTypeID);
		} else {
			toast(this.getResStr(R.string.m2_salorder_cantnull_6));
			return;
		}

		if (!isNull(frag1.vYear)) {
			salOrderMaster.put(getStr(frag1.vYear));
		} else {
			toast(this.getResStr(R.string.m2_salorder_cantnull_7));
			return;
		}

		if (!isNull(frag1.vSeason)) {
			salOrderMaster.put(frag1.mSeasonID);
		} else {
			toast(this.getResStr(R.string.m2_salorder_cantnull_8));
			return;
		}

		arrayList.put(salOrderMaster);

	}

	@Override
	public void finish() {
		// mList is static and shared by reference with the second fragment's list and adapter, so
		// it is emptied when the screen closes.
		super.finish();
		if (!isNull(mList)) {
			mList.clear();
		}
	}

	@Override
	protected void onResume() {
		// Unless isNull reports mList, every resume, including the first, jumps to the material
		// page.
		super.onResume();
		if (!isNull(mList))
			viewPager.setCurrentItem(1);
	}

}
