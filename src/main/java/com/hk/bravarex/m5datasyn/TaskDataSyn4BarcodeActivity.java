/*
 * A paged sync task for product barcodes. It fetches 8000 rows per page, filtered by company,
 * current stock and a modify-time range, and relies on the base class for saving and paging.
 */
package com.hk.bravarex.m5datasyn;

import android.widget.ProgressBar;

import com.hk.bravarex.Comm;
import com.hk.calnovan.task.Config;

/**
 * 商品数据条码同步
 */
public abstract class TaskDataSyn4BarcodeActivity extends TaskDataSynBaseActivity {


    String BeginModifyDTM;
    String EndModifyDTM;

    public TaskDataSyn4BarcodeActivity(DataSynActivity activity, String label, ProgressBar vProgressBar,
                                       String BeginModifyDTM,String EndModifyDTM) {

        super(activity, label, vProgressBar,"");
        this.BeginModifyDTM=BeginModifyDTM;
        this.EndModifyDTM=EndModifyDTM;
        // Set after super so that it overrides the Comm.pageSize that the base constructor
        // assigns.
        pageSize = 8000;
    }

    @Override
    protected void beforeExecute() {

        // The base list of page, size and filter is replaced here with page, size, company, stock,
        // begin time and end time. It is rebuilt before every page, so pageIndex stays current.
        paramArray = new String[]{"" + pageIndex, "" + pageSize,Config.CompanyID,Comm.StockID ,BeginModifyDTM,EndModifyDTM};
    }
}
