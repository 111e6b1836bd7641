/*
 * Fetches a single table from the server by label and parameters, with an optional local buffer
 * keyed by label and joined parameter string. execute looks in the buffer first; on a miss it runs
 * the network request, otherwise it feeds the buffered text straight into onTaskFinish.
 * onTaskFinish checks the success flag, unpacks the Base64 gzip payload for fresh replies and
 * builds a DataTable from "list" for onTaskSuccessAndHaveData. Failures and empty results go to
 * onTaskFailOrNoData, and fresh replies with rows are stored for later calls.
 */
package com.hk.calnovan.task;

import android.app.Activity;

import com.hk.bravarex.R;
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
 * 网络请求，并只返回一张表格
 */
public abstract class TaskGetTableByLabel extends TaskBase {
    String paramStr = "";
    /**
     * Set by execute before parsing; when true, onTaskFinish skips decompression and does not
     * write the buffer again.
     */
    boolean isResultFromLocal = false;
    boolean isUseBuffer = false;
    boolean isCompress = true;
	String label;
	protected String[] paramArray;
	NetTaskBufferDao sm ;
	protected abstract void onTaskSuccessAndHaveData(DataTable t,boolean isAsk,String message,ArrayList<String> msgList);
    /**
     * Buffering stays off and sm stays null here, so execute always uses the network and paramStr
     * stays empty.
     */
    public TaskGetTableByLabel(Activity context,String label, String[] arr) {
		super(context);
		this.label = label;
		paramArray = arr;
        isUseBuffer=false;
	}
    public TaskGetTableByLabel(Activity context,String label, String[] arr,boolean isUseBuffer) {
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
     * Joins every parameter with a ",~," suffix to form the buffer key, e.g. {"a","b"} gives
     * "a,~,b,~,"; a null array gives "".
     */
    private void iniParamStr()
    {
        paramStr="";
        if(paramArray!=null)
        {
            StringBuffer sb= new StringBuffer();
            for(String str:paramArray)
            {
                sb.append(str).append(",~,");
            }
            paramStr= sb.toString();
        }
    }

    @Override
    public void execute() {
        // Checked before any buffer lookup or network call, so nothing runs without a label.
        if (Util.isNull(label)) {
            toast(this.getResStr(R.string.main_util_task_gettable_error_1));
            return;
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
     * Drops the buffered entry for this label and parameters, so the following execute must fetch
     * from the network.
     */
    public void executeWithRefresh()
    {
        if(isUseBuffer)
            sm.deleteBuffer(label,paramStr);
        this.execute();
    }
	/**
	 * With success false a dialog shows the message or a default; with success true the request
	 * worked but returned no rows, and a toast shows the message or the no-data resource text.
	 */
	protected void onTaskFailOrNoData(boolean success,String message,ArrayList<String> msgList) {
		if (!success) {
			String s = Util.isNull(message) ? "获取任务失败!" : message;
			HKDialog1 dailog = new HKDialog1(activity, s);
			dailog.show();
		} else {
			if (Util.isNull(message)) {
                toast(R.string.msg_QueryNoData);
            }
			else
                toast(message);
		}
	}
	@Override
	protected String doInThread() {
		return HKNet.getTableByLabel(label, paramArray);
	}

	@Override
	protected void onTaskFinish(String result) {
        String message;
        ArrayList<String> msgList;
        boolean isAsk;
        DataTable dt;
		try {
			JSONObject jsonObj = new JSONObject(result);
			boolean success = HKNet.isNetWorkSuccess(jsonObj);
			if (!success) {
				onTaskFailOrNoData(false,HKNet.getMsg(jsonObj),HKNet.getMsgList(jsonObj));
				return;
			}
            // Only fresh network replies are unpacked; a buffered reply is already the unpacked
            // JSON stored by an earlier run.
            if(isCompress&&!isResultFromLocal)
            {
                String CompressData= jsonObj.optString("CompressData");
                if(CompressData!=null)
                    System.out.println("resultLength:"+CompressData.length());
                byte[] GZipData=Util.getBytesFromBase64(CompressData);
                String GZipStr= Util.uncompressToString(GZipData);
                if(GZipStr!=null) {
                    System.out.println("GZipStrLength:" + GZipStr.length());
                    System.out.println("GZipStr:" + GZipStr);
                }
                // Turns JSON nulls into empty strings, so {"a":null} becomes {"a":""}; string
                // values are left as they are. A null GZipStr throws here and is reported as a 202
                // failure.
                result=Util.replaceNullValues(GZipStr);
                jsonObj = new JSONObject(result);
            }
            // These are read from the unpacked object when compression applied, while the success
            // flag above came from the outer reply.
            message=HKNet.getMsg(jsonObj);
            msgList=HKNet.getMsgList(jsonObj);
            isAsk=HKNet.getIsAsk(jsonObj);
			JSONArray jsonArr = jsonObj.optJSONArray("list");
            if(jsonArr == null){
                onTaskFailOrNoData(true,message,msgList);
                return;
            }
			dt =new DataTable (jsonArr);
			if (!dt.haveData()) {
                onTaskFailOrNoData(true,message,msgList);
				return;
			}
            // The stored text is the unpacked, null-cleaned JSON, which is why buffered replies
            // skip decompression.
            if(!isResultFromLocal&&isUseBuffer) {
                NetTaskBuffer buf = new NetTaskBuffer(label,paramStr,result);
                sm.save(buf);
            }
		} catch (JSONException e) {
			// Each parse failure shows a dialog holding the raw text through onTaskFailOrNoData
			// with success false, plus a toast.
			onTaskFailOrNoData(false,"数据解析失败!\n"+result,null);
			toast("解析数据失败:" + e.toString());
			System.out.println("解析数据失败:" + e.toString() + "\n result:"+ result);
			return;
        } catch (IOException e) {
            onTaskFailOrNoData(false,"数据解析失败!102\n"+result,null);
            toast("解析数据失败102:" + e.toString());
            System.out.println("解析数据失败102:" + e.toString() + "\n result:"+ result);
            return;
        }catch (Exception e) {
            onTaskFailOrNoData(false,"数据解析失败!202\n"+result,null);
            toast("解析数据失败202:" + e.toString());
            System.out.println("解析数据失败202:" + e.toString() + "\n result:"+ result);
            return;
        }
		// Reached only when every step above passed and the table has rows.
		onTaskSuccessAndHaveData( dt,isAsk,message,msgList);
	}
}
