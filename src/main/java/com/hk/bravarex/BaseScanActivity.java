/*
 * Turns hardware barcode scans into a per-field callback for subclasses. Once the window is
 * attached, each field from setScanView gets a text watcher and a focus listener. On two device
 * models chosen by Comm.DeviceModel, a broadcast receiver registered in onResume and unregistered
 * in onPause passes each scan to BarcodeDealBeforeSend, which appends a newline and writes the
 * result into the current scan field. The watcher reacts to that newline by cleaning and
 * optionally shortening the code, logging it through BarCodeLogDao and calling onScanEnter.
 * Function keys and a menu item also lock the screen behind a touch-blocking overlay or move focus
 * between the scan fields.
 */
package com.hk.bravarex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.barcodescandemo.ScannerInerface;
import com.hk.bravarex.db.BarCodeLogDao;
import com.hk.bravarex.ex.SwitchView;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;

/**
 * 扫码对象
 * 
 */
public abstract class BaseScanActivity extends BaseActivity {

	public static final String SCN_CUST_EX_SCODE = "scannerdata";
	public static final String SCN_CUST_ACTION_SCODE = "com.android.server.scannerservice.broadcast";
    public static final String IDate_SCAN_ACTION = "android.intent.action.SCANRESULT";

    public static String sysModel = "";
	private static boolean isScanning = false;

    /**
     * Created on the first onResume for the Device_IDATA model and kept for the activity's life;
     * onPause only switches its output mode and does not close it.
     */
    ScannerInerface Controll;

    /**
     * Full-screen overlay built on the first lockScreem call; while visible it swallows touches
     * and the back and menu keys.
     */
    protected LinearLayout vLock;
    private EditText[] vScanArray;
    /**
     * Holds the same array as vScanArray; changeFocus cycles through it in order.
     */
    private EditText[] vFocusArray;

    /**
     * The field that receives broadcast scans: the last scan field to gain focus, defaulting to
     * the first in the array; a subclass may set it before readyScan runs.
     */
    protected EditText vScanWhere;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on attach, so the views returned by setScanView already exist when listeners are
        // added; afterScanReady is called only after this wiring.
        readyScan(setScanView());
        afterScanReady();
    }

    protected void readyScan(EditText[] vScanArray) {
        System.out.println("---------------readyScan-----------------");
        // Skipped while finishing, so no listeners are attached to an activity that is closing.
        if (!this.isFinishing()) {
            this.vScanArray = vScanArray;
            this.vFocusArray = vScanArray;
            iniScanView();
            if (Comm.DeviceModel == 0) {
                System.out.println("开始扫码");
            }
        }
    }

    protected abstract EditText[] setScanView();

    /*** 设置条码扫描相关控件： 相关处理请使用事件触发处理函数：{@link #onBarcodeRead} **/
    private void iniScanView() {
        // Each field gets its own watcher and focus listener; with a null or empty array nothing
        // is wired and vScanWhere stays as it was.
        if (vScanArray != null && vScanArray.length > 0) {
            for (EditText vScan : vScanArray) {
                vScan.addTextChangedListener(new TextWatcher4Scan(vScan));
                vScan.setOnFocusChangeListener(new OnFocusChangeListener4Scan(vScan, vScanWhere));
            }
            if (vScanWhere == null) {
                vScanWhere = vScanArray[0];
            }
        }
    }

    /*** EditText监听对象 */
    class TextWatcher4Scan implements TextWatcher {
        EditText vEditText;

        public TextWatcher4Scan(EditText vEditText) {
            this.vEditText = vEditText;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            int enterIndex = s.toString().indexOf('\n');
            // A newline marks a completed scan; BarcodeDealBeforeSend appends one. Rewriting the
            // text below removes the newline, so the nested afterTextChanged call that setText
            // triggers finds none and stops.
            if (enterIndex >= 0) {
                String str = editableToBarcode(s);
                // A scan made only of whitespace and newlines, or the word null, just clears the
                // field.
                if (isNull(str)) {
                    vEditText.setText("");
                } else {
                    // SubStringCount comes from saved preferences; a value of zero or less turns
                    // trimming off.
                    int SubStringCount = Util.toInt(UtilPre.getString(BaseScanActivity.this, UtilPre.Str.SubStringCount));

                    // Trims SubStringCount characters from the end: with 3, "ABCDEFG" becomes
                    // "ABCD". A code exactly that long is kept, a toast is shown, and nothing is
                    // logged or passed on; shorter codes go through untrimmed.
                    if (SubStringCount > 0 && str.length() >= SubStringCount) {
                        if (str.length() == SubStringCount) {
                            vEditText.setText(str);
                            toast("截断位数和条码位数相同，不能截断！");
                            return;
                        } else
                            str = str.substring(0, (str.length() - SubStringCount));
                    }
                    vEditText.setText(str);
                    // Selects the whole code so the next typed input replaces it.
                    vEditText.setSelection(0, str.length());
                    // Each accepted scan is logged before the subclass callback runs.
                    new BarCodeLogDao(activity).insertDB(str, "1");
                    onScanEnter(vEditText.getId(), str);
                }
            } else if (enterIndex == 0)
                vEditText.setText("");
        }
    }

    /*** EditText Focus监听对象 */
    class OnFocusChangeListener4Scan implements View.OnFocusChangeListener {
        EditText vParent;
        EditText vCurrentScanEditText;

        public OnFocusChangeListener4Scan(EditText vParent, EditText vCurrentScanEditText) {
            this.vParent = vParent;
            this.vCurrentScanEditText = vCurrentScanEditText;
        }

        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus selects all text and makes this field the target for broadcast scans.
            if (hasFocus) {
                vParent.setSelection(0, vParent.length());
                vScanWhere = vParent;
            }
        }
    }

    /**
     * 去除 '\n' 换行符 转换为条码
     **/
    protected String editableToBarcode(Editable s) {
        // Removes every newline, not only the trailing one, then trims surrounding spaces.
        return s.toString().replace("\n", "").trim();
    }

    /**
     * 扫码结束事件
     *
     * @param viewId
     * @param barcode
     */
    protected abstract void onScanEnter(int viewId, String barcode);

    /**
     * 扫码准备结束
     **/
    protected void afterScanReady() {
    }

    /**
     * 条码读取事件
     **/
    protected void onBarcodeRead(String data) {
        if (!isNull(data)) {
            // Falls back to the first scan field when none has been chosen. Requesting focus runs
            // the focus listener, and setText then fires TextWatcher4Scan, since data ends with a
            // newline.
            if (vScanWhere == null && vScanArray != null && vScanArray.length > 0)
                vScanWhere = vScanArray[0];
            if (vScanWhere != null) {
                vScanWhere.requestFocus();
                vScanWhere.setText(data);
            }
        }
    }


    /**
     * Trims the raw scan and, if anything is left, appends the newline the text watcher waits for.
     */
    private void BarcodeDealBeforeSend(String code) {
        if (!isNull(code)) {
            String s = code.trim();
            if (!isNull(s))
            	onBarcodeRead(s + "\n");
        }
    }
    
    /**
     * Each predicate compares Comm.DeviceModel with one model constant; in this class only isIData
     * and isSupoinSHT30 pick a receiver in onResume and onPause.
     */
    boolean isIData(){
    	return Comm.DeviceModel == Comm.Device_IDATA;
    }
    
    boolean isPE900(){
        return Comm.DeviceModel == Comm.Device_HuaYu;
    }
    
    boolean isI6200S(){
        return Comm.DeviceModel == Comm.Device_YouBoXun;
    }
    
    boolean isSupoinSHT30(){
        return Comm.DeviceModel == Comm.Device_XiaoBang;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same device test in onPause unregisters whatever is registered here.
        if (isSupoinSHT30()) {// 小帮
            IntentFilter intentFilter = new IntentFilter(BaseScanActivity.SCN_CUST_ACTION_SCODE);
            registerReceiver(receiverSupoinSHT30, intentFilter);
        }
		else if(isIData()){//数据宝(艾迪者)
            if (Controll == null)
                Controll = new ScannerInerface(this);
            // Opens the scanner and sets output mode 1 on each resume; onPause sets mode 0 again.
            Controll.open();
            Controll.setOutputMode(1);
            IntentFilter intentFilter = new IntentFilter(IDate_SCAN_ACTION);
            registerReceiver(receiverIData, intentFilter);
        }
	}

    @Override
    protected void onPause() {
        super.onPause();
        if (isSupoinSHT30()) {// 小帮
            unregisterReceiver(receiverSupoinSHT30);
        }
        else if(isIData()){//数据宝
            Controll.setOutputMode(0);
            unregisterReceiver(receiverIData);
        }
    }

    private BroadcastReceiver receiverSupoinSHT30 = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            // Checks the action again before reading the barcode from the scannerdata extra.
            if (paramIntent.getAction().equals(SCN_CUST_ACTION_SCODE)) {
                String strBarcode = paramIntent.getStringExtra(SCN_CUST_EX_SCODE);
                BarcodeDealBeforeSend(strBarcode);// 条码处理
            }
        }
    };

    private BroadcastReceiver receiverIData = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            // For this model the barcode arrives in the value extra.
            String scanResult = paramIntent.getStringExtra("value");
            BarcodeDealBeforeSend(scanResult);// 条码处理
            System.out.println(scanResult);
        }
    };

    public static final String SCN_CUST_ACTION_START = "android.intent.action.SCANNER_BUTTON_DOWN";

    public static final String SCN_CUST_ACTION_CANCEL = "android.intent.action.SCANNER_BUTTON_UP";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("keyCode:" + keyCode);
        if (isIData()) {
        }
		// F1 or F7 locks and F2 or F8 moves focus to the next scan field; these keys still reach
		// the superclass afterwards.
		switch (keyCode) {
            case KeyEvent.KEYCODE_F1:
            case KeyEvent.KEYCODE_F7:
                lockScreem();
                break;

            case KeyEvent.KEYCODE_F2:
            case KeyEvent.KEYCODE_F8:
                changeFocus();
                break;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                // Returning true while the lock overlay is visible consumes back and menu, so the
                // superclass never sees them.
                if (vLock != null && vLock.getVisibility() == View.VISIBLE)
                    return true;
                break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (isIData()) {
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.scan_comm, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// The lock item is handled here; any other item goes to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_scan_lock:
			lockScreem();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
    /**
     * Switch shown on the lock overlay; turning it off hides the overlay.
     */
    SwitchView sv;
	protected void lockScreem() {
        // After the first call the overlay is only shown again and its switch set back to on.
        if (vLock != null) {
            vLock.setVisibility(View.VISIBLE);
            if (sv != null)
                sv.setChecked(true);
        } else {
			vLock = new LinearLayout(this);
			vLock.setBackgroundResource(R.color.bg_lock);

			// 锁屏层拦截所有触摸事件
			vLock.setOnTouchListener(new View.OnTouchListener() {
				// Consuming every touch keeps the views under the overlay from reacting while
				// locked.
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			lp.gravity = Gravity.CENTER;
			// addContentView places the overlay on top of the existing content, filling the
			// window.
			addContentView(vLock, lp);

			LinearLayout.LayoutParams lpSub = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lpSub.gravity = Gravity.CENTER;

			sv = new SwitchView(this);
			sv.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(boolean isChecked) {
					// Only unchecking hides the overlay; the overlay is kept for the next lock.
					if (!isChecked) {
						vLock.setVisibility(View.GONE);
					}
				}
			});
			vLock.addView(sv, lpSub);
		}
	}

	protected void changeFocus() {
		// Finds the index of the focused field and moves focus to the next one, wrapping from the
		// last to the first: with 3 fields, focus on index 2 goes to index 0. Any exception from
		// the lookup is caught and ignored, leaving focus where it was.
		if (!isNull(this.vFocusArray)) {
			int focusIndex = 0;
			try {
				for (EditText vET : vFocusArray) {
					if (vET.hasFocus())
						break;
					focusIndex++;
				}
				if (focusIndex == this.vFocusArray.length - 1)
					this.vFocusArray[0].requestFocus();
				else
					this.vFocusArray[focusIndex + 1].requestFocus();
			} catch (Exception e) {
			}
		}
	}
}
