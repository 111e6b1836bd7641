package com.hk.calnovan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hk.bravarex.R;

import java.util.List;

/**
 * Base activity that bundles shared helpers: the loading-dialog lifecycle, feedback sounds,
 * empty-value checks, navigation that passes up to ten strings or a Gson-serialized object, and a
 * reused toast. onCreate caches resources and loads the sounds, so subclasses must call
 * super.onCreate before using res, getStr(int), toast(int) or the play methods. The sound pool and
 * map are static and shared by all activities. releaseSound drops them, and the next readySound
 * loads them again.
 */
public class HKBaseActivity extends Activity {
    Resources res;
    HKToast toast; // 提示
    /**
     * Duration the current toast was built with; toastMy compares it to decide whether to reuse
     * the toast.
     */
    private int toastDuration;
    protected HKBaseActivity activity;
    public HkDialogLoading mDialogLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
        activity = this;
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        readySound();
    }

    // 处理键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // The back key dismisses the loading dialog and finishes the activity, and then
                // the default handling in super.onKeyDown still runs.
                if(mDialogLoading != null)
                {
                    mDialogLoading.dismiss();
                }
                mDialogLoading = null;
                this.finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closes a loading dialog that is still open and drops the reference before the activity
        // is destroyed.
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
        }
        mDialogLoading = null;
        super.onDestroy();
    }

    /**
     * true shows the loading dialog, creating it only once and reusing it after that; false hides
     * it only if it is currently showing.
     */
    public void showDialogLoading(boolean type)
    {
        if(type)
        {
            if(mDialogLoading == null)
            {
                mDialogLoading = new HkDialogLoading(this);
            }
            mDialogLoading.show();
        }
        else
        {
            if(mDialogLoading != null && mDialogLoading.isShowing())
                mDialogLoading.dismiss();
        }
    }

    /**
     * Shared across all activities of the process, so readySound fills them only once.
     */
    private static SoundPool soundPool;
    private static SparseIntArray soundMap;

    protected void readySound() {
        // 调到最大系统放音音量
        AudioManager audioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Sets the music stream to its maximum volume each time an activity is created; flag 0
        // means no volume UI is shown.
        audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);

        // Loads only when the pool is missing, that is on first use or after releaseSound.
        if (soundPool == null || soundMap == null) {
            // Plays at most two streams at once on the music stream.
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            soundMap = new SparseIntArray();
            // Maps keys 1, 2, 3, 5, 6 and 7 to the sound ids returned by load; key 4 is never
            // filled.
            soundMap.put(1, soundPool.load(this, R.raw.beep, 1));
            soundMap.put(2, soundPool.load(this, R.raw.error, 1)); // 叮~~~
            soundMap.put(3, soundPool.load(this, R.raw.stop, 1));// 嚏嚏嚏
            soundMap.put(5, soundPool.load(this, R.raw.failed, 1));// 挫败~~
            soundMap.put(6, soundPool.load(this, R.raw.win, 1));// 赢了
            soundMap.put(7, soundPool.load(this, R.raw.finishbarcode, 1));// 读条码完成
        }

    }

    protected void releaseSound() {
        // Releases the pool and drops the references; the next readySound reloads every sound.
        if (soundPool != null) {
            soundPool.release();
        }
        soundMap = null;
        soundPool = null;
    }

    private static void playSound(int sound) {
        // Needs readySound to have run first, because the static pool is null until then. Both
        // volumes are 1, priority 1, no loop, and normal rate.
        soundPool.play(soundMap.get(sound), 1, 1, 1, 0, 1);
    }

    // 嘟...
    public static void playBeep() {
        playSound(1);
    }

    // 叮~~~
    public static void playError() {
        playSound(2);
    }

    // 嚏嚏嚏
    public static void playStop() {
        playSound(3);
    }

    // 耶！
    public static void playWin() {
        // Pauses every active stream first, so the win sound plays alone.
        soundPool.autoPause();
        playSound(6);
    }

    // 读完条码
    public static void playFinishBarCode() {
        playSound(7);
    }

    // 提示框 叮～～
    public void showDialogWithErrorSound(String message) {
        showDialogOK(message);
        playError();
    }

    // 提示框 嚏嚏嚏
    public void showDialogWithStopSound(String message) {
        showDialogOK(message);
        // Plays the stop sound only while the pool is loaded; the dialog shows either way.
        if (soundPool != null)
            playStop();
    }

    // 耶
    public void showDialogWithWinSound(String message) {
        showDialogOK(message);
        playWin();
    }


    // 提示框 确认
    public void showDialogOK(int msg) {
        showDialogOK(getStr(msg));
    }

    // 弹出信息框
    public void showDialogOK(String msg) {


        // Builds a new dialog on every call.
        HKDialog1 dailog = new HKDialog1(this, msg);
        dailog.show();


    }

    public boolean isNull(EditText v) {

        String str = v.getText().toString();

        // Treats empty text and the literal text "null", in any case, as empty.
        return str == null || "".equals(str) || "null".equalsIgnoreCase(str);

    }

    public boolean isNull(TextView v) {

        String str = v.getText().toString();

        return str == null || "".equals(str) || "null".equalsIgnoreCase(str);

    }

    public boolean isNull(String str) {

        return str == null || "".equals(str) || "null".equalsIgnoreCase(str);

    }

    public boolean isNull(List<?> list) {

        // True for a null list or one with no elements.
        return list == null || list.size() <= 0 ;

    }

    public boolean isNull(Object[] arr) {

        return arr == null || arr.length <= 0 ;

    }

    public boolean isStr(String str) {

        return !isNull(str);

    }

    /**
     * 跳转到原来存在的activity
     *
     * @param _targetActivityclass
     */
    public void gotoExistActivity(Class<?> _targetActivityclass) {
        Intent mIntent = new Intent(this, _targetActivityclass);
        // CLEAR_TOP finishes any activities above an existing instance of the target and brings
        // that instance forward.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
    }

    /**
     * 跳转到原来存在的activity, 含参数.
     *
     * @param _targetActivityclass
     * @param param
     */
    public void gotoExistActivity(Class<?> _targetActivityclass, String[] param) {

        Intent mIntent = new Intent(this, _targetActivityclass);

        Bundle bundle = new Bundle();
        // Sends at most ten strings, under keys param0 to param9; e.g. 12 strings yield param0 to
        // param9 and the last two are dropped. A null array sends an empty bundle.
        int len = param == null ? 0 : param.length;
        if (len > 10) {
            len = 10;
        }
        for (int i = 0; i < len; i++) {
            String p = param[i];
            bundle.putString("param" + i, p);
        }

        mIntent.putExtras(bundle);

        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(mIntent);
    }

    /**
     * 跳转Activity
     *
     * @param _targetActivityclass
     */
    public void gotoActivity(Class<?> _targetActivityclass) {
        Intent mIntent = new Intent(this, _targetActivityclass);
        startActivity(mIntent);
    }

    /**
     * 跳转Activity
     *
     * @param _targetActivityclass 跳转的界面
     * @param requestCode          请求码
     */
    public void gotoActivityForResult(Class<?> _targetActivityclass,
            int requestCode) {
        Intent mIntent = new Intent(this, _targetActivityclass);
        startActivityForResult(mIntent, requestCode);
    }

    /**
     * 跳转Activity
     *
     * @param _targetActivityclass 跳转的界面
     * @param requestCode          请求码
     */
    public void gotoActivityForResult(Class<?> _targetActivityclass,
                                      String[] param, int requestCode) {
        Intent mIntent = getIntentWithParam(_targetActivityclass, param);
        startActivityForResult(mIntent, requestCode);
    }

    /**
     *
     * 用对象传递参数，跳转Activity
     * _targetActivityclass  跳转的Activity
     *
     */
    public void gotoActivity(Class _targetActivityclass,Object PJobj) {

        Bundle bundle = new Bundle();
        // The object travels as JSON under "ObjJson"; the receiver reads it back with
        // getBundleObj.
        bundle.putString("ObjJson", HKBaseActivity.toJson(PJobj));

        Intent mIntent = new Intent(this, _targetActivityclass);
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }
    /**
     *
     * 获取原界面用对象传到目标界面的参数字符串
     *
     */
    public String getBundleObjJson()
    {
        Bundle bundle = getIntent().getExtras();
        // Returns "" when the intent has no extras at all.
        return bundle == null ? "" : bundle.getString("ObjJson");
    }

    /**
     *
     * 获取用对象封装的原界面传到目标界面的参数
     *
     */
    public <T> T getBundleObj(Class<T> msg)
    {
        Gson fromJson = new Gson();
        // Parses the passed JSON into an instance of msg with Gson.
        T FromJsonobj = fromJson.fromJson(getBundleObjJson(), msg);

        return FromJsonobj;
    }

    /**
     *
     * obj  转化成 Json
     *
     */
    public static String toJson(Object PJobj)
    {
        Gson tojson = new Gson();
        String reString = tojson.toJson(PJobj);

        return reString;
    }


    /**
     *
     * Json 转化成 obj
     *
     */
    public static  <T> T fromJson(String paJsonstr ,Class<T> msg)
    {
        Gson fromJson = new Gson();
        T FromJsonobj = fromJson.fromJson(paJsonstr, msg);

        return FromJsonobj;
    }

    /**
     * 跳转Activity
     *
     * @param _targetActivityclass 跳转的界面
     */
    public void gotoActivity(Class<?> _targetActivityclass, String[] param) {

        Intent mIntent = getIntentWithParam(_targetActivityclass, param);
        startActivity(mIntent);
    }

    // 包装程序内跳转中的Intent
    private Intent getIntentWithParam(Class<?> _targetActivityclass,
            String[] param) {
        // Packs the same ten-string limit and keys as gotoExistActivity, but adds no CLEAR_TOP
        // flag.
        Intent mIntent = new Intent(this, _targetActivityclass);
        Bundle bundle = new Bundle();
        int len = param == null ? 0 : param.length;
        if (len > 10) {
            len = 10;
        }
        for (int i = 0; i < len; i++) {
            String p = param[i];
            bundle.putString("param" + i, p);
        }

        mIntent.putExtras(bundle);
        return mIntent;
    }

    /**
     * 获取参数
     *
     * @param index
     * @return
     */
    public String getBundleParam(int index) {
        Bundle bundle = getIntent().getExtras();
        // An index the sender did not fill, e.g. 10 or above, reads a missing key.
        return bundle == null ? "" : bundle.getString("param" + index);
    }

    public String getResStr(int id) {
        return getResources().getString(id);
    }

    /**
     * Joins the elements in order with no separator, e.g. {"a","b"} gives "ab"; a null element
     * appends "null".
     */
    public String getResArr(String[] arr) {
        StringBuffer buffer = new StringBuffer();
        String params = new String();
        for (int i = 0; i < arr.length; i++) {
            params += arr[i];
        }
        return params;
    }

    public void toast(String msg) {

        toastMy(msg, Toast.LENGTH_LONG);
    }

    public void toastShort(String msg) {

        toastMy(msg, Toast.LENGTH_SHORT);
    }

    public void toast(int id) {

        toastMy(res.getString(id), Toast.LENGTH_LONG);

    }

    public void toastLong(String msg) {

        toastMy(msg, Toast.LENGTH_LONG);
    }

    public void toastLong(int id) {

        toastMy(res.getString(id), Toast.LENGTH_LONG);
    }

    public void toastMy(String msg, int condition) {

        // One HKToast per activity is reused while the duration stays the same; a later call
        // replaces the text of the current one.
        if (toast == null || toastDuration != condition) {

            // A new duration builds a new HKToast; the same duration only swaps the text on the
            // existing one.
            toast = new HKToast(this, msg, condition);
            toastDuration = condition;

            toast.show();

        } else {

            toast.setMsg(msg);
            toast.show();

        }
    }

    public String getStr(int id) {

        // Uses res, which is set in onCreate.
        return res.getString(id);
    }

    public String getStr(EditText v) {

        // Returns the trimmed text, or null when the view is null.
        return v == null ? null : v.getText().toString().trim();
    }

    public String getStr(TextView v) {

        return v == null ? null : v.getText().toString().trim();
    }

}
