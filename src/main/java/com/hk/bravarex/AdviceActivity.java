/*
 * Lets the user type feedback and submit it without being logged in. Pressing the submit button
 * sends the text through TaskGetWhenNotLoginedIn, together with the device IMEI, the server URL, a
 * fixed client name and the app version, as a positional string array. On success the field is
 * emptied and a confirmation toast appears.
 */
package com.hk.bravarex;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetWhenNotLoginedIn;

import java.util.ArrayList;

public class AdviceActivity extends BaseActivity implements OnClickListener{
	EditText 		vAdviceContent;
	Button 			vSubmit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);
		
		vAdviceContent = (EditText)findViewById(R.id.more_advice_msg);
		vSubmit = (Button)findViewById(R.id.more_advice_ok);
		vSubmit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.more_advice_ok:
			// Nothing is sent when isNull judges the field to be empty.
			if(!isNull(getStr(vAdviceContent))){
				TaskGetWhenNotLoginedIn task = new TaskGetWhenNotLoginedIn(activity, "SDI_AdviceSubmit",
						new String[] { LoginActivity.IMEI, Config.URLServer, "Android_BDS",LoginActivity.currentVersionNo,getStr(vAdviceContent)}) {

					@Override
					public void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg,
							ArrayList<String> msgList) {
						// Because the field is cleared only here, the typed text stays in place
						// unless the call succeeds.
						vAdviceContent.setText("");
						toast(R.string.toast_advice);
					}
				};
				task.execute();
			}
			break;
		}
	}
}
