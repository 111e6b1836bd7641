/*
 * Wraps TaskDownload in a horizontal progress dialog that shows kilobytes received and hands the
 * result to onTaskOver. show starts a download only while taskDownload is null; otherwise it just
 * redisplays the dialog. The finish callback cancels the dialog, clears the field and passes the
 * result on.
 */
package com.hk.calnovan;

import android.app.ProgressDialog;
import android.content.Context;

import com.hk.calnovan.base.Util;

public abstract class TaskDownloadDialog
{
	ProgressDialog pBar;
	String url, fileName;
	Context context;
	TaskDownload taskDownload;

	public TaskDownloadDialog(Context context, String url, String fileName)
	{
		this.context = context;
		this.url = url;
		this.fileName = fileName;
	}

	/**
	 * 任务完成
	 * 
	 * @param result 是否成功
	 * @param msg 提示信息, 失败为 错误提示
	 */
	public abstract void onTaskOver(Boolean result, String msg);

	/**
	 * 显示进度对话框并开始下载
	 */
	public void show(String title, String msg)
	{
		if (taskDownload == null)
		{
			pBar = new ProgressDialog(context);// 定义进度条
			pBar.setTitle(title);
			pBar.setMessage(msg);
			pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pBar.show();

			taskDownload = new TaskDownload(url, fileName)
			{
				@Override
				public void onTaskFinish(Boolean result, String msg)
				{
					pBar.cancel();
					taskDownload = null;
					TaskDownloadDialog.this.onTaskOver(result, msg);
				}

				@Override
				public void onProgressUpdate(int values)
				{
					// values / 1024 is integer division, so 13240 bytes gives 12 before
					// Util.toInt, and the bar moves in whole kilobytes to match the maximum set
					// below.
					pBar.setProgress(Util.toInt(values / 1024));
				}

				@Override
				public void onGetMaxProgress(int values)
				{
					pBar.setMax(Util.toInt(values / 1024));
				}
			};

			taskDownload.execute();
		}
		else
		{
			pBar.show();
		}
	}
}
