/*
 * Hosts a two-page move request flow in a ViewPager, with MoveReqFragment1 on page one and
 * MoveReqFragment2 on page two. updateFrag2 hands a bill table to the second fragment and switches
 * to that page when the table has data. The back key steps from page two to page one before it
 * leaves the screen. CreateType, read from the first launch parameter, sets the mode that isLJMove
 * reports.
 */
package com.hk.bravarex.m1movereq;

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

public class MoveReqActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	public static MoveReqActivity instance;

	ViewPager viewPager;
	TextView vTitle;
	MoveReqFragment1 frag1;
	MoveReqFragment2 frag2;
	public DataTable dtBill;
	public String CreateType="0";// 1：路径转储拨单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m2_movereq);
		instance = this;
		// Replaces the "0" default with the first bundle parameter.
		CreateType=getBundleParam(0);
		vTitle =  (TextView) findViewById(R.id.m2_movereq_Title);
		viewPager = (ViewPager) findViewById(R.id.m2_movereq_ViewPager);
		iniViewPager();
	}

	private void iniViewPager() {
		frag1 = new MoveReqFragment1();
		frag2 = new MoveReqFragment2();
		Fragment[] FragmentArray = new Fragment[] { frag1, frag2 };
		HKFragmentPagerAdapter mAdapter = new HKFragmentPagerAdapter(
				getSupportFragmentManager(), FragmentArray);
		// This initial title differs from both page titles and is replaced only once a page is
		// selected.
		vTitle.setText(getResStr(R.string.m1_movereq_title_1));
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					vTitle.setText(getResStr(R.string.m1_movereq_title_2));
					break;
				case 1:
					vTitle.setText(getResStr(R.string.m1_movereq_title_3));
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void updateFrag2(DataTable dt) {
		// The page switches only when DataTable.isNull(dt) is false, but dtBill and frag2 always
		// receive dt, even when it is null.
		if (!DataTable.isNull(dt)){
			viewPager.setCurrentItem(1);
		}
		dtBill = dt;
		frag2.iniData(dt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	public boolean isLJMove(){
		// Case-insensitive match on "1"; any other value, including null, gives false.
		return "1".equalsIgnoreCase(CreateType);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back on page two returns to page one and consumes the key; on page one the activity
			// finishes.
			if (viewPager.getCurrentItem() == 1) {
				viewPager.setCurrentItem(0);
				break;
			}
			finish();
			// falls through to the default handling after finishing
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
