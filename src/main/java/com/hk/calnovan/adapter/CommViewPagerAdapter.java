package com.hk.calnovan.adapter;

import android.view.View;

import com.hk.calnovan.HKPagerAdapter;

import java.util.List;

/**
 * HKPagerAdapter over a list of prebuilt views (taken as they are when built).
 */
public class CommViewPagerAdapter extends HKPagerAdapter
{
	public CommViewPagerAdapter(List<View> views)
	{
		super(views.toArray(new View[0]));
	}
}
