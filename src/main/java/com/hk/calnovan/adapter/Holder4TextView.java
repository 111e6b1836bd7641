/*
 * Holds a row view's child widgets so adapters skip repeated findViewById lookups.
 */
package com.hk.calnovan.adapter;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Holder4TextView
{
	public TextView v1, v2, v3, v4, v5, v6, v7, v8;
	public LinearLayout l1;
	public EditText e1;
}
