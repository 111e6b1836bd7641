/*
 * Lets the user pick a payment method from a table passed in the launching Intent and returns the
 * choice as a result. It reuses the member-card row layout and the VIPInfo holder. GetVIPList
 * reads the Serializable extra "table", wraps each row's receipt-type columns in a VIPInfo and
 * lets showVIPInfoList bind them. onItemClick returns three values of the tapped entry with result
 * code 1 and then finishes.
 */
package com.hk.bravarex.m9Dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.calnovan.adapter.CommonAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class PayStyleDialog extends BaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener{
    @BindView(R.id.m9_list)
    ListView listView;

        List<VIPInfo> List = new ArrayList<VIPInfo>() {};
        CommonAdapter<VIPInfo> mAdapter;
        DataTable table;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            findViewById(android.R.id.title).setVisibility(View.GONE);
            setContentView(R.layout.m9_paystyle_dialog);
            ButterKnife.bind(this);
            GetVIPList();
            listView.setOnItemClickListener(this);
        }

        private void showVIPInfoList(){
            listView.setAdapter(null);
            mAdapter = new CommonAdapter<VIPInfo>(this,this.List,R.layout.m9_menu_dialog_item) {
                @Override
                public void convert(final ViewHolder holder, VIPInfo item) {

                    holder.setText(R.id.name,item.getName());
                    holder.setText(R.id.No,item.getNo());
                    holder.setText(R.id.kinds,item.getKinds());
                    holder.setText(R.id.phone,item.getPhone());


                }
            };
            listView.setAdapter(mAdapter);

        }

        private void GetVIPList(){

            // The caller must put a DataTable under the "table" extra, because without it the cast
            // gives null and the loop fails at getRowsCount.
            table=(DataTable) getIntent().getSerializableExtra("table");
            List = new ArrayList<>();
            for (int i = 0; i < table.getRowsCount(); i++) {
                DataRow drBIll = table.getRows().get(i);
                // The receipt-type columns fill the constructor slots in the same order that
                // MenuDialog fills them with card columns, so each VIPInfo getter returns a
                // receipt field here.
                List.add(new VIPInfo(drBIll.get("ReceiptTypeCode"),
                        drBIll.get("ReceiptTypeID"),
                        drBIll.get("SystemDefID"),
                        drBIll.get("ReceiptTypeName"),
                        drBIll.get("IsGroupCard"),
                        drBIll.get("CardTypeID"),
                        drBIll.get("CompanyID")
                    ));
            }

            showVIPInfoList();
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The values come from getNo, getPhone and getKinds of the tapped entry and leave
            // under the keys ReceiptTypeID, ReceiptTypeName and SystemDefID, which the caller
            // reads after result code 1.
            String ReceiptTypeID =List.get(position).getNo();
            String ReceiptTypeName =List.get(position).getPhone();
            String SystemDefID=List.get(position).getKinds();
            Intent intent=new Intent();

            intent.putExtra("ReceiptTypeID",ReceiptTypeID);
            intent.putExtra("ReceiptTypeName",ReceiptTypeName);
            intent.putExtra("SystemDefID",SystemDefID);
            setResult(1,intent);
            finish();

        }
    }
