/*
 * Two-page sales-order screen whose title follows the visible page. A bill table passed to
 * updateFrag2 is stored, shown on page 1, and handed to the second fragment. The back key first
 * returns from page 1 to page 0 before it closes the screen.
 */
package com.hk.bravarex.m3salorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hk.bravarex.BaseFragmentActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.m1salout.HKFragmentPagerAdapter;
import com.hk.calnovan.hktable.DataTable;

public class SalOrderActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	ViewPager viewPager;
	TextView vTitle;
	SalOrderFragment1 frag1;
	SalOrderFragment2 frag2;
	public DataTable dtBill;
	public static SalOrderActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m3_salorder);
		instance = this;
		vTitle = (TextView) findViewById(R.id.m3_salorder_Title);
		viewPager = (ViewPager) findViewById(R.id.m3_salorder_ViewPager);

		iniViewPager();
	}

	private void iniViewPager() {
		frag1 = new SalOrderFragment1();
		frag2 = new SalOrderFragment2();
		Fragment[] fragmentArray = { frag1, frag2 };
		HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentArray);
		vTitle.setText(this.getResStr(R.string.m2_salorder_title_15));
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				switch (arg0) {
				case 0:
					vTitle.setText(getResStr(R.string.m2_salorder_title_15));
					break;
				case 1:
					vTitle.setText(getResStr(R.string.m2_salorder_title_16));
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

	/**
	 * Switches to page 1, keeps the table in dtBill, and then has frag2 load it.
	 */
	public void updateFrag2(DataTable dt) {
		viewPager.setCurrentItem(1);
		this.dtBill = dt;
		frag2.iniData(dt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// On page 1, back only returns to page 0. r stays true, so the key is consumed and the
			// screen stays open.
			if (viewPager.getCurrentItem() == 1) {
				viewPager.setCurrentItem(0);
				break;
			}
			finish();
			// after finishing, the key is still passed on to the default handling
		default:
			// Every key other than back, and back on page 0 after finish, gets the default
			// handling, and its result is returned.
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

}
