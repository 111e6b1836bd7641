/*
 * A Toast with a custom layout that keeps the newest instance in a static field. Creating one with
 * a message and a duration cancels the previous toast before taking its place.
 */
package com.hk.calnovan;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hk.bravarex.R;

public class HKToast extends Toast
{
	public static HKToast instance = null;
	View layout;
	TextView textView;
	
	public HKToast(Context context)
	{
		super(context);		
	}
	
	/**
	 * msg is not used; only the three-argument constructor inflates the layout and sets textView,
	 * which setMsg needs.
	 */
	public HKToast(Context context, String msg){
		this(context);
	}
	
	public HKToast(Activity activity, String msg, int duration){
		this(activity);
		ini(activity, msg, duration);
	}
	
	private void ini(Activity activity, String msg, int duration){
		// Cancels the earlier toast so only the newest one stays on screen.
		if(instance != null){
			instance.cancel();
			instance = null;
		}
		instance = this;
		layout = activity.getLayoutInflater().inflate(R.layout.hk_toast, null);
		textView = (TextView) layout.findViewById(R.id.hk_toast_msg);
		textView.setText(msg);
		setView(layout);	
		setDuration(duration);
	}
	
	public void setMsg(String msg){
		textView.setText(msg);
	}
		
	@Override
	public void show()
	{
		super.show();
	}

}
