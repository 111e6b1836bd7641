/*
 * Shows a one-entry list for the member option at the cashier, and on a click notifies the cashier
 * screen and closes. onCreate builds a one-row DataTable only to give the adapter a single item.
 * GetDataToAdapter binds that item with a fixed icon and text. onClick posts message 1 to the
 * handler of CashierActivity.instance and then finishes.
 */
package com.hk.bravarex.m9POS;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.calnovan.adapter.CommonAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

public class CashierVIPActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    @BindView(R.id.list)
    ListView list;
    CommonAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m9_cashier_vip_main);
        ButterKnife.bind(this);
        // The one empty row is what makes the list show exactly one item, and its columns are
        // never read.
        DataTable dt=new DataTable();
        dt.addColumn("Image");
        dt.addColumn("Custom");
        DataRow dr=new DataRow(dt);
        dt.addRow(dr);

        GetDataToAdapter(dt);
    }

    private void GetDataToAdapter(DataTable table) {
        adapter = new CommonAdapter<DataRow>(CashierVIPActivity.this,
                table.rows, R.layout.m9_cashier_vip_item) {

            @Override
            public void convert(final ViewHolder holder, DataRow dataRow) {

                holder.setImageResource(R.id.imageView,R.drawable.vip);
                holder.setText(R.id.TV_Custom, CashierVIPActivity.this.getResStr(R.string.m9_Cashier_Custom));

            }
        };
        list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
           Toast.makeText(this,i,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        Message message=new Message();
        message.what=1;
        message.obj="0";
        // CashierActivity.instance has to exist before this runs, and its handler receives what 1
        // with obj "0".
        CashierActivity.instance.handler.sendMessage(message);
        finish();

    }
}
