/*
 * Shows a modal loading dialog with a rotating icon. onCreate builds a centered ImageView and
 * loads a rotate animation, and show starts the animation once the dialog is up.
 */
package com.hk.calnovan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hk.bravarex.R;

public class HkDialogLoading extends Dialog 
{
	ImageView vLoading;
	Animation anim;
	Context context;
	
	public HkDialogLoading(Context context) 
	{
		super(context, R.style.hk_dialog_loading);
		this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 設定Dialog沒有ActionBar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(-1);
	    
		super.onCreate(savedInstanceState);
				
		anim = AnimationUtils.loadAnimation(getContext(),R.anim.rotate_repeat);
		// Linear interpolation keeps the rotation speed even instead of easing in and out.
		anim.setInterpolator(new LinearInterpolator());

		vLoading = new ImageView(context);
		vLoading.setImageResource(R.drawable.loading_icon);
		
		//設定元件寬高與位置
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
        this.addContentView(vLoading,lp);
		
		// Touches outside do not close it; back is the only way out.
		setCanceledOnTouchOutside(false);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isPress = false;
		// Back dismisses and consumes the key; other keys return false and go on to default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.dismiss();
			isPress = true;
		}
		return isPress;
	}
	
	public void show()
	{
		try{
			// super.show runs onCreate on the first show, so vLoading and anim exist before the
			// animation starts. Any exception is caught and dropped, and the caller gets no error.
			super.show();
			vLoading.startAnimation(anim);
		}catch(Exception err){}
		
		
	}
}
