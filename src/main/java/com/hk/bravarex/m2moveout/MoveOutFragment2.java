/*
 * Lists move-out bills from the filter query and, on a tap, asks the server whether the bill is
 * signed in before opening its detail screen. Data may arrive before the view exists, so iniData
 * keeps it in pendingData and onCreateView applies it once the list is bound. An unsigned bill
 * prompts a confirmation dialog. Confirming saves a sign-in record and then opens the detail,
 * while a save failure goes to the activity's error dialog. The detail activity receives only the
 * list position, as a string.
 */
package com.hk.bravarex.m2moveout;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.BillSignDao;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskExcuteByLabel;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class MoveOutFragment2 extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.m1_master_list) ListView vList;

    MoveOutStoreAdapter adapter;

    /**
     * Last table handed to iniData, kept so a later onCreateView can apply it.
     */
    DataTable pendingData;

    BillSignDao billSignDao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m1_master_list, container, false);
        activity = getActivity();res = this.getResources();
        ButterKnife.bind(this, vMain);

        billSignDao = new BillSignDao(activity);

        vList.setOnItemClickListener(this);
        // Applies data that arrived before the view was created.
        if (pendingData != null) {
            iniData(pendingData);
        }

        return vMain;
    }

    /**
     * May be called before the view exists; vList is then null and the data is kept until the view is created.
     */
    public void iniData(DataTable dt){
        pendingData = dt;

        // Replaced on every call, so the list always shows the most recent table.
        adapter = new MoveOutStoreAdapter(activity, dt);
        if (vList != null) {
            vList.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // The tapped row's bill number drives both the status query and any sign-in save.
        final String BillNo = adapter.getItem(position).get("BillNo");

            TaskExcuteByLabel task = new TaskExcuteByLabel(activity
                    , "BillSign_QuerySignStatus"
                    ,new String[]{Config.CompanyID,BillNo, "Inv_MovOut"}){
                @Override
                public void onTaskSuccess(boolean islocalSave
                        , String msg, ArrayList<String> msgList) {
                    // Only a reply of exactly "1" counts as signed; any other reply, null
                    // included, takes the prompt path.
                    if("1".equals(msg)){
                        gotoActivity(MoveOutDetailActivity.class, new String[]{position + ""});
                    }
                    else {

                        // Builds the prompt from the left text, the bill number and the right
                        // text, in that order.
                        String str = getResArr(new String[]{
                                getResStr(R.string.m1_moveout_bill_signin_left),
                                BillNo,
                                getResStr(R.string.m1_moveout_bill_signin_right)});

                        HKDialog2 dialog2 = new HKDialog2(activity, str){
                            @Override
                            protected void onBtnOKClick() {
                                // Confirming starts the sign-in save; the detail opens only after
                                // that save succeeds.
                                billSign(BillNo,"Inv_MovOut", position);
                            }
                        };
                        dialog2.show();
                    }
                }
            };
            task.execute();

    }

    private void billSign(String BillNo,String BillTypeID, final int position){
        // Parameter order is what the "BillSign_Save" label expects: company, bill, bill type,
        // shop, stock, the literal "1", user, personnel and an empty last value.
        TaskExcuteByLabel task = new TaskExcuteByLabel(activity, "BillSign_Save",
                new String[]{Config.CompanyID,BillNo,
                        BillTypeID,
                        Comm.ShopID,
                        Comm.StockID,
                        "1",
                        Config.UserID,
                        Comm.PersonnelID,
                        ""}){
            @Override
            public void onTaskSuccess(boolean islocalSave
                    , String msg, ArrayList<String> msgList) {
                // Passes only the position, so the detail screen must find the row in the same
                // table order.
                gotoActivity(MoveOutDetailActivity.class, new String[]{position + ""});
            }

            @Override
            public void onTaskFailed(String msg) {
                // On failure no navigation happens and the bill stays in the list.
                MoveOutActivity.instance.showDialogWithErrorSound(msg);
            }
        };
        task.execute();
    }

}
