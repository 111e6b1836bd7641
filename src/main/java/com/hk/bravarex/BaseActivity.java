/*
 * Shared activity base that registers each activity with BaseApplication when its onCreate runs.
 * It offers a date picker that writes the chosen date into both a Calendar and a TextView. It also
 * disables views whose permission code is missing from the Comm browse, insert, edit or delete
 * lists. A missing code greys the view and disables it, while a code that is present leaves the
 * view untouched.
 */
package com.hk.bravarex;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.base.Util;

import java.util.Calendar;

public class BaseActivity extends HKBaseActivity {
	public BaseApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws unless the running Application is a BaseApplication; addActivity then
		// records this activity with it.
		app = (BaseApplication) this.getApplication();
		app.addActivity(this);
	}

	//弹出日历选择框
	protected void showDateSelect(final TextView view, final Calendar c){
		// A null Calendar shows no dialog. Otherwise the picker opens on the Calendar's date, and
		// the month passes through unchanged because DatePicker and Calendar both count months
		// from 0.
		if(c!=null){
			DatePickerDialog dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker v, int year,
											  int monthOfYear, int dayOfMonth) {
							c.set(year, monthOfYear, dayOfMonth);
							view.setText(Util.timeFormatDateShort(c.getTime()));
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DATE));
			dialog.show();
		}
	}

	public static void checkBrowse(TextView view,String BrowseCode){

		if(!Comm.Browses.contains(BrowseCode)){
			view.setEnabled(false);
			view.setTextColor(Color.GRAY);
		}
	}
	public static void checkBtnBrowse(Button view,String BrowseCode){

		if(!Comm.Browses.contains(BrowseCode)){
			view.setEnabled(false);
			view.setTextColor(Color.GRAY);
		}
	}

	public static void checkInsert(TextView view,String InsertCode){

		if(!Comm.Inserts.contains(InsertCode)){
			view.setEnabled(false);
			view.setTextColor(Color.GRAY);
		}
	}
//新增按钮的检查
	public static void checkBtnInsert(Button view,String InsertCode){

		// A button for adding stays enabled when the code appears in either the insert list or the
		// edit list.
		if(!Comm.Inserts.contains(InsertCode)&&!Comm.Edits.contains(InsertCode)){
			view.setEnabled(false);
			view.setBackgroundColor(Color.GRAY);
		}
	}

	public static void checkListViewnInsert(ListView view,String InsertCode){

		if(!Comm.Inserts.contains(InsertCode)&&!Comm.Edits.contains(InsertCode)){
			view.setEnabled(false);
		}
	}

	/**
	 * The edit and delete checks grey the background, while the browse and insert text checks grey
	 * the text colour instead.
	 */
	public static void checkEdit(TextView view,String EditCode){

		if(!Comm.Edits.contains(EditCode)){
			view.setEnabled(false);
			view.setBackgroundColor(Color.GRAY);
		}
	}

	public static void checkDelete(TextView view,String DeleteCode){

		if(!Comm.Deletes.contains(DeleteCode)){
			view.setEnabled(false);
			view.setBackgroundColor(Color.GRAY);
		}
	}

}
