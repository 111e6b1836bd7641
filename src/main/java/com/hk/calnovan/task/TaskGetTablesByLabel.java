/*
 * Fetches up to ten tables from the server by label and parameters, optionally through a local
 * buffer keyed by label and joined parameter string. execute passes a buffered reply straight to
 * onTaskFinish, or runs the network request on a miss. onTaskFinish checks the success flag,
 * unpacks the Base64 gzip payload and turns "list0" to "list9" into DataTables for the abstract
 * onTaskSuccess. Fresh replies are buffered afterwards. Failures go to onTaskFailed, which stays
 * silent for background runs.
 */
package com.hk.calnovan.task;

import android.app.Activity;

import com.hk.bravarex.db.NetTaskBufferDao;
import com.hk.bravarex.pojo.NetTaskBuffer;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.TaskBase;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataTable;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求，并返回表格
 *
 */
public abstract class TaskGetTablesByLabel extends TaskBase {
    String paramStr = "";
    /**
     * Set by execute; here it only decides whether the reply is written to the buffer, not whether
     * it is decompressed.
     */
    boolean isResultFromLocal = false;
    boolean isUseBuffer = false;
    boolean isCompress = true;
	String label;
	protected String[] paramArray;
    NetTaskBufferDao sm;

	public abstract void onTaskSuccess(com.hk.calnovan.hktable.DataTable[] dts,boolean isAsk, String msg,ArrayList<String> msgList);
    public TaskGetTablesByLabel(Activity context, String label, String[] arr,boolean isUseBuffer) {
		super(context);
		this.label = label;
		paramArray = arr;
        this.isUseBuffer=isUseBuffer;
        if(isUseBuffer)
        {
            sm= new NetTaskBufferDao(context);
            iniParamStr();
        }
    }
    /**
     * This constructor leaves sm null and buffering off, so executeWithRefresh only runs again.
     */
    public TaskGetTablesByLabel(Activity context,String label, String[] arr) {
        super(context);
        this.label = label;
        paramArray = arr;
    }
    /**
     * Builds the buffer key by suffixing each parameter with ",~,", so {"x","y"} becomes
     * "x,~,y,~,"; a null array leaves "".
     */
    private void iniParamStr()
    {
        paramStr="";
        if(paramArray!=null)
        {
            StringBuffer sb=new StringBuffer();
            for(String str:paramArray)
            {
                sb.append(str).append(",~,");
            }
            paramStr= sb.toString();
        }
    }

    @Override
    public void execute() {
        // Stops before any buffer lookup or network call when the label is missing.
        if(Util.isNull(label)) {
            this.toast("调用服务失败,数据库语句为空.");
            return ;
        }
        String result=null;
        if(isUseBuffer)
            result = sm.getBuffer(label, paramStr);
        if(Util.isNull(result))
        {
            isResultFromLocal=false;
            super.execute();
        }
        else
        {
            isResultFromLocal=true;
            System.out.println("buffer:"+result);
            onTaskFinish(result);
        }
    }
    /**
     * Deletes the buffered reply for this label and parameters, then executes, which misses the
     * buffer and fetches anew.
     */
    public void executeWithRefresh()
    {
        if(isUseBuffer)
            sm.deleteBuffer(label,paramStr);
        this.execute();
    }
	public void onTaskFailed(String message) {
        // Skipped when the task runs in the background, so such runs report failure without a
        // dialog.
        if(!isExecuteInBackground) {
            String s = Util.isNull(message) ? "获取任务失败!" : message;
            HKDialog1 dailog = new HKDialog1(activity, s);
            dailog.show();
        }
    }

    /**
     * Returns null when the list is absent, empty or cannot be turned into a table, so callers get
     * null rather than an exception.
     */
    DataTable createDataTable(JSONObject jsonObj,String listName){
        DataTable table=null;
        try {
            JSONArray jsonArr = jsonObj.optJSONArray(listName);
            if(jsonArr != null&&jsonArr.length()>0)
                table =new DataTable (jsonArr);
        }catch (Exception ex)
        {
            System.out.println("生成表格失败:"+listName+":"+ex.getMessage());
        }
        return table;
    }

	@Override
	protected String doInThread() {
		return HKNet.getTablesByLabel(label, paramArray);
	}

	@Override
	protected void onTaskFinish(String result) {
		try {
			JSONObject jsonObj = new JSONObject(result);
			boolean success = HKNet.isNetWorkSuccess(jsonObj);
			if (success) {
                // The buffer holds the reply as received, so a cached reply is decompressed too.
                if(isCompress)
                {
                    String CompressData= jsonObj.optString("CompressData");
                    if(CompressData!=null)
                        System.out.println("resultLength:"+CompressData.length());
                    byte[] GZipData=Util.getBytesFromBase64(CompressData);
                    String GZipStr= Util.uncompressToString(GZipData);
                    if(GZipStr!=null)
                    {
                        System.out.println("GZipStrLength:"+GZipStr.length());
                        System.out.println("GZipStr:"+GZipStr);
                    }
                    else
                    {
                        // A payload that cannot be unpacked still counts as success: onTaskSuccess
                        // gets a null array with the outer reply's ask flag and messages.
                        onTaskSuccess(null,HKNet.getIsAsk(jsonObj),HKNet.getMsg(jsonObj),HKNet.getMsgList(jsonObj));
                        return;
                    }
                    GZipStr=Util.replaceNullValues(GZipStr);
                    jsonObj = new JSONObject(GZipStr);
                }
                DataTable dt0 = createDataTable(jsonObj,"list0");
                DataTable dt1 = createDataTable(jsonObj,"list1");
                DataTable dt2 = createDataTable(jsonObj,"list2");
                DataTable dt3 = createDataTable(jsonObj,"list3");
                DataTable dt4 = createDataTable(jsonObj,"list4");
                DataTable dt5 = createDataTable(jsonObj,"list5");
                DataTable dt6 = createDataTable(jsonObj,"list6");
                DataTable dt7 = createDataTable(jsonObj,"list7");
                DataTable dt8 = createDataTable(jsonObj,"list8");
                DataTable dt9 = createDataTable(jsonObj,"list9");
                // The array has ten slots in list order, and any slot may be null; callers index
                // it by position.
                DataTable[] dts=new DataTable[]{dt0,dt1,dt2,dt3,dt4,dt5,dt6,dt7,dt8,dt9};
				onTaskSuccess(dts,HKNet.getIsAsk(jsonObj),HKNet.getMsg(jsonObj),HKNet.getMsgList(jsonObj));
                // The buffer is written only after onTaskSuccess returns, and it stores the outer
                // reply text; if onTaskSuccess throws, a catch below reports a failure and nothing
                // is stored.
                if(!isResultFromLocal&&isUseBuffer) {
                    NetTaskBuffer buf = new NetTaskBuffer(label,paramStr,result);
                    sm.save(buf);
                }
			} else {
				onTaskFailed(HKNet.getMsg(jsonObj));
			}
		} catch (JSONException e) {
			// Each catch calls onTaskFailed with a coded message (002 JSON, 102 IO, 202 other) and
			// adds a toast with the exception text.
			onTaskFailed("数据解析失败!002");
			toast("解析数据失败:" + e.toString());
			System.out.println("解析数据失败:" + e.toString() + "\n result:"+ result);
        } catch (IOException e) {
            onTaskFailed("数据解析失败!102");
            toast("解析数据失败102:" + e.toString());
            System.out.println("解析数据失败102:" + e.toString() + "\n result:"+ result);
        }catch (Exception e) {
            onTaskFailed("数据解析失败!202");
            toast("解析数据失败202:" + e.toString());
            System.out.println("解析数据失败202:" + e.toString() + "\n result:"+ result);
        }
	}
}
