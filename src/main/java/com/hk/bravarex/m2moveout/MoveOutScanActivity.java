/*
 * A scanning screen for one move-out bill. It copies from MoveOutDetailActivity.instance every
 * material row that has a required or scanned quantity into listScan. Each scanned barcode or
 * long-press edit then changes one row's Qty through addCode. Parameter H0057 picks the limit
 * rule: "1" caps each row at its ReqQty, "0" caps the scanned total per MaterialID, and any other
 * value sets no cap. After each change the row moves to the top and the header shows
 * scanned/required totals. Leaving by the finish button or Back stores listScan as the bill's
 * drafts, asking first when more was scanned than required.
 */
package com.hk.bravarex.m2moveout;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.db.SaveDraftDao;
import com.hk.bravarex.ex.HKDialogInputNumDiff;
import com.hk.bravarex.pojo.ScanMat;
import com.hk.bravarex.pojo.SysPara;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.adapter.CommonAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.UtilPre;

import java.util.ArrayList;

//扫描条码
public class MoveOutScanActivity extends BaseScanActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.m1_outstock_scan_BillNo)     TextView            vScanBillNo;
    @BindView(R.id.m1_outstock_scan_stockid)    TextView            vOutStock;	    // 出库门店
    TextView vItemTitle;
    @BindView(R.id.m1_outstock_scan_OutQty)     TextView            vScanTitleQty;	//单据上的商品数量
    @BindView(R.id.m1_outstock_scan_barcode)    EditText            vBarcode;         // 商品条码
    @BindView(R.id.m1_outstock_scan_list)       ListView            vListScan;        // 扫描列表
    /**
     * The sum of ReqQty over the rows copied in ini. It does not change afterwards and is the
     * right side of the header's "scanned/required" text.
     */
    int                                         QtyAll = 0;
    CommonAdapter                               adapterScan;
    /**
     * Custom value codes with their quotes removed. An empty array makes each list row use
     * getListShowString instead of getArrayShowString.
     */
    String[]                                  array;
    ArrayList<ScanMat>                          listScan;
    SaveDraftDao                                saveDraftDao;
    /**
     * Replaced in ini by the system parameter, so "2" only holds until then.
     */
    String                                      H0057="2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1_outstock_scan);
        ButterKnife.bind(this);
        // This must come before ini, which writes the joined custom value names into this view.
        vItemTitle = (TextView) findViewById(R.id.id_table_head_w6);
        vListScan.setOnItemLongClickListener(this);
        ini();
    }

    private void ini() {
        String Codes = UtilPre.get(this, UtilPre.Str.CustomValueCodes);
        String CustomValueSort=UtilPre.get(this, UtilPre.Str.CustomValueSort);
        String[] array_name= UtilPre.get(this, UtilPre.Str.CustomValueNames).split(",");
        // With no codes, array stays empty and the column title keeps its layout text.
        if(Codes.equalsIgnoreCase("")){
            array=new String[]{};
        }else{
            String title="";
            for(int i=0;i<array_name.length;i++) {
                title=title+"/"+array_name[i];
             }
            // The loop builds "/a/b", and the substring drops the leading slash, so names "a,b"
            // give the title "a/b".
            title=title.substring(1,title.length());
            vItemTitle.setText(title);
            // Quoted codes "'A','B'" become the array ["A","B"].
            array=Codes.replace("'","").split(",");
        }
        H0057=SysPara.getPara("H0057");

        // 显示单据号
        vScanBillNo.setText(MoveOutDetailActivity.instance.billNo);
        saveDraftDao     = new SaveDraftDao(this);
        listScan         = new ArrayList<ScanMat>();// 扫描列表
        // If the bill has no material list, listScan stays empty and no adapter is set.
        if (MoveOutDetailActivity.instance.listMatSizeQty != null) {
            for (ScanMat obj : MoveOutDetailActivity.instance.listMatSizeQty) {
                // A row is kept if either quantity is positive. A row with ReqQty 0 and Qty 3 is
                // listed but adds nothing to QtyAll.
                if (obj.ReqQty<=0 && obj.Qty<=0) continue;
                listScan.add(obj);
                QtyAll += obj.ReqQty;
            }
            initAdapter();
            refreshTitleQty();
        }
    }
    private void initAdapter() {
        vListScan.setAdapter(null);
        adapterScan = new CommonAdapter<ScanMat>(MoveOutScanActivity.this, listScan, R.layout.hk_i_scan) {
            @Override
            public void convert(ViewHolder holder, ScanMat item) {
                if(array.length<=0){
                    holder.setText(R.id.m1_i_scan_info1, item.getListShowString());
                }else {
                    holder.setText(R.id.m1_i_scan_info1, item.getArrayShowString(array));
                }
                // Shows scanned over required for the row, e.g. "2/5".
                holder.setText(R.id.m1_i_scan_info2, item.Qty+"/"+item.ReqQty);
            }
        };
        vListScan.setAdapter(adapterScan);
    }
    @Override
    protected void onScanEnter(int resID, String code) {
        switch (resID) {
            // Each scan from the barcode field counts as one piece.
            case R.id.m1_outstock_scan_barcode:
                addCode(code,1);
                break;
            default:
                showDialogWithErrorSound(this.getClass().getName() + " onScanEnter : Program ERROR!");
                break;
        }
    }
    // 添加/增加界面列表
    protected void addCode(String data,int qty) {
        if (isNull(data)) return;
        if (isNull(listScan)) {
            toast(getResStr(R.string.m2_moveout_toast_nomaterial));
            return;
        }
        // A zero amount only beeps and changes nothing.
        if (qty == 0) {
            playBeep();
            return;
        }
        // 按第一条条码相同的物料处理
        if ("1".equals(H0057)){
        	for (ScanMat obj : listScan) {
        		if (data.equalsIgnoreCase(obj.BarCode)) {
        			addCode(obj,qty);
        			return;
        		}
        	}
        }
        else{
        	 for (ScanMat obj : MoveOutDetailActivity.instance.listMatSizeQty) {
        		 if (data.equalsIgnoreCase(obj.BarCode)) {
        			 addCode(obj,qty);
        			 return;
        		 }
        	 }
        }
        toastLong(getResStr(R.string.m2_moveout_toast_barcode_error));
        playError();
    }

    /**
     * Applies a signed amount to one row. Scans pass 1, and the long-press dialog may pass any
     * value, including a negative one.
     */
    void addCode(ScanMat objNow,int qty){
        if (objNow == null) {
            toastLong(getResStr(R.string.m2_moveout_toast_barcode_error));
            playError();
            return;
        }
        // A row may not go below zero: Qty 1 with amount -2 gives -1 and is rejected.
        if (objNow.Qty+qty < 0) {
            toastLong(getResStr(R.string.m2_moveout_toast_num_lazy));
            playError();
            return;
        }

        // Per-row cap: Qty 4 plus 1 against ReqQty 4 gives 5 > 4, so the dialog stops the scan.
        if ("1".equals(H0057) && (objNow.Qty+qty) > objNow.ReqQty) {
            showDialogWithStopSound(getResStr(R.string.m2_moveout_dialog_outnum_1));
            return;
        }
        //判断是否超过总出库数量
        if ("0".equals(H0057) && getScanTotalQtyByMatID(objNow.MaterialID,qty)<0){
            showDialogWithStopSound(getResStr(R.string.m2_moveout_dialog_outnum_2));
            return;
        }
        objNow.Qty += qty;			// 增减数量
        playBeep();
        // Removing and then inserting at index 0 keeps one copy of the row and puts it on top.
        // Removing a row not yet in the list does nothing.
        listScan.remove(objNow);	// 同listScan，从List中删除，重新添加到第一条，便于看见
        listScan.add(0, objNow);
        vListScan.smoothScrollToPosition(0);
        // 更新表头数量合计
        refreshTitleQty();
    }

    /**
     * Refreshes the list, sums Qty over listScan, shows "sum/QtyAll" in the header and returns the
     * sum.
     */
    private int refreshTitleQty() {
        // 通知Adapater数据已改变
        if (adapterScan!= null) adapterScan.notifyDataSetChanged();
        int qty = 0;
        if (isNull(listScan)) {
            qty = 0;
        } else {
            for (ScanMat obj : listScan) {
                qty += obj.Qty;
            }
        }
        vScanTitleQty.setText(qty+"/"+QtyAll);
        return qty;
    }

    // 返回
    private void backAndCheck() {
        int qty = refreshTitleQty();
        // Scanning at or under the required total saves at once, with a toast showing what is
        // left: QtyAll 10 and 7 scanned add 3 to the message. Scanning over it needs confirmation,
        // and without OK the screen stays open.
        if (QtyAll >= qty) {
            toast(getResStr(R.string.m1_moveout_scannum_lazzy_left)+(QtyAll-qty));
            saveAndFinish();
            return;
        }
        new HKDialog2(this, getResStr(R.string.m2_moveout_dialog_sure_scan)) {
            @Override
            protected void onBtnOKClick() {
                saveAndFinish();
            }
        }.show();
    }
    /*
     *  获取当前物料剩余可扫描数量
     * @param MaterialID	物料ID
     * @param Qty		要添加的数量
     * @return 应扫数量 - 已扫数量 - 要添加的数量
     */
    private int getScanTotalQtyByMatID(String MaterialID,int Qty) {
        int rq=0,sq=0;
        for (ScanMat obj : listScan) {
            // Material IDs are compared without case, and every listed row of that material adds
            // to both sums.
            if (MaterialID.equalsIgnoreCase(obj.MaterialID)){
                rq+=obj.ReqQty;
                sq+=obj.Qty;
            }
        }
        return rq-sq-Qty;
    }

    private void saveAndFinish(){
        // The bill's stored drafts are replaced with the current listScan, so a later open of the
        // bill can read back these counts.
        saveDraftDao.replaceDrafts(MoveOutDetailActivity.instance.billNo, listScan);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m1_outstock_scan_finish:
                backAndCheck();
                break;
        }
    }

    // 长按（批量修改数量）
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog starts from the row's current Qty. The number it returns is handed to addCode
        // as the amount to add, so the same checks apply as for a scan.
        final ScanMat mat = listScan.get(position);
        new HKDialogInputNumDiff(this, mat.Qty) {
            @Override
            protected void onBtnOKClick(int val) {
            	addCode(mat,val);
            }
        }.show();

        // Reports the long press as not consumed.
        return false;
    }

    // 按键(拦截返回键)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back runs the same check-and-save as the finish button instead of closing the screen
            // directly.
            case KeyEvent.KEYCODE_BACK:
                backAndCheck();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected EditText[] setScanView() {
        return new EditText[] {
                vBarcode
        };
    }
}
