/*
 * Shows one order passed from the order list as nine positional string extras, then loads its item
 * lines from the server into a list sized to show every row at once. The header fields come from
 * the extras alone, along with the order's age in hours. The refuse and receive buttons each start
 * a server task with the bill number and show the server's reply in a dialog; refusing also sends
 * the text typed in the remark field.
 */
package com.hk.bravarex.quanqudao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Listens for clicks on the refuse and receive buttons.
 */
public class AcceptOrdersDetailAcitivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.list_line)
    LinearLayout ll;
    @BindView(R.id.cancel)
    Button vRefuse;
    @BindView(R.id.doBill)
    Button vRece;
    @BindView(R.id.vBillNo)
    TextView vBillNo;
    @BindView(R.id.vDate)
    TextView vDate;
    @BindView(R.id.vName)
    TextView vName;
    @BindView(R.id.vPostCode)
    TextView vPostCode;
    @BindView(R.id.vAddress)
    TextView vAddress;
    @BindView(R.id.vTel)
    TextView vTel;
    @BindView(R.id.vDetailAddress)
    TextView vDetailAddress;
    @BindView(R.id.remark)
    EditText vRemark;
    @BindView(R.id.grab_list)
    ListView vLv;
    @BindView(R.id.vPostType)
    TextView vPostType;
    @BindView(R.id.orderTime)
    TextView vOrderTime;

    //传递订单内容
    String billNo;

    /**
     * Header values copied from the intent extras in initMain; none of them are reloaded from the
     * server.
     */
    String billDate;
    String shortName;
    String expressType;
    String consigneeName;
    String zipCode;
    String address;
    String detailAddress;
    String BuyerMobileTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_orders_detail);
        ButterKnife.bind(this);
        initMain();
        // Both buttons go through checkBtnInsert with the same BC_OC_OCInvoice key as the list
        // screen's row buttons.
        checkBtnInsert(vRefuse, "BC_OC_OCInvoice");
        checkBtnInsert(vRece, "BC_OC_OCInvoice");
    }

    void initMain() {
        Intent intent=getIntent();
        // Extras are keyed param0 to param8 in the order AcceptOrdersAcitivity.onItemClick lists
        // them; param7 holds the joined province, city and area.
        Bundle b=intent.getExtras();
        billNo=b.getString("param0");
        billDate=b.getString("param1");
        shortName=b.getString("param2");
        expressType=b.getString("param3");
        consigneeName=b.getString("param4");
        zipCode=b.getString("param5");
        BuyerMobileTel=b.getString("param6");
        detailAddress=b.getString("param7");
        address=b.getString("param8");

        initMasterData();

        vRefuse.setOnClickListener(this);
        vRece.setOnClickListener(this);
    }

    void initMasterData() {
        vBillNo.setText(billNo);
        vDate.setText(billDate);
        // vPostType is set twice, and the later shortName text is what remains on screen.
        vPostType.setText(expressType);
        vName.setText(consigneeName);
        vAddress.setText(address);
        vDetailAddress.setText(detailAddress);
        vPostCode.setText(zipCode);
        vTel.setText(BuyerMobileTel);
        vPostType.setText(shortName);
        // Gives the same whole-hour age as the list rows: a bill two days and five hours old shows
        // 53, and 72 hours or more shows ">72".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String hours = ">72"+getString(R.string.quanqudao_aoa_hours);
        try {
            String str=billDate;
            java.util.Date date = sdf.parse(str);
            java.util.Date nowDate = new java.util.Date();
            long longdate1 = nowDate.getTime() - date.getTime();
            if (longdate1 / (1000 * 60 * 60) < 72) {
                hours = (longdate1 / (1000 * 60 * 60)) + getString(R.string.quanqudao_aoa_hours);
            }
            vOrderTime.setText(hours);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Item lines are loaded only after the header is filled.
        getBillDetail();
    }

    void getBillDetail() {
        // Query parameters are company, bill number and stock.
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "getBillDetail", new String[]{Config.CompanyID, billNo, Comm.StockID}) {
            @Override
            protected void onTaskSuccessAndHaveData(final DataTable table, boolean isAsk, String msg, ArrayList<String> debugSqls) {

                // An empty result leaves the item list unchanged.
                if(!table.isNull()){

                    CommonTableAdapter adapter = new CommonTableAdapter(AcceptOrdersDetailAcitivity.this, table, R.layout.grab_pro_detail) {
                        @Override
                        public void convert(ViewHolder holder, DataRow item) {
                            holder.setText(R.id.vMaterialCode,item.get("MaterialCode"));
                            holder.setText(R.id.vMaterialName,item.get("MaterialShortName"));
                            holder.setText(R.id.vMaterialSize,item.get("SizeName"));
                            holder.setText(R.id.vMaterialColor,item.get("colorName"));
                            holder.setText(R.id.vBarcode,item.get("Barcode"));
                            // Quantity is shown with a leading asterisk, e.g. "*2".
                            holder.setText(R.id.vMaterialQty,"*"+item.get("Qty"));
                            holder.setText(R.id.vStock,item.get("stockStatus"));

                        }
                    };
                    vLv.setAdapter(null);
                    vLv.setAdapter(adapter);
                    // Sizing right after setAdapter makes the list tall enough to show every row
                    // without scrolling on its own.
                    setListViewHeightBasedOnChildren(vLv);
                }
            }
        };
        task.execute();
    }

    void getPostType() {
        // Looks up the display name of expressType and shows the first returned row's CNStateName
        // in vPostType.
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "getExpressType", new String[]{expressType}) {
            @Override
            protected void onTaskSuccessAndHaveData(final DataTable table, boolean isAsk, String msg, ArrayList<String> debugSqls) {
                vPostType.setText(table.rows.get(0).get("CNStateName"));
            }
        };
        task.execute();
    }

    /**
     * Measures every row with unspecified size specs and sums the heights, plus one divider
     * between each pair; e.g. three 100 px rows with 2 px dividers give 304 px. The list's layout
     * params must be MarginLayoutParams, or the cast fails.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        listView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Refuse sends the remark text as the third parameter; an empty field sends "".
            case R.id.cancel:
                TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "RefuseBills", new String[]{Config.CompanyID, billNo, vRemark.getText().toString() + "", Config.UserID, Comm.StockID}) {
                    @Override
                    protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> debugSqls) {

                        HKDialog1 dia = new HKDialog1(AcceptOrdersDetailAcitivity.this, msg);
                        dia.show();
                        HKBaseActivity.playStop();
                    }
                };
                task.execute();
                break;
            case R.id.doBill:
                // Receive sends no remark; both tasks show the server message and call playStop
                // only when data comes back.
                TaskGetTableByLabel task1 = new TaskGetTableByLabel(activity, "ReceBills", new String[]{Config.CompanyID, billNo, Config.UserID, Comm.StockID}) {
                    @Override
                    protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> debugSqls) {
                        HKDialog1 dia = new HKDialog1(AcceptOrdersDetailAcitivity.this, msg);
                        dia.show();
                        HKBaseActivity.playStop();
                    }
                };
                task1.execute();
                break;
        }
    }
}
