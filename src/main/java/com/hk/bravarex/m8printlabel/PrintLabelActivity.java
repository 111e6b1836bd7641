/*
 * Looks up stock records for a barcode in the chosen stock, shows them in a list, and prints the
 * barcode and those rows on a Bluetooth printer. At start-up the stock comes from Comm. A barcode
 * arrives either from the scanner, handled by onScanEnter, or from a picker activity returning
 * RESULT_OK, and either path runs doQuery. doQuery fills ScanTable and the list. Connecting goes
 * through the static myOpertion, whose open call runs on a worker thread. The printer handle
 * mPrinter is only set when mHandler receives message 101, so printing depends on that message
 * arriving first.
 */
package com.hk.bravarex.m8printlabel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.print.sdk.PrinterInstance;
import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.M8MainActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.HKSelect4TableTask;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;

/**
 * 条码打印机相关
 */
public class PrintLabelActivity extends BaseScanActivity implements View.OnClickListener {
    @BindView(R.id.m8_PrintLabel_Stock)
    TextView vStock;
    @BindView(R.id.m8_PrintLabel_Barcode)
    EditText vBarCode;
    @BindView(R.id.m8_PrintLabel_List)
    ListView listView;
    CommonTableAdapter mAdapter;

    String mStockID;
    public static PrintLabelActivity instance;
    /**
     * Rows shown in the list. The print button needs this table to be non-empty, and the back key
     * empties it.
     */
    DataTable ScanTable;

    /**
     * Null until mHandler handles message 101 and copies the printer from myOpertion.
     */
    private PrinterInstance mPrinter;//设置打印机
    /**
     * Static, so it is shared by every instance of this activity. It is closed before being
     * replaced and again in onDestroy.
     */
    protected static IPrinterOpertion myOpertion;
    /**
     * Written on the UI thread in onDestroy and read by the connecting thread. Being volatile, the
     * thread sees the change without extra locking.
     */
    private volatile boolean destroyed;
    public final static int CONNECT_DEVICE = 11;
    String BuleToothAddress;
    /**
     * Intent extra key that PrinterConnectActivity uses when it returns the chosen device address.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    /**
     * Created on first use and then kept, so later taps show the same dialog object again.
     */
    HKSelect4TableTask stockSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m8_printlabel);
        ButterKnife.bind(this);
        vStock.setOnClickListener(this);
        instance = this;
        init();
    }

    private void updateResources() {

    }

    private void init() {
        vStock.setText(Comm.StockName);
        mStockID = Comm.StockID;
        ScanTable = new DataTable();
    }

    /**
     * The list and the rows are cleared before the query runs. ScanTable is replaced when the query
     * returns data; otherwise it stays empty.
     */
    private void doQuery() {
        listView.setAdapter(null);
        ScanTable.rows.clear();
        // The query receives the company id, the current stock id, the barcode text and a fixed
        // mode string. The callback below runs only when data comes back.
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "QueryStockInv",
                new String[]{Config.CompanyID, mStockID, getStr(vBarCode), "Printe_Query"}) {

            @Override
            protected void onTaskSuccessAndHaveData(DataTable dt, boolean haveMore, String msg, ArrayList<String> cells) {
                ScanTable = dt;
                // Each row shows the ScanMat summary on the first line and the ActualQty column on
                // the second.
                mAdapter = new CommonTableAdapter(activity, ScanTable, R.layout.hk_i_scan) {
                    @Override
                    public void convert(ViewHolder helper, DataRow item) {
                        helper.setText(R.id.m1_i_scan_info1, ScanMat.getListShowStringFromDataRow(item));
                        helper.setText(R.id.m1_i_scan_info2, item.get("ActualQty"));
                    }
                };
                mAdapter.notifyDataSetChanged();
                listView.setAdapter(mAdapter);
            }
        };
        task.execute();
    }

    private void showStockSelect() {
        if (stockSelect == null)
            stockSelect = new HKSelect4TableTask(activity, getResStr(R.string.m8_printlabel_dialog_selectstock),
                    "SalShip_GetStockList", new String[]{Config.CompanyID}, "StockID", "StockName", true) {
                @Override
                public void onItemClick(int tag, DataRow dr, String result, String text) {
                    // The new stock id is used by the next doQuery. The barcode is cleared so that
                    // the next query starts from a fresh scan in this stock.
                    mStockID = result;
                    vStock.setText(text);
                    vBarCode.setText("");//清除条码
                }
            };
        stockSelect.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m8_PrintLabel_ConnPrinter://连接打印机
                // Any earlier connection is closed first, so only one operation is open at a time.
                if (myOpertion != null) {
                    myOpertion.close();
                }
                myOpertion = new BluetoothOperation(this, mHandler);
                myOpertion.chooseDevice();
                break;
            case R.id.m8_choose_matcode://选择条码
                gotoActivityForResult(ShowMatCodeForPrintLabelyActivity.class, 0);
                break;
            case R.id.m8_PrintLabel_Stock:
                showStockSelect();
                break;
            case R.id.m8_PrintLabel_Print://点击打印按钮
                if (!isNull(ScanTable.rows) && !isNull(vBarCode)) {
                    // The barcode prints before the text rows. Any exception from either call is
                    // reported as a connection error, with an error sound.
                    try {
                        PrinterUitl.printBarCode(getStr(vBarCode), mPrinter);
                        PrinterUitl.printText(ScanTable, mPrinter);
                    } catch (Exception e) {
                        playError();
                        toast(getResStr(R.string.m8_printlabel_connect_error));
                    }
                } else {
                    playStop();
                    toast(getResStr(R.string.m8_printlabel_toast_print_error));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on resultCode, not requestCode. RESULT_OK (-1) brings a barcode back, and
        // 1 is the code PrinterConnectActivity sets together with a device address.
        switch (resultCode) {
            case Activity.RESULT_OK://第一个
                String barCode = data.getStringExtra("BarCode");
                vBarCode.setText(barCode);
                doQuery();//进行查询扫描结果
                playBeep();
                break;
            case 1://第二个,连接蓝牙设备
                BuleToothAddress = data.getStringExtra(EXTRA_DEVICE_ADDRESS);
                System.out.println(BuleToothAddress);
                //需要开启一个线程来进行连接
                final IPrinterOpertion operation = myOpertion;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // open runs off the UI thread. If the activity was destroyed during the
                        // open, onDestroy may have closed the operation too early, so the thread
                        // closes it here itself.
                        operation.open(data);
                        if (destroyed)
                            operation.close();
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    @Override
    protected EditText[] setScanView() {
        // The barcode field is the only scan target, so onScanEnter is only ever called with its
        // id.
        return new EditText[]{vBarCode};
    }

    @Override
    protected void onScanEnter(int resID, String code) {
        switch (resID) {
            case R.id.m8_PrintLabel_Barcode:
                // An empty scan gives a stop sound and a prompt instead of running a query.
                if (!isNull(code)) {
                    doQuery();
                    playBeep();
                } else {
                    playStop();
                    toast(getResStr(R.string.m8_printlabel_toast_inputbarcode));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before closing, so a connecting thread that finishes later still closes
        // its connection.
        destroyed = true;
        if (myOpertion != null) {
            myOpertion.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back clears the barcode and rows, refreshes any adapter, and goes to the main
                // activity. It returns true, so the default back handling is skipped.
                vBarCode.setText("");
                ScanTable.rows.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                gotoExistActivity(M8MainActivity.class);
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * Passed to BluetoothOperation in onClick, so connection events come back through it. Only
     * code 101 changes state; 102 to 104 only show a toast.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    mPrinter = myOpertion.getPrinter();
                    toast(getResStr(R.string.m8_printlabel_toast_connect_tip_1));
                    break;
                case 102:
                    toast(getResStr(R.string.m8_printlabel_toast_connect_tip_3));
                    break;
                case 103:
                    toast(getResStr(R.string.m8_printlabel_toast_connect_tip_4));
                    break;
                case 104:
                    toast(getResStr(R.string.m8_printlabel_toast_connect_tip_5));
                    break;
                default:
                    break;
            }

        }

    };

}
