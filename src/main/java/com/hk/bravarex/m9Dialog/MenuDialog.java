/*
 * Lets the user pick one member card from a list built from the shared table
 * M9MoveOutFragment1.viptable and hands the choice back to the screen that opened it. onCreate
 * binds the list view and calls GetVIPList, which turns each table row into a VIPInfo and passes
 * the list to showVIPInfoList to build the row adapter. A tap in onItemClick copies four values of
 * that entry into a result Intent and closes the screen. The adapter and onItemClick both index
 * the same List field, so a tapped position always matches its entry.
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
import com.hk.bravarex.m9pojo.M9MoveOutFragment1;
import com.hk.calnovan.adapter.CommonAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends BaseActivity implements  View.OnClickListener, AdapterView.OnItemClickListener{
    @BindView(R.id.m9_list)
    ListView listView;

        /**
         * GetVIPList replaces this list with a new one before any adapter is built, so the adapter
         * only ever sees the filled list.
         */
        List<VIPInfo> List = new ArrayList<VIPInfo>() {};
        CommonAdapter<VIPInfo> mAdapter;
        DataTable table;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            findViewById(android.R.id.title).setVisibility(View.GONE);
            setContentView(R.layout.m9_menu_dialog);
            // Binding has to follow setContentView so that listView is found, and GetVIPList
            // relies on listView when it sets the adapter.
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
            // The static table must already be filled before this screen opens, because a null
            // table fails at getRowsCount.
            table=M9MoveOutFragment1.viptable;
            List = new ArrayList<>();
            for (int i = 0; i < table.getRowsCount(); i++) {
                DataRow drBIll = table.getRows().get(i);
                // The seven columns go to the VIPInfo constructor in this order, and VIPInfo
                // decides which getter returns which column.
                List.add(new VIPInfo(drBIll.get("CustomerName"),
                        drBIll.get("CardCode"),
                        drBIll.get("FullName"),
                        drBIll.get("MobileTel"),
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

            String CardCode=List.get(position).getNo();
            String IsGroupCard=List.get(position).getIsGroupCard();
            String CardTypeID=List.get(position).getCardTypeID();
            String CardInCompany=List.get(position).getCardInCompany();
            Intent intent=new Intent();

            intent.putExtra("CardCode",CardCode);
            intent.putExtra("IsGroupCard",IsGroupCard);
            intent.putExtra("CardTypeID",CardTypeID);
            intent.putExtra("CardInCompany",CardInCompany);
            // Result code 1, together with the CardCode, IsGroupCard, CardTypeID and CardInCompany
            // extras, is what the caller receives.
            setResult(1,intent);
            finish();

        }
    }
