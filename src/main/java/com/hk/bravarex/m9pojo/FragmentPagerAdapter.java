/*
 * Supplies a fixed array of fragments to a view pager, one page per element, titled from a
 * matching list of tab labels.
 */
package com.hk.bravarex.m9pojo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter{
    Fragment[] fragmentArray;
    private List<Fragment> tabFragments;
    private List<String> tabIndicators;
	
	public FragmentPagerAdapter(FragmentManager fm,Fragment[] fragmentArray,
			List<String> tabIndicators,List<Fragment> tabFragments) {
		super(fm);
		// A null array yields an adapter with zero pages and empty lists in place of the passed
		// ones.
		if (fragmentArray == null) {
			this.fragmentArray = new Fragment[0];
			this.tabFragments = new ArrayList<Fragment>() {
			};
			this.tabIndicators = new ArrayList<String>() {
			};
		}else {
			this.fragmentArray = fragmentArray;
			this.tabFragments = tabFragments;
			this.tabIndicators =tabIndicators;
		}
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentArray[position];
	}

	@Override
	public int getCount() {
		return fragmentArray.length;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Needs at least getCount() labels, since a shorter list fails on index and a null list
		// passed with a non-null array fails here.
		return tabIndicators.get(position);
	}
}
