/*
 * Builds a point-of-sale settings screen that mirrors every user choice into UtilPre preferences.
 * On creation it inflates the layout, saves the current remark and ticket text, and starts three
 * TaskGetTableByLabel lookups: the assistant list, the bill number and the time. Choosing a
 * spinner row stores the assistant's ID, name and position, and any edit in either text box stores
 * both the ticket number and the remark. The checkbox stores the print flag. If the assistant list
 * cannot be loaded, a dialog sends the user to POSMenuActivity and finishes this activity.
 */
package com.hk.bravarex.m9pojo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.bravarex.m9POS.POSMenuActivity;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;

public class M9MoveOutFragment2 extends BaseFragment implements
        AdapterView.OnItemSelectedListener, TextWatcher, CompoundButton.OnCheckedChangeListener {

    Spinner spinner;
    private ArrayAdapter<String> spinner_adapter;
    /**
     * Assistant IDs, kept index-aligned with the names in spinner_adapter so spinner position i
     * maps to list1.get(i); it stays null until GetAssistant's success callback builds it.
     */
    ArrayList<String> list1;
    EditText Remark,SmallTicketNo;
    TextView Sale_time, BillNo,ShopName;
    CheckBox checkbox;
    Data date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vMain = inflater.inflate(R.layout.m9_pos_main_setting, container, false);
        Sale_time = (TextView) findViewById(R.id.Sale_time);
        BillNo = (TextView) findViewById(R.id.BillNo_set);
        ShopName= (TextView) findViewById(R.id.ShopName);
        SmallTicketNo= (EditText) findViewById(R.id.SmallTicketNo);
        Remark= (EditText) findViewById(R.id.Remark);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        spinner = (Spinner) findViewById(R.id.spinner);
        // The adapter starts empty; GetAssistant's callback adds one name per returned row.
        spinner_adapter = new ArrayAdapter<>(getActivity(), R.layout.m9_pos_spinner_item);
        spinner.setAdapter(spinner_adapter);

        // Stores the remark box's current contents at once, so a saved remark exists for this
        // screen even if the user never types.
        UtilPre.save(getActivity(), UtilPre.Str.Remark,Remark.getText().toString());

        GetAssistant();
        GetBillNo();

        ShopName.setText(UtilPre.get(getActivity(),UtilPre.Str.ShopName));
        UtilPre.save(getActivity(), UtilPre.Str.SmallTicketNo,SmallTicketNo.getText().toString());

        checkbox.setOnCheckedChangeListener(this);
        spinner.setOnItemSelectedListener(this);
        Remark.addTextChangedListener(this);
        SmallTicketNo.addTextChangedListener(this);

        // Focus goes to the ticket number, with the cursor placed after its last character.
        SmallTicketNo.requestFocus();
        SmallTicketNo.setSelection(SmallTicketNo.getText().toString().length());

        GetTime();
        return vMain;
    }

    private void GetBillNo() {
        // Requests a bill number for the company and user. The number is read from msg in the
        // fail-or-no-data callback, and the success callback does nothing.
        TaskGetTableByLabel task = new TaskGetTableByLabel(getActivity(), "GetBillNo", new String[]{Config.CompanyID,

                Config.UserID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {


            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                super.onTaskFailOrNoData(isSuccess, msg, list);

                BillNo.setText(msg);
                // The ticket number defaults to the bill number, and both are stored immediately
                // rather than waiting for a text change.
                SmallTicketNo.setText(BillNo.getText().toString());
                UtilPre.save(getActivity(), UtilPre.Str.BillNo,BillNo.getText().toString());
                UtilPre.save(getActivity(), UtilPre.Str.SmallTicketNo,SmallTicketNo.getText().toString());

            }
        };
        task.execute();

    }


    private void GetAssistant() {
        // Loads the sales assistants for the company and for the shop stored under ShopID.
        TaskGetTableByLabel task = new TaskGetTableByLabel(getActivity(), "GetAssistantList", new String[]{Config.CompanyID,
                UtilPre.get(getActivity(), UtilPre.Str.ShopID),

        }) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                // Rows are added only when the table is non-null and selectFrist returns a row;
                // otherwise the spinner stays empty and no selection is stored.
                if (!DataTable.isNull(table)) {
                    DataRow dr = table.selectFrist("list", "");
                    if (dr != null) {
                        list1 = new ArrayList<String>();
                        for (int i = 0; i < table.getRowsCount(); i++) {
                            DataRow drBIll = table.getRows().get(i);
                            // Names and IDs are appended in the same iteration, which keeps the
                            // two lists aligned by position.
                            spinner_adapter.add(drBIll.get("PersonnelName"));
                            list1.add(drBIll.get("PersonnelID"));
                        }
                        // An empty stored index means no assistant has been chosen yet, so the
                        // first one is selected and "0" is stored. Otherwise the stored index is
                        // reused when it falls within the newly loaded list, else the first is used.
                        if (UtilPre.get(getActivity(), UtilPre.Str.Personnelitem).equalsIgnoreCase("")) {
                            spinner.setSelection(0, true);
                            UtilPre.save(getActivity(), UtilPre.Str.Personnelitem, "0");
                        } else {
                            // Example: with a stored index of 5 and 3 assistants loaded, 5 >= 3,
                            // so item becomes 0; a stored 2 would be kept.
                            int item = Util.toInt(UtilPre.get(getActivity(), UtilPre.Str.Personnelitem));
                            if (item >= list1.size()) {
                                item = 0;
                            }
                            spinner.setSelection(item, true);
                        }
                        spinner_adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                // With no assistants the screen cannot proceed. The dialog's OK opens
                // POSMenuActivity and finishes this activity, so Back does not return here.
                HKDialog1 dailog = new HKDialog1(getActivity(), getResStr(R.string.m9_Dialog_POS_Assistant1),
                        getResStr(R.string.m9_Dialog_POS_Assistant)) {
                    @Override
                    protected void btnOKClick() {
                        super.btnOKClick();
                        Intent i = new Intent(getActivity(), POSMenuActivity.class);
                        startActivity(i);
                        getActivity().finish();
                    }
                };
                dailog.show();
                dailog.setButtonVisible(2, false);
            }
        };
        task.execute();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Persists the chosen assistant's ID, display name and position; the position is what
        // GetAssistant restores on the next load. list1 must already be filled for index i.
        UtilPre.save(getActivity(), UtilPre.Str.PersonnelID, list1.get(i).toString());
        UtilPre.save(getActivity(), UtilPre.Str.PersonnelName, spinner_adapter.getItem(i).toString());
        UtilPre.save(getActivity(), UtilPre.Str.Personnelitem, "" + i);
        System.out.println(UtilPre.get(getActivity(), UtilPre.Str.PersonnelName));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        System.out.println(Remark.getText().toString()+"111111111111111111111111111");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        System.out.println(Remark.getText().toString()+"22222222222222222222222222222222222222");
    }

    @Override
    public void afterTextChanged(Editable editable) {
        System.out.println(Remark.getText().toString()+"aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        // Both text boxes are saved whichever one changed, because this single watcher is shared
        // by Remark and SmallTicketNo.
        UtilPre.save(getActivity(), UtilPre.Str.SmallTicketNo,SmallTicketNo.getText().toString());
        UtilPre.save(getActivity(), UtilPre.Str.Remark,Remark.getText().toString());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The print flag is stored as the text "true" or "false".
        if (b) {
            UtilPre.save(getActivity(), UtilPre.Str.isPrint,"true");
        } else {
            UtilPre.save(getActivity(), UtilPre.Str.isPrint,"false");
        }
    }

    /**
     * 开启线程获取时间
     */

    private static final int msgKey1 = 1;
    /**
     * The Handler is bound to the Looper of the thread that creates the fragment. Each msgKey1
     * message calls GetTime on that thread rather than on the sender's thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgKey1:
                    // 更新时间的操作
                    GetTime();
                    break;
            }
        }
    };

    private void GetTime() {
        // Fetches the time for the company, using the fixed second argument "23".
        TaskGetTableByLabel task = new TaskGetTableByLabel(getActivity(), "GetTime", new String[]{Config.CompanyID,

                "23"}) {

            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                DataRow dr;
                if (!DataTable.isNull(table)) {

                    dr = table.selectFrist("list", "");
                    if (dr != null) {
                        // Each row writes Sale_time in turn, so the shown value is date1 of the
                        // last row; with two rows, the second row's date1 remains.
                        for (int i = 0; i < table.getRowsCount(); i++) {
                            DataRow drBIll = table.getRows().get(i);
                            Sale_time.setText(drBIll.get("date1"));
                        }

                    }
                }

            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                // On failure or no data, Sale_time keeps its previous text.
                super.onTaskFailOrNoData(isSuccess, msg, list);

            }
        };
        task.execute();

    }

    /**
     * Posts a msgKey1 message to mHandler about once a second, so while it runs the time is
     * refetched every second. The loop has no exit condition; an interrupt only cuts one sleep
     * short, and the loop then continues.
     */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = msgKey1;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (true);
        }
    }

}
