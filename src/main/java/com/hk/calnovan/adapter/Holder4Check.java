package com.hk.calnovan.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row view cache of the check lists, stored in a view's tag.
 */
public class Holder4Check
{
	public TextView v1, v2;
	public CheckBox vCheck;
}
