/*
 * Shows the barcode log kept in the local database for a range of dates, two days ago to today by
 * default, and lets the user change either date, find a barcode in the list, export the list to a
 * text file, or clear it. The dt table is filled by refresh and is shared with location and
 * getExportData, so those two always work on the last loaded range. onCreate must fill in the date
 * texts before the first refresh, because refresh reads its range from them.
 */
package com.hk.bravarex.m4invquery;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.databinding.ActivityLogBinding;
import com.hk.bravarex.db.BarCodeLogDao;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilFile;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

import java.io.File;
import java.util.Calendar;

public class LogActivity extends BaseScanActivity {
    CommonTableAdapter adapter;

    ActivityLogBinding binding;

    BarCodeLogDao dao;
    DataTable dt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_log);

        iniData();

        dao = new BarCodeLogDao(activity);

        refresh();
    }

    void refresh() {
        // Adding the start and end times of the day makes both end dates count as whole days.
        dt = dao.selectDB(binding.beginTime.getText().toString() + " 00:00:00", binding.endTime.getText().toString() + " 23:59:59");

        // Each refresh replaces both the table and the adapter, so a focus index set by location
        // is lost after the dates change.
        adapter = new CommonTableAdapter(this, dt, R.layout.hk_i_scan) {
            @Override
            public void convert(ViewHolder vh, DataRow item) {
                vh.setText(R.id.m1_i_scan_info1, item.get("BarCode") +
                        "\n" + item.get("ModifyDTM")
                );

                vh.setText(R.id.m1_i_scan_info2, item.get("Qty"));
            }
        };

        binding.listView.setAdapter(adapter);
    }

    /**
     * The calendars keep the chosen dates, so the date picker opens at the last chosen date and
     * not at today.
     */
    Calendar mBillDateBegin;
    Calendar mBillDateEnd;


    private void iniData() {
        mBillDateBegin = Calendar.getInstance();
        // The start date goes back two calendar days from the current date. The end date is today.
        mBillDateBegin.add(Calendar.DATE, -2);
        binding.beginTime.setText(Util.timeFormatDateShort(mBillDateBegin.getTime()));

        mBillDateEnd = Calendar.getInstance();
        binding.endTime.setText(Util.timeFormatDateShort(mBillDateEnd.getTime()));
    }

    @Override
    protected void onScanEnter(int resID, String code) {
        playBeep();
        location(code);
    }

    @Override
    protected EditText[] setScanView() {
        return new EditText[]{binding.barcode};
    }

    /**
     * 获取导出数据
     */
    private String getExportData() {
        StringBuffer sb = new StringBuffer();
        // A header line comes first. Barcode and quantity are quoted, but the time is not. Each
        // row ends in a newline.
        sb.append("条码,数量,时间\n");
        for (int i = 0; i < dt.getRowsCount(); i++) {
            DataRow dr = dt.rows.get(i);
            sb.append("\"").append(dr.get("BarCode"));
            sb.append("\",\"").append(dr.get("Qty"));
            sb.append("\",").append(dr.get("ModifyDTM")).append("\n");
        }
        return sb.toString();
    }


    /**
     * 选择日期
     *
     * @param view
     */
    protected void showDateSelect2(final TextView view, final Calendar c) {
        // With a null calendar no dialog opens.
        if (c != null) {
            DatePickerDialog dialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                            // DatePicker months count from zero, the same as Calendar, so the
                            // month is passed on unchanged.
                            c.set(year, monthOfYear, dayOfMonth);
                            view.setText(Util.timeFormatDateShort(c.getTime()));
                            // The barcode field is emptied before reloading, since any earlier
                            // match belongs to the old range.
                            binding.barcode.setText("");
                            refresh();
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }

    void location(String barcode) {
        System.out.println("location:" + barcode);
        int pos = -1;
        // Finds the first row whose BarCode matches, ignoring case. If none matches, pos stays -1
        // and that value is passed on unchanged.
        for (int i = 0; i < dt.getRowsCount(); i++) {
            if (dt.rows.get(i).get("BarCode").equalsIgnoreCase(barcode)) {
                pos = i;
                break;
            }
        }

        adapter.setFocusIndex(pos);
        binding.listView.smoothScrollToPosition(pos);
    }

    public void beginTime(View v) {
        showDateSelect2(binding.beginTime, mBillDateBegin);
    }

    public void endTime(View v) {
        showDateSelect2(binding.endTime, mBillDateEnd);
    }

    /**
     * 导出
     *
     * @param v
     */
    public void export(View v) {
        // The name only goes down to the hour, so two exports in the same hour use the same file
        // name.
        String time = Util.timeFormat("yyMMddHH");
        String fileName = "Log_" + time + ".txt";

        if (UtilFile.saveToFile("hkScanLog", fileName, getExportData())) {
            String dir = UtilFile.sdcardPath + "/hkScanLog";
            File file = new File(dir, fileName);
            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the new file, so other apps can see it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);

            toast("文件已导出到[hkScanLog]目录下面!");
        } else {
            showDialogOK(R.string.msg_export_failure);
        }
    }

    /**
     * 清除
     *
     * @param v
     */
    public void clear(View v) {
        HKDialog2 dialog = new HKDialog2(this, "确定清除所有数据吗？") {

            @Override
            protected void onBtnOKClick() {
                // The data is exported before it is deleted, so a copy is saved before the table
                // is emptied.
                export(null);

                dao.deleteDB();

                refresh();
                toast("清除成功！");
            }

            @Override
            protected void onBtnCancelClick() {
                dismiss();
            }
        };

        dialog.show();
    }

    public void location(View v) {
        // Uses whatever is in the barcode field without a scan, then searches the same way as a
        // scan does.
        location(getStr(binding.barcode));
    }
}
