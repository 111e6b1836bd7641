/*
 * Downloads one data set page by page under a label and hands each page to a subclass to store. A
 * page is fetched, saved on a background task, and then the next page is fetched until the total
 * row count sent by the server has been covered. pageIndex, pageSize and dataCount carry state
 * from one page to the next. Each outcome is reported once to DataSynActivity.onDataSynOver with a
 * success flag, the label and a message.
 */
package com.hk.bravarex.m5datasyn;

import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.TaskGetTablesByLabel;

import java.util.ArrayList;

/**
 * 数据同步基类
 * 包含方法：
 * 重写：onTaskSuccess(),onTaskFailed(),beforeExecute()
 * 实现：saveData()
 */
public abstract class TaskDataSynBase2Activity extends TaskGetTablesByLabel {

    DataSynActivity instanceDataSyn;

    /**
     * Kept so that every completion report tells DataSynActivity which data set finished.
     */
    String label = "";
    String filter = "";
    ProgressBar vProgressBar;

    /**
     * Page numbers start at 1. beforeExecute turns them into the first request parameter.
     */
    int pageIndex = 1;
    int pageSize = 2000;
    int dataCount = 0;

    /**
     * @param instanceDataSyn DataSynActivity的实例
     * @param label           同步数据标签
     * @param vProgressBar    同步进度条
     */
    public TaskDataSynBase2Activity(DataSynActivity instanceDataSyn, String label, ProgressBar vProgressBar,
                                    String filter) {
        // The empty parameter array is replaced in beforeExecute before each request.
        super(instanceDataSyn, label, new String[]{});

        this.instanceDataSyn = instanceDataSyn;
        this.vProgressBar = vProgressBar;
        this.filter = filter;
        this.label = label;
        // Replaces the default of 2000. Subclasses may set their own size after this line.
        pageSize = Comm.pageSize;
    }

    @Override
    public void onTaskSuccess(DataTable[] dts, boolean isAsk, String msg, ArrayList<String> strList) {
        //获取数据后会进入此方法
        if (DataTable.isNull(dts)) { //数据集为空
            //进度条设为100%
            vProgressBar.setMax(1);
            // With no data the bar is shown full, using a max of 1, and the sync still counts as a
            // success.
            vProgressBar.setProgress(1);
            //完成任务，并把任务成功标志返回DataSynActivity
            instanceDataSyn.onDataSynOver(true, label, "");
        } else {
            //从传过来的字符串集合中获取数据总数
            dataCount = Util.toInt(strList.get(0));
            //保存数据
            TaskTableSave task = new TaskTableSave();
            // The page's tables are wrapped in an outer array so that doInBackground can take them
            // back as dts[0].
            task.execute(new DataTable[][]{dts});
        }
    }

    @Override
    public void onTaskFailed(String errMsg) {
        //弹出toast提示错误信息
        Toast.makeText(activity, getResStr(R.string.m5_datasyn_getdata_error) + errMsg,
                Toast.LENGTH_LONG).show();
        //完成任务，把任务失败标志返回DataSynActivity
        instanceDataSyn.onDataSynOver(false, label, errMsg);
    }


    /**
     * 保存表
     */
    private class TaskTableSave extends AsyncTask<DataTable[], Integer, Boolean> {
        String msg = "";

        /**
         * Runs off the UI thread. Any exception from saveData turns into a false result, and its
         * message is kept for the toast.
         */
        @Override
        protected Boolean doInBackground(DataTable[]... dts) {
            boolean b = false;
            try {
                b = saveData(dts[0]);
            } catch (Exception e) {
                msg = e.getMessage();
                b = false;
            }

            return b;
        }

        @Override
        protected void onPostExecute(Boolean r) {

            // Paging or failure is handled before the extra toast, so a failed save shows two
            // toasts and the second one adds the exception message.
            onTableSaveOver(r);

            if (!r) {
                Toast.makeText(activity, getResStr(R.string.m5_datasyn_toast_savedata_error) + msg,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 保存数据，由子类实现
     */
    protected abstract boolean saveData(DataTable[] dts);

    /**
     * 获取数据保存结束后，按分页继续获取下一批数据或完成任务
     *
     * @param b 是否执行正常
     */
    private void onTableSaveOver(boolean b) {
        // After a page saves, progress counts pages as done including the one about to be fetched.
        // For example, with 4500 rows and a page size of 2000: after page 1, 4500 > 2000, so page
        // 2 runs with progress 4000. After page 2, 4500 > 4000, so page 3 runs. After page 3, 4500
        // > 6000 is false, so progress becomes 4500 and the sync succeeds.
        if (b) {
            //保存完数据后
            //进度条刷新
            vProgressBar.setMax(dataCount);
            //如果总数据量大于已获取的数据量则分批获取
            if (dataCount > pageIndex * pageSize) {
                //继续获取下一批数据
                pageIndex++;
                vProgressBar.setProgress(pageIndex * pageSize);
                // Fetches the next page with the new pageIndex, which beforeExecute reads.
                executeInBackground();
            } else {
                vProgressBar.setProgress(dataCount);
                //完成任务，并把任务成功标志返回DataSynActivity
                instanceDataSyn.onDataSynOver(true, label, "");
            }
        } else {
            //若保存过程出错
            //进度条设为0
            vProgressBar.setMax(1);
            vProgressBar.setProgress(0);
            //保存数据出错
            String _msg = getResStr(R.string.m5_datasyn_toast_savedata_error);
            Toast.makeText(activity, _msg,
                    Toast.LENGTH_LONG).show();
            //完成任务，把任务失败标志返回DataSynActivity
            instanceDataSyn.onDataSynOver(false, label, _msg);
        }
    }


    @Override
    protected void beforeExecute() {
        // Rebuilt on every run so that each request carries the current page index.
        paramArray = new String[]{"" + pageIndex, "" + pageSize, filter};
        super.beforeExecute();
    }

}
