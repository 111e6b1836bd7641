/*
 * Pages a fixed array of views that were built beforehand. A view is added to the container when
 * its page is created and removed when the page is destroyed. The view itself serves as the page
 * key, so isViewFromObject only compares identity.
 */
package com.hk.calnovan;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class HKPagerAdapter extends PagerAdapter
{
	private View[] arrView;
	
	public HKPagerAdapter(View[] views){
		super();
		arrView = views;
	}
	
	public void destroyItem(ViewGroup container, int position, Object object){
		container.removeView(arrView[position]);
	}
	
	
	public Object instantiateItem(ViewGroup container, int position){
		container.addView(arrView[position], 0);
		return arrView[position];
	}
	
	@Override
	public int getCount(){
		return arrView.length;
	}
	@Override
	public boolean isViewFromObject(View view, Object object){
		return view == object;
	}
}
