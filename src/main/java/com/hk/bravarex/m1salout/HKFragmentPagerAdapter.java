package com.hk.bravarex.m1salout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.hk.bravarex.m9pojo.FragmentPagerAdapter;

/**
 * The fragment pager of m9pojo for screens whose pages have no titles.
 */
public class HKFragmentPagerAdapter extends FragmentPagerAdapter {

    public HKFragmentPagerAdapter(FragmentManager fm, Fragment[] fragmentArray) {
        super(fm, fragmentArray, null, null);
    }
}
