/*
 * Provides a base activity with shared UI helpers: a reusable loading dialog, OK dialogs
 * optionally paired with a sound, emptiness checks, intent launching with string or JSON-encoded
 * extras, a single reused toast, and enabling views by the permission strings held in Comm. The
 * sound pool is built by the first instance in onCreate and shared through static fields. onCreate
 * must run before the play helpers and the resource-based string and toast helpers, since it fills
 * res and the pool. The back key and onDestroy both dismiss the loading dialog and drop it.
 */
package com.hk.bravarex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.HKToast;
import com.hk.calnovan.HkDialogLoading;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Set to this in onCreate; a plain reference to the instance for use inside anonymous or inner
	 * classes.
	 */
	protected BaseFragmentActivity activity;
	Resources res;
	/**
	 * Created on the first toastMy call and reused afterwards, so one toast object serves the
	 * whole activity.
	 */
	HKToast toast;
	/**
	 * Lazily created by showDialogLoading; set back to null on the back key and in onDestroy so a
	 * dismissed dialog is not reused after the activity ends.
	 */
	public HkDialogLoading mDialogLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		activity = this;
		// Panning instead of resizing keeps the layout size fixed when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Must run before any play call, because playSound dereferences the static pool and map
		// filled here.
		readySound();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back dismisses the loading dialog and finishes the activity, then still passes the key
		// on to the superclass.
		case KeyEvent.KEYCODE_BACK:
			if (mDialogLoading != null)
				mDialogLoading.dismiss();
			mDialogLoading = null;
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (mDialogLoading != null)
			mDialogLoading.dismiss();
		mDialogLoading = null;
		super.onDestroy();
	}

	/**
	 * Showing reuses the existing dialog instance; hiding dismisses it only if it is showing and
	 * keeps the instance for the next show, unlike onDestroy, which also drops it.
	 */
	public void showDialogLoading(boolean isShow) {
		if (isShow) {
			if (mDialogLoading == null)
				mDialogLoading = new HkDialogLoading(this);
			mDialogLoading.show();
		} else {
			if (mDialogLoading != null)
				if (mDialogLoading.isShowing())
					mDialogLoading.dismiss();
		}
	}

	/************************* Sound Start *************************/
	static SoundPool soundPool;
	/**
	 * Maps this class's sound keys (1 beep, 2 error, 3 stop, 5 failed, 6 win) to the ids returned
	 * by SoundPool.load; there is no entry for key 4.
	 */
	static SparseIntArray soundMap;

	/**
	 * Replaced in readySound by the music stream's maximum volume.
	 */
	static float maxVolumn = 999;

	private void readySound() {
		// The pool and map are static, so only the first instance to get here builds them; later
		// instances reuse the same loaded sounds.
		if (soundPool == null || soundMap == null) {
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			maxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Up to 5 sounds can play at once on the music stream.
			soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
			soundMap = new SparseIntArray();
			soundMap.put(1, soundPool.load(this, R.raw.beep, 1));
			soundMap.put(2, soundPool.load(this, R.raw.error, 1));
			soundMap.put(3, soundPool.load(this, R.raw.stop, 1));
			soundMap.put(5, soundPool.load(this, R.raw.failed, 1));
			soundMap.put(6, soundPool.load(this, R.raw.win, 1));
		}
	}

	void playSound(int soundID) {
		// Plays at full left and right volume, priority 1, no loop (0) and normal rate (1);
		// soundID is a key of soundMap, not a SoundPool id.
		soundPool.play(soundMap.get(soundID), 1, 1, 1, 0, 1);
	}

	public void playBeep() {
		playSound(1);
	}

	public void playError() {
		playSound(2);
	}

	public void playStop() {
		playSound(3);
	}

	public void playWin() {
		// Pauses every stream the pool is playing so the win sound is heard on its own.
		soundPool.autoPause();
		playSound(6);
	}
	/************************* Sound End *************************/

	/************************* HKDialog Start *************************/
	public void showDialogWithErrorSound(String msg) {
		// These three helpers open the same OK dialog as showDialogOK and differ only in the sound
		// played after it.
		showDialogOK(msg);
		playError();
	}

	public void showDialogWithStopSound(String msg) {
		showDialogOK(msg);
		playStop();
	}

	public void showDialogWithWinSound(String msg) {
		showDialogOK(msg);
		playWin();
	}

	public void showDialogOK(int resID) {
		showDialogOK(getStr(resID));
	}

	public void showDialogOK(String msg) {
		// A new dialog instance is created for every call rather than reusing one.
		HKDialog1 dailog = new HKDialog1(this, msg);
		dailog.show();
	}

	/************************* HKDialog End *************************/

	/**************** check&isNull Start *****************/
	public boolean isNull(EditText v) {
		// Treats empty text and the literal word null in any letter case as empty; for example
		// "NULL" gives true while a single space gives false.
		String str = v.getText().toString();
		return (str == null || "".equals(str) || "null".equalsIgnoreCase(str));
	}

	public boolean isNull(TextView v) {
		String str = v.getText().toString();
		return (str == null || "".equals(str) || "null".equalsIgnoreCase(str));
	}

	public boolean isNull(String str) {
		return (str == null || "".equals(str) || "null".equalsIgnoreCase(str));
	}

	public boolean isNull(List<?> list) {
		// A list's size is never negative, so this is true only for a null or zero-length list.
		return (list == null || list.size() <= 0);
	}

	public boolean isNull(Object[] arr) {
		return (arr == null || arr.length <= 0);
	}

	public boolean isStr(String str) {
		return !isNull(str);
	}

	/**************** check&isNull END *****************/

	/**************** intent START *************************/
	public void gotoExistActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void gotoActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	public void gotoActivityForResult(Class<?> cls, int flag) {
		Intent intent = new Intent(this, cls);
		startActivityForResult(intent, flag);
	}

	public void gotoActivity(Class<?> cls, String[] paramArr) {
		Intent intent = new Intent(this, cls);
		int length = 0;
		Bundle bundle = new Bundle();
		// Each string is stored as param0, param1, ... in index order, capped at 10; with 12
		// strings only param0 to param9 are sent, and a null array sends an empty bundle.
		length = paramArr != null ? paramArr.length : 0;
		if (length > 10)
			length = 10;
		for (int i = 0; i < length; i++) {
			String param = paramArr[i];
			bundle.putString("param" + i, param);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public String getBundleParam(int position) {
		Bundle bundle = getIntent().getExtras();
		// Reads the keys written by gotoActivity(Class, String[]); returns an empty string when
		// the intent has no extras, but Bundle.getString gives null when that key is absent, such
		// as position 10 or beyond.
		return bundle == null ? "" : bundle.getString("param" + position);

	}

	/**************** intent END *****************/

	/**************** string START *****************/
	public String getResStr(int msg) {
		return getResources().getString(msg);
	}

	public String getResArr(String[] arr) {
		StringBuffer buffer = new StringBuffer();
		String str = new String();
		// Concatenates the entries in order, e.g. {"A", "B"} gives "AB"; nothing is looked up in
		// resources.
		for (int i = 0; i < arr.length; i++) {
			str += arr[i];
		}
		return str;
	}

	/**************** string END *****************/

	/**************** toast START *****************/
	public void toast(String msg) {
		toastMy(msg, Toast.LENGTH_LONG);
	}

	public void toast(int resId) {
		toastMy(res.getString(resId), Toast.LENGTH_LONG);
	}

	public void toastLong(String msg) {
		toastMy(msg, Toast.LENGTH_LONG);
	}

	public void toastLong(int resId) {
		toastMy(res.getString(resId), Toast.LENGTH_LONG);
	}

	public void toastMy(String msg, int duration) {
		// The duration is applied only when the toast is first created; later calls change only
		// the message, so a different duration passed later is not used.
		if (toast == null) {
			toast = new HKToast(this, msg, duration);
			toast.show();
		} else {
			toast.setMsg(msg);
			toast.show();
		}
	}

	/**************** toast END *****************/

	/**************** string START *****************/
	public String getStr(int resId) {
		// Uses res, which stays null until onCreate runs.
		return res.getString(resId);
	}

	public String getStr(EditText v) {
		// Returns the trimmed text, or null when the view itself is null.
		return v == null ? null : v.getText().toString().trim();
	}

	public String getStr(TextView v) {
		return v == null ? null : v.getText().toString().trim();
	}

	/**************** string END *****************/

	/**************** check START *****************/
	public static void checkBrowse(TextView view, String BrowseCode) {
		// The permission check is a substring search on Comm.Browses, so a code matches if it
		// appears anywhere in that string; with the default empty string every non-empty code is
		// disabled.
		if (Comm.Browses.contains(BrowseCode))
			view.setEnabled(true);
		else
			view.setEnabled(false);
	}

	public static void checkBtnBrowse(Button view, String BrowseCode) {
		if (Comm.Browses.contains(BrowseCode))
			view.setEnabled(true);
		else
			view.setEnabled(false);
	}

	public static void checkBtnInsert(Button view, String InsertCode) {
		// Insert buttons are also enabled by an edit permission, unlike checkListViewnInsert,
		// which looks only at Comm.Inserts.
		if (Comm.Inserts.contains(InsertCode) || Comm.Edits.contains(InsertCode))
			view.setEnabled(true);
		else
			view.setEnabled(false);
	}

	public static void checkListViewnInsert(ListView view, String InsertCode) {
		if (Comm.Inserts.contains(InsertCode))
			view.setEnabled(true);
		else
			view.setEnabled(false);
	}

	public static void checkEdit(TextView view, String EditCode) {
		if (Comm.Edits.contains(EditCode))
			view.setEnabled(true);
		else {
			view.setEnabled(false);
			// The gray background is set only when disabling; enabling does not restore the
			// earlier background.
			view.setBackgroundColor(Color.GRAY);
		}
	}

	public static void checkDelete(TextView view, String DeleteCode) {
		if (Comm.Deletes.contains(DeleteCode))
			view.setEnabled(true);
		else {
			view.setEnabled(false);
			view.setBackgroundColor(Color.GRAY);
		}
	}
	
	/****************check obj START *****************/
	public void gotoActivity(Class cls, Object obj) {
		Bundle bundle = new Bundle();
		// The object travels as a Gson JSON string under the ObjJson key and is rebuilt by
		// getBundleObj with the class the receiving activity passes.
		bundle.putString("ObjJson", toJson(obj));
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public String getBundleObjJson() {
		Bundle bundle = getIntent().getExtras();
		// Returns an empty string when the intent has no extras, and null when extras exist
		// without ObjJson.
		return bundle == null ? "" : bundle.getString("ObjJson");
	}

	public <T> T getBundleObj(Class<T> classOfT) {
		return fromJson(getBundleObjJson(), classOfT);
	}

	public static String toJson(Object obj) {
		// A new Gson instance is built for each conversion.
		return new Gson().toJson(obj);
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
		return new Gson().fromJson(json, classOfT);
	}

	/****************check obj END *****************/
}
