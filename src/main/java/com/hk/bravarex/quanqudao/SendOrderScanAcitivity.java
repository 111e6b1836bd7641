/*
 * Counts scanned pieces of one order against its lines and prints a shipping slip on a Bluetooth
 * printer. onCreate binds the views, reads the three parameters and starts the fetch. The fetch
 * seeds each row with scanQty "0" and stores the table and adapter that onScanEnter and doPrint
 * read later. A print click prints at once if a printer is connected; otherwise it replaces the
 * printer operation and opens the device picker. onActivityResult then connects on a worker
 * thread, and the handler's 101 message calls doPrint. The destroyed flag and onDestroy make sure
 * a connection that finishes after the screen is gone is closed.
 */
package com.hk.bravarex.quanqudao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.m8printlabel.BluetoothOperation;
import com.hk.bravarex.m8printlabel.IPrinterOpertion;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;

/**
 * Scan step of an order to send, opened from SendOrderDetailAciticity with param0 bill number,
 * param1 consignee and param2 address. Each scan of a line's barcode counts one piece (scanQty) up
 * to the ordered Qty; vPrint prints the shipping slip on the Bluetooth printer, connecting first.
 */
public class SendOrderScanAcitivity extends BaseScanActivity implements View.OnClickListener {
    @BindView(R.id.print_billNo)
    TextView vBillNo;
    @BindView(R.id.print_scanner)
    EditText vScanner;
    @BindView(R.id.print_list)
    ListView vDetail;
    @BindView(R.id.print)
    Button vPrint;
    @BindView(R.id.print_name)
    TextView vConsigneeName;

    String billNo;
    String consigneeName;
    String address;
    DataTable detailTable;
    CommonTableAdapter adapter;
    IPrinterOpertion myOpertion;
    /**
     * Written on the UI thread in onDestroy and read by the connect thread once open returns,
     * hence volatile.
     */
    private volatile boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_order_scan);
        // Must run before the view fields are used just below.
        ButterKnife.bind(this);
        billNo = getBundleParam(0);
        consigneeName = getBundleParam(1);
        address = getBundleParam(2);
        vBillNo.setText(billNo);
        vConsigneeName.setText(consigneeName);
        vPrint.setOnClickListener(this);
        getBillDetail();
    }

    void getBillDetail() {
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "getBillDetail", new String[]{Config.CompanyID, billNo, Comm.StockID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {
                for (DataRow dr : table.rows) {
                    // scanQty is a column added here, so onScanEnter and doPrint, which parse it,
                    // start every row from zero.
                    dr.set("scanQty", "0");
                }
                // detailTable stays null until this runs, which is why onScanEnter and doPrint
                // test it first.
                detailTable = table;
                adapter = new CommonTableAdapter(SendOrderScanAcitivity.this, table, R.layout.hk_i_scan) {
                    @Override
                    public void convert(ViewHolder holder, DataRow item) {
                        holder.setText(R.id.m1_i_scan_info1, item.get("MaterialCode") + " " + item.get("MaterialShortName")
                                + "\n" + item.get("colorName") + " " + item.get("SizeName") + "\n" + item.get("Barcode"));
                        // Shows scanned against ordered, so a row with Qty 5 and two pieces
                        // scanned reads "2/5".
                        holder.setText(R.id.m1_i_scan_info2, item.get("scanQty") + "/" + Util.toInt(item.get("Qty")));
                    }
                };
                vDetail.setAdapter(adapter);
            }
        };
        task.execute();
    }

    @Override
    protected EditText[] setScanView() {
        return new EditText[]{vScanner};
    }

    @Override
    protected void onScanEnter(int viewId, String barcode) {
        if (detailTable == null) {
            playError();
            toast("订单明细未加载");
            return;
        }
        // A barcode may stand on several lines: the first one not yet complete takes the piece.
        boolean known = false;
        for (int i = 0; i < detailTable.getRowsCount(); i++) {
            DataRow dr = detailTable.rows.get(i);
            // Take two rows with barcode B, the first with Qty 1 and the second with Qty 2. The
            // first scan takes row 0 to 1. The next two take row 1 to 1 and then 2. A fourth finds
            // both full, so known is true and the full-quantity toast shows. The match ignores
            // case.
            if (dr.get("Barcode").equalsIgnoreCase(barcode)) {
                known = true;
                int scanQty = Util.toInt(dr.get("scanQty"));
                if (scanQty < Util.toInt(dr.get("Qty"))) {
                    dr.set("scanQty", "" + (scanQty + 1));
                    // Points the list at the row that took the piece.
                    adapter.setFocusIndex(i);
                    vDetail.setSelection(i);
                    playBeep();
                    return;
                }
            }
        }
        playError();
        toast(known ? "该商品已扫够数量：" + barcode : "条码不在此订单中：" + barcode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.print:
                // getPrinter returns null when the printer is unconnected or has dropped, so a
                // lost connection also leads to the picker.
                if (myOpertion != null && myOpertion.getPrinter() != null) {
                    doPrint();
                } else {
                    // The slip prints once the chosen printer reports 101.
                    if (myOpertion != null)
                        myOpertion.close();
                    myOpertion = new BluetoothOperation(this, mHandler);
                    myOpertion.chooseDevice();
                }
                break;
        }
    }

    /**
     * Nothing scanned: refused. Some pieces missing: printed after a confirm.
     */
    void doPrint() {
        if (detailTable == null)
            return;
        // Totals run over all rows. With rows of Qty 2 and 3 and scans of 2 and 1, scanned is 3
        // and ordered is 5, so the dialog reports 2 pieces missing.
        int scanned = 0;
        int ordered = 0;
        for (DataRow dr : detailTable.rows) {
            scanned += Util.toInt(dr.get("scanQty"));
            ordered += Util.toInt(dr.get("Qty"));
        }
        if (scanned == 0) {
            playError();
            toast("请先扫描商品");
        } else if (scanned < ordered) {
            new HKDialog2(this, "还有" + (ordered - scanned) + "件商品未扫描，是否打印发货单？") {
                @Override
                protected void onBtnOKClick() {
                    print();
                }
            }.show();
        } else {
            print();
        }
    }

    void print() {
        try {
            // Any exception thrown while printing lands in the catch and shows the connect-error
            // message.
            PrinterUitl.printTest(consigneeName, address, billNo, detailTable, myOpertion.getPrinter());
            playWin();
            toast("发货单已打印");
        } catch (Exception e) {
            playError();
            toast(getResStr(R.string.m8_printlabel_connect_error));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PrinterConnectActivity answers 1 with the device address; connecting runs off the UI thread.
        if (resultCode == 1 && myOpertion != null) {
            // Held in a final local so the thread opens, and if needed closes, the same operation
            // even if a later print click replaces myOpertion.
            final IPrinterOpertion operation = myOpertion;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    operation.open(data);
                    // If the screen was destroyed while open blocked, onDestroy's close ran before
                    // the printer was stored. Closing again here releases that late connection,
                    // and the receiver is not unregistered twice because close checks its flag.
                    if (destroyed)
                        operation.close();
                }
            }).start();
        }
    }

    /**
     * Created on the UI thread with the activity, so its toasts run there. BluetoothOperation
     * relays the port's messages to it through the main looper.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    toast(getResStr(R.string.m8_printlabel_toast_connect_tip_1));
                    // 101 goes straight on to doPrint, so the print click that started the
                    // connection finishes once it succeeds.
                    doPrint();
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
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before close so a connect thread still inside open sees it when open returns.
        destroyed = true;
        if (myOpertion != null)
            myOpertion.close();
        // No toast of the closing printer once the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
