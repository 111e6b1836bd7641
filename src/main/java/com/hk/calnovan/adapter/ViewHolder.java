/*
 * Pairs each inflated row view with a holder kept in the view's tag, so a recycled row comes back
 * with its holder and its cached child views. The setters find a child by id once, change it, and
 * return the holder so calls can be chained.
 */
package com.hk.calnovan.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache of the common adapters: the row view keeps its holder in its tag, and views are
 * looked up once by id.
 */
public class ViewHolder
{
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;
	/**
	 * This is updated on each reuse, so getPosition gives the row that is being filled now.
	 */
	private int position;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position)
	{
		this.position = position;
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/** Reuses the holder of convertView, or inflates a new row. */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
	{
		// A recycled view whose tag holds something else is not reused; a new row is inflated
		// instead.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder))
			return new ViewHolder(context, parent, layoutId, position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.position = position;
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId)
	{
		View view = views.get(viewId);
		if (view == null)
		{
			// findViewById runs once per id and holder, and later calls come from the cache.
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView()
	{
		return convertView;
	}

	public int getPosition()
	{
		return position;
	}

	public ViewHolder setText(int viewId, String text)
	{
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * Each typed setter casts the cached view, so an id that belongs to another view type throws a
	 * ClassCastException.
	 */
	public ViewHolder setCheckBox(int viewId, boolean checked)
	{
		CheckBox view = getView(viewId);
		view.setChecked(checked);
		return this;
	}

	public ViewHolder setVisible(int viewId, int visibility)
	{
		getView(viewId).setVisibility(visibility);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int resId)
	{
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}
}
