/*
 * Drives box packing and box-label printing for one bill, whose row it reads from
 * PrintLabelActivity3.instance.dr, so that row must be set before this screen opens or restarts.
 * In sow mode, scanning a box code runs doQuery, which loads that box's lines into mList. ini then
 * lays saved draft counts over those lines and binds them to the list. Each material scan then
 * raises one line's Qty through both addCode methods. In print mode, a box scan fetches print rows
 * and sends them to the printer. backAndCheck writes the current counts to the draft table and
 * remembers the chosen mode.
 */
package com.hk.bravarex.m8printlabel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.print.sdk.PrinterInstance;
import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.db.SaveDraftDao;
import com.hk.bravarex.pojo.SaveDraft;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.calnovan.adapter.CommonAdapter;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PrintBoxWorkActivity extends BaseScanActivity implements View.OnClickListener, TextToSpeech.OnInitListener {

    //页面UI
    TextView vBillNo;
    ListView vListView;
    Button vSowEnd;
    Button vConnect;
    EditText vMaterialCode;
    EditText vBarCode;
    CheckBox vSowCheckBox;
    CheckBox vPrintCheckBox;
    RadioButton vSowRB;
    RadioButton vPrintRB;
    TextView vSumQty;
    Button vCancel;//可用于清空当前单据的草稿记录

    //蓝牙打印机
    public static final int CONNECT_DEVICE = 11;
    private PrinterInstance mPrinter;
    protected static IPrinterOpertion myOpertion;
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    String BuleToothAddress;

    /**
     * Static handle to the live screen, set in onCreate.
     */
    public static PrintBoxWorkActivity instance;
    /**
     * Bill row picked in PrintFragment2, copied from PrintLabelActivity3.instance in onCreate and
     * again in onRestart.
     */
    DataRow dr;//上一页传来的单据参数。
    CommonAdapter<ScanMat> mCommonAdapter;
    CommonTableAdapter mAdapter;
    /**
     * Working list of box lines; its objects are the ones the adapter shows, so changing Qty or
     * order here changes the rows on screen.
     */
    ArrayList<ScanMat> mList;
    SaveDraftDao saveDraftDao;

    //常用变量
    DataTable ScanTable;
    DataTable PrintTable;//打印时查询出来的表格
    String BillNo;
    String BoxCode;
    String Sequence;//原始单新表行ID


    int SumQty = 0;//所需合格数量
    int NowQty = 0;//当前扫描的合格数



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m8_printlabel_boxwork);
        instance = this;
        dr = PrintLabelActivity3.instance.dr;
        BillNo = dr.get("BillNo");
        vBillNo = (TextView) findViewById(R.id.m3_boxwork_BillNo);
        vListView = (ListView) findViewById(R.id.m8_boxwork_ListView);
        vSowEnd = (Button) findViewById(R.id.m8_boxwork_SowEnd);
        vConnect = (Button) findViewById(R.id.m8_boxwork_ConnPrinter);
        vMaterialCode = (EditText) findViewById(R.id.m8_boxwork_MaterialCode);
        vBarCode = (EditText) findViewById(R.id.m8_boxwork_BarCode);
        vSowRB = (RadioButton) findViewById(R.id.m8_boxwork_SowRB);
        vPrintRB = (RadioButton) findViewById(R.id.m8_boxwork_PrintRB);
        vSumQty = (TextView) findViewById(R.id.m8_boxwork_SumQty);
        vCancel = (Button) findViewById(R.id.m8_boxwork_cancel);

        // The saved mode read a few lines below overrides this default.
        vPrintRB.setChecked(true);//设置按钮选中

        vSowEnd.setOnClickListener(this);
        vConnect.setOnClickListener(this);
        vCancel.setOnClickListener(this);
        initData();//显示单号

        saveDraftDao = new SaveDraftDao(this);

        // An empty code leaves the box field enabled, so no box counts a draft until a box query
        // succeeds with a code.
        doQuery("");

        // RBSelect holds "0" for print mode and "1" for sow mode, as saved by backAndCheck; any
        // other value selects sow mode.
        if (UtilPre.get2(this,"RBSelect").equalsIgnoreCase("0")){
            vPrintRB.setChecked(true);
            vSowRB.setChecked(false);
        }else {
            vPrintRB.setChecked(false);
            vSowRB.setChecked(true);
        }

    }

    private void initData() {
        vBillNo.setText(" " + dr.get("BillNo"));
    }

    /**
     * Runs the QueryBoxWorkDetail query for this bill and box code and rebuilds mList from its
     * rows. SumQty is reset first because the loop below adds each row's Qty to it.
     */
    private void doQuery(String code) {
        SumQty = 0;
        vListView.setAdapter(null);
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "QueryBoxWorkDetail", new String[]{Config.CompanyID, BillNo, code}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {

                ScanTable = table;
                BoxCode = code;
                mList = new ArrayList<>();
                // Once a box is loaded, its field is locked and focus moves to material scanning;
                // the locked field is what backAndCheck checks before writing drafts.
                if (!isNull(code)) {
                    vBarCode.setEnabled(false);
                    vMaterialCode.requestFocus();
                }

                for (int i = 0; i < ScanTable.getRowsCount(); i++) {
                    DataRow dr = ScanTable.getRows().get(i);
                    SumQty+=Integer.valueOf(dr.get("Qty"));

                    ScanMat obj = new ScanMat();
                    obj.ObjectName = dr.get("ObjectName");
                    obj.PackBoxNo = dr.get("PackBoxNo");
                    obj.Sequence = dr.get("Sequence");
                    obj.MaterialID = dr.get("MaterialID");
                    obj.BarCode = dr.get("BarCode");
                    obj.ColorName = dr.get("ColorName");
                    obj.SizeName = dr.get("SizeName");
                    obj.ObjectCode = dr.get("ObjectCode");
                    obj.PackBoxNoCode = dr.get("PackBoxNoCode");
                    // DiffQty is the count the line still needs, and AllQty is the upper limit
                    // checked in addCode.
                    obj.DiffQty = dr.getInt("Qty");
                    obj.AllQty = dr.getInt("AllQty");
                    mList.add(obj);
                }
                ini();
            }
        };
        task.execute();
    }

    /**
     * Lays drafts over mList and binds the result; getBoxDrafts returns mList itself, so the
     * adapter and mList share one list.
     */
    private void ini() {
        List<SaveDraft> drafts = saveDraftDao.getBillDraftByBillNo(dr.get("BillNo"));
        ArrayList<ScanMat> boxation = new ArrayList<>();
        ArrayList<ScanMat> list = getBoxDrafts(drafts, mList);
        // refreshTitleQty at the end of this method replaces this text with totals counted from
        // the list.
        vSumQty.setText(NowQty + "/" + SumQty);

        mCommonAdapter = new CommonAdapter<ScanMat>(this, list, R.layout.hk_i_scan) {
            @Override
            public void convert(ViewHolder holder, ScanMat item) {
                holder.setText(R.id.m1_i_scan_info1,
                        item.ObjectName +"\n"
                                +item.PackBoxNo+"/"+item.PackBoxNoCode +"\n"
                                +item.MaterialID+"/"+item.ColorName+"/"+item.SizeName+"\n"
                                + item.BarCode);
                holder.setText(R.id.m1_i_scan_info2, item.Qty + "/" + item.DiffQty+"\n"+item.ObjectCode);
            }
        };
        vListView.setAdapter(mCommonAdapter);
        refreshTitleQty();

    }


    //获取当前已扫描过但是还未提交保存的数据
    private ArrayList<ScanMat> getBoxDrafts(List<SaveDraft> drafts, ArrayList<ScanMat> matSizeQtyList) {

        if (!isNull(drafts)) {
            System.out.println("----drafts----drafs不为空");
            for (int i = 0; i < drafts.size(); i++) {
                for (int k = 0; k < matSizeQtyList.size(); k++) {
                    if (drafts.get(i).Barcode.equalsIgnoreCase(matSizeQtyList.get(k).BarCode) &&
                            drafts.get(i).Sequence.equalsIgnoreCase(matSizeQtyList.get(k).Sequence)) {
                        matSizeQtyList.get(k).Qty = drafts.get(i).Qty;
                        break;
                    }
                }
            }
        }else {
            for (int k = 0; k < matSizeQtyList.size(); k++) {
                matSizeQtyList.get(k).Qty = 0;
            }
        }

        return matSizeQtyList;
    }


    //扫描物料条码，添加合格数
    protected void addCode(String data, int qty) {
        if (!isNull(data)) {
            if (!isNull(mList)) {
                for (ScanMat obj : mList) {
                    System.out.println("PrintBoxWorkActivity.addCode:---->11111" + obj.Qty + " " + obj.DiffQty);
                    if (data.equalsIgnoreCase(obj.BarCode) && obj.Qty + qty <= obj.DiffQty) {
                        System.out.println("PrintBoxWorkActivity.addCode:---->"+obj.Qty+" "+obj.DiffQty);
                        Sequence=obj.Sequence;
                        addCode(obj, qty);
                        return;
                    }
                }
                toast(getResStr(R.string.m8_printlabel_barcode_error));
                playError();
            } else {
                toast(getResStr(R.string.m1_movereq_toast_nomaterial));
            }
        }
    }

    /**
     * Applies the change only when the new Qty stays between 0 and AllQty. The changed line moves
     * to the top of the list and the list scrolls there, so the latest scan stays in view.
     */
    void addCode(ScanMat objNow, int qty) {
        if (objNow == null) {

            toastLong(getResStr(R.string.m1_movereq_toast_barcode_error));
            playError();
        } else {
            if (objNow.Qty + qty < 0) {
                toastLong(getResStr(R.string.m1_movereq_toast_num_lazy));
                playError();
            } else {
                System.out.println("PrintBoxWorkActivity.addCode::------------->"+objNow.Qty+"  "+objNow.AllQty);
                if (objNow.Qty + qty > objNow.AllQty) {
                    toastShort(getResStr(R.string.m1_movereq_toast_barcode_finish));
                } else {
                    objNow.Qty += qty;

                    mList.remove(objNow);
                    mList.add(0, objNow);
                    vListView.smoothScrollToPosition(0);
                    refreshTitleQty();
                }

            }
        }
    }


    /**
     * Refreshes the rows, then shows scanned/needed totals: lines at 2/5 and 1/3 show "3/8".
     * Returns the scanned total.
     */
    private int refreshTitleQty() {
        if (mCommonAdapter != null) {
            mCommonAdapter.notifyDataSetChanged();
        }
        int qty = 0;
        int qtyAll = 0;
        if (isNull(mList)) {
            qty = 0;
        } else {
            for (ScanMat obj : mList) {
                qty += obj.Qty;
                qtyAll += obj.DiffQty;
            }
        }
        vSumQty.setText(qty + "/" + qtyAll);
        return qty;
    }


    /**
     * Totals the lines. If some were scanned but fewer than needed, it shows how many are missing:
     * 7 of 10 shows 3. It then saves drafts and the selected mode.
     */
    private void backAndCheck() {
        int qty = 0;
        int qtyAll = 0;
        if (isNull(mList)) {
            qty = 0;
        } else {
            for (ScanMat obj : mList) {
                qty += obj.Qty;
                qtyAll += obj.DiffQty;
            }
        }

        if (qty > 0) {
            if (qtyAll > qty) {

                toast(getResStr(R.string.m1_movereq_scannum_lazzy) + (qtyAll - qty));
            } else {
                for (ScanMat obj : mList) {
                    if (obj.Qty != obj.DiffQty) {

                    }
                }
            }
        }
        // A disabled box field means a box query succeeded, so only then are counts written as
        // drafts: the loaded box's lines replace their own earlier drafts, whatever was scanned.
        if (!isNull(vBarCode)&&!vBarCode.isEnabled()){
            for (ScanMat obj : mList)
                saveDraftDao.deleteBoxDrafts(dr.get("BillNo"), obj.Sequence);
            saveDraftDao.insertByMatSizeQty(dr.get("BillNo"), mList);
        }

        if (vPrintRB.isChecked()){
            UtilPre.save2(this,"RBSelect","0");
        }else {
            UtilPre.save2(this,"RBSelect","1");
        }
    }

    //按返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Counts are saved before leaving, so returning to this bill restores them through
                // ini.
                backAndCheck();
                gotoExistActivity(PrintLabelActivity3.class);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    TextToSpeech tts;

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Speech is set to English only once the engine reports success.
            int result = tts.setLanguage(Locale.ENGLISH);
            System.out.println("----result---" + result);
        }
    }

    /**
     * A box scan either loads the box for packing (sow mode) or prints its label (print mode). A
     * material scan counts one unit, but only in sow mode and only after isNull passes on the box
     * field.
     */
    @Override
    protected void onScanEnter(int resID, String code) {
        switch (resID) {

            case R.id.m8_boxwork_BarCode:
                if (!vPrintRB.isChecked()){
                    playBeep();
                    doQuery(code);
                }else {
                    print(code);
                }

                break;
            case R.id.m8_boxwork_MaterialCode:
                playBeep();
                if (vPrintRB.isChecked()){
                    toast(getResStr(R.string.m8_printlabel_toast_sowbtn));
                }else {
                    if (!isNull(vBarCode)){
                        addCode(code, 1);
                    }else {
                        toast(getResStr(R.string.m8_printlabel_sow_box));
                    }
                }
                break;

        }
    }


    /**
     * Queries PrintBoxWorkDetail for this bill and box and hands the returned rows to
     * PrinterUitl.printTableText.
     */
    private void print(String barcode) {

        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "PrintBoxWorkDetail", new String[]{Config.CompanyID, BillNo, barcode}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                PrintTable = table;
                PrinterUitl.printTableText(PrintBoxWorkActivity.this, PrintTable);
            }
        };
        task.execute();
    }


    @Override
    protected EditText[] setScanView() {
        return new EditText[]{
                vMaterialCode, vBarCode
        };
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m8_boxwork_ConnPrinter:
                // The Bluetooth operation reports through CommPrinterConnectActivity.mHandler and
                // is stored in that class's static field.
                CommPrinterConnectActivity.myOpertion = new CommBluetoothOperation(this, CommPrinterConnectActivity.mHandler);
                CommPrinterConnectActivity.myOpertion.chooseDevice();
                break;
            case R.id.m8_boxwork_SowEnd:
                // Ends the current box: saves its counts as drafts, unlocks and clears both
                // fields, then reloads with no box code.
                backAndCheck();//将已装箱扫描记录保存到草稿表
                vBarCode.setEnabled(true);
                vBarCode.setText("");
                vMaterialCode.setText("");
                vBarCode.requestFocus();
                doQuery("");
                break;
            case R.id.m8_boxwork_cancel:
                // Deletes every draft of this bill. ini then rebuilds from the counts with no
                // drafts, which zeroes them, and the fields go back to their start state.
                saveDraftDao.deleteDrafts(BillNo);
                ini();
                //以下相当于界面恢复初始
                vBarCode.setEnabled(true);
                vBarCode.setText("");
                vMaterialCode.setText("");
                vBarCode.requestFocus();

                toast(getResStr(R.string.m8_printlabel_toast_clear_success));
                break;

        }
    }

    /**
     * Message 101 takes the printer from myOpertion and relabels the connect button; 102 to 104
     * each show their own tip.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    mPrinter = myOpertion.getPrinter();
                    toast(getResStr(R.string.m8_printlabel_toast_connect_tip_1));
                    vConnect.setText(getResStr(R.string.m8_printlabel_toast_connect_tip_2));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // myOpertion is static, so closing it here ends the connection shared by the class.
        if (myOpertion != null) {
            myOpertion.close();
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the bill row because PrintFragment2 sets a new one before reopening this
        // screen; the box field is unlocked and the list reloads without a box code.
        if (dr!=null){
            vBarCode.setFocusable(true);
            vBarCode.setEnabled(true);
            vBarCode.requestFocus();
            vMaterialCode.setText("");
            dr = PrintLabelActivity3.instance.dr;
            vBillNo.setText(dr.get("BillNo"));
            vBarCode.setText("");
            BillNo = dr.get("BillNo");

            doQuery("");
        }
    }
}
