/*
 * Pages through a server table fetched by label and hands each page to the subclass's saveData,
 * moving a progress bar and reporting the outcome for the label to DataSynActivity.onDataSynOver.
 * Before every fetch, beforeExecute rebuilds the parameters from pageIndex, pageSize and filter. A
 * page with data records the total count from the first message, then an AsyncTask saves the rows
 * off the UI thread. When the save succeeds and rows remain, pageIndex is advanced and the fetch
 * reruns; otherwise the run ends with success or failure.
 */
package com.hk.bravarex.m5datasyn;

import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;

abstract public class TaskDataSynBaseActivity extends TaskGetTableByLabel
{
    String label = "";
    String filter = "";
    /**
     * One-based page number sent as the first parameter; it is advanced only after a page has been
     * saved.
     */
    int pageIndex = 1;
    int pageSize = Comm.pageSize;
    /**
     * Total record count reported by the server. It is set before each save starts and read when
     * the save ends.
     */
    int dataCount = 0;

    DataSynActivity instanceDataSyn;
    ProgressBar vProgressBar;

    public TaskDataSynBaseActivity(DataSynActivity instanceDataSyn, String label, ProgressBar vProgressBar,String filter)
    {
        // The empty parameter array is only a placeholder, because beforeExecute replaces
        // paramArray before each run.
        super(instanceDataSyn, label, new String[0]);
        this.instanceDataSyn = instanceDataSyn;
        this.vProgressBar = vProgressBar;
        this.filter = filter;
        this.label = label;
        this.pageSize = Comm.pageSize;
    }

    public TaskDataSynBaseActivity(DataSynActivity instanceDataSyn, String label, ProgressBar vProgressBar,String filter,int pageSize)
    {
        super(instanceDataSyn, label, new String[0]);
        this.instanceDataSyn = instanceDataSyn;
        this.vProgressBar = vProgressBar;
        this.filter = filter;
        this.label = label;
        this.pageSize = pageSize;
    }

    @Override
    protected void beforeExecute()
    {
        // Rebuilt on every run, so the run started after pageIndex is incremented requests the
        // next page.
        this.paramArray = new String[]{"" + this.pageIndex, "" + this.pageSize, filter};
        super.beforeExecute();
    }

    protected void onTaskSuccessAndHaveData(DataTable table, boolean resultbool, String resultstr, ArrayList<String> msglist) {
        //从第一列取得记录总数
        dataCount = Util.toInt(msglist.get(0));

        //导入数据的时候，一次多条记录的导入
        TaskTableSave task = new TaskTableSave();
        task.execute(table);
    }

    private void onTableSaveOver(boolean Result){
        if (Result) {
            vProgressBar.setMax(dataCount);
            // Example with 250 records and a page size of 100. After page 1, 250 > 100, so it
            // moves to page 2 with progress 200. After page 2, it moves to page 3 with progress
            // 300, which the bar clamps to its max of 250. After page 3, 250 > 300 is false, so
            // progress becomes 250 and success is reported.
            if (dataCount > this.pageIndex * this.pageSize) {
                this.pageIndex++;
                vProgressBar.setProgress(pageIndex * pageSize);
                executeInBackground();
            } else {
                vProgressBar.setProgress(dataCount);
                instanceDataSyn.onDataSynOver(true, label, "");
            }
        } else {
            vProgressBar.setMax(1);
            vProgressBar.setProgress(0);
            String _msg = getResStr(R.string.m5_datasyn_toast_savedata_error);
            Toast.makeText(activity, _msg, Toast.LENGTH_LONG).show();
            instanceDataSyn.onDataSynOver(false, label, _msg);
        }
    }

    protected void onTaskFailOrNoData(boolean bool, String msg, ArrayList<String> list) {
        // A true flag means the query returned no rows, which counts as a finished sync with a
        // full bar; false is an error reported with the server message.
        if(bool){//等于0条数据
            vProgressBar.setMax(1);
            vProgressBar.setProgress(1);
            instanceDataSyn.onDataSynOver(true, label, "");
        }else{//报错
            Toast.makeText(activity, getResStr(R.string.m5_datasyn_getdata_error) + msg, Toast.LENGTH_LONG).show();
            instanceDataSyn.onDataSynOver(false, label, msg);
        }

    }


    /**
     * Runs on a background thread. Returning false or throwing marks the page as failed and stops
     * paging.
     */
    protected abstract boolean saveData(DataTable table);

    private class TaskTableSave extends AsyncTask<DataTable,Integer,Boolean>{
        String msg = "";
        @Override
        protected Boolean doInBackground(DataTable... params)
        {
            boolean valid = false;
            try {
                valid = saveData(params[0]);
            } catch (Exception e) {
                valid = false;
                // The exception message is kept and appended to the toast shown in onPostExecute.
                msg = e.getMessage();
            }
            return valid;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onTableSaveOver(result);
            if(!result)Toast.makeText(activity, getResStr(R.string.m5_datasyn_toast_savedata_error) + msg, Toast.LENGTH_LONG).show();
        }

    }
}
