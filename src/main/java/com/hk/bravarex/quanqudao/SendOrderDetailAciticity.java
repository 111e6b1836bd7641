/*
 * Shows one order's header and its lines, then hands off to the scan step. onCreate reads the
 * bundle parameters into fields, writes the header text views, wires the scan button and starts
 * the server fetch last. The fetch callback attaches the list adapter, and onClick forwards the
 * three stored fields. No other state is kept between these steps.
 */
package com.hk.bravarex.quanqudao;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;

/**
 * One order to send, opened from SendOrderAcitivity with param0..9: billNo, BillDate, ShortName,
 * expressType, ConsigneeName, ZipCode, BuyerMobileTel, Province+City+Area, Address, OperStatus.
 * It shows the header and the order lines (getBillDetail) and leads on to the scan step.
 */
public class SendOrderDetailAciticity extends BaseActivity implements View.OnClickListener {

    /**
     * The bill number is read again by the detail fetch and by the scan hand-off, so it is kept in
     * a field rather than used once.
     */
    String billNo;
    String consigneeName;
    String address;
    ListView vLv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_order_detail);

        billNo = getBundleParam(0);
        consigneeName = getBundleParam(4);
        // Param 7 and param 8 are joined with no separator, and this one string is both shown in
        // the header and passed to the scan screen.
        address = getBundleParam(7) + getBundleParam(8);

        setText(R.id.send_detail_billNo, "单号：" + billNo);
        setText(R.id.send_detail_date, "日期：" + getBundleParam(1));
        setText(R.id.send_detail_postType, "店铺：" + getBundleParam(2) + "  物流：" + getBundleParam(3));
        setText(R.id.send_detail_name, "收件人：" + consigneeName + "  " + getBundleParam(6) + "  邮编：" + getBundleParam(5));
        setText(R.id.send_detail_address, "地址：" + address);
        setText(R.id.send_detail_status, "状态：" + getBundleParam(9));
        vLv = (ListView) findViewById(R.id.send_detail_list);
        findViewById(R.id.send_detail_scan).setOnClickListener(this);

        // Started last so that vLv is already found when the callback sets its adapter.
        getBillDetail();
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    void getBillDetail() {
        // Server arguments: company, bill number, stock.
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "getBillDetail", new String[]{Config.CompanyID, billNo, Comm.StockID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {
                // This callback is the only place in the shown code that gives vLv an adapter.
                vLv.setAdapter(new CommonTableAdapter(SendOrderDetailAciticity.this, table, R.layout.grab_pro_detail) {
                    @Override
                    public void convert(ViewHolder holder, DataRow item) {
                        // Column names are read exactly as the server table spells them, including
                        // the lower-case colorName.
                        holder.setText(R.id.vMaterialCode, item.get("MaterialCode"));
                        holder.setText(R.id.vMaterialName, item.get("MaterialShortName"));
                        holder.setText(R.id.vMaterialSize, item.get("SizeName"));
                        holder.setText(R.id.vMaterialColor, item.get("colorName"));
                        holder.setText(R.id.vBarcode, item.get("Barcode"));
                        // The ordered quantity is prefixed with a star, so a Qty of 3 reads "*3".
                        holder.setText(R.id.vMaterialQty, "*" + item.get("Qty"));
                        holder.setText(R.id.vStock, item.get("stockStatus"));
                    }
                });
            }
        };
        task.execute();
    }

    @Override
    public void onClick(View v) {
        // Only the scan button is wired to this listener.
        switch (v.getId()) {
            case R.id.send_detail_scan:
                // SendOrderScanAcitivity reads: bill number, consignee, full address.
                gotoActivity(SendOrderScanAcitivity.class, new String[]{billNo, consigneeName, address});
                break;
        }
    }
}
