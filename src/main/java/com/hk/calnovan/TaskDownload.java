/*
 * Downloads a URL into a file in the HKDownload folder of external storage on a background thread,
 * reporting progress and the result through callbacks that a subclass supplies. The constructor
 * makes the folder and builds the inner task, and execute starts it. The worker first posts the
 * pair (0, length), then posts the running byte count after each read, and the UI-thread handler
 * tells the two apart by the leading zero. The outcome and any error text reach onTaskFinish when
 * the worker returns.
 */
package com.hk.calnovan;

import android.os.AsyncTask;
import android.os.Environment;

import com.hk.calnovan.base.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class TaskDownload
{
	MyTask task;
	String url, fileName;
	/**
	 * Static and shared by every instance; each constructor overwrites it with the external
	 * storage path.
	 */
	public static String filePath = "HKDownload/";

	public TaskDownload(String url, String fileName)
	{
		this.url = url;
		this.fileName = fileName;
		filePath = Environment.getExternalStorageDirectory() + "/HKDownload/";
		System.out.println("DownloadURL:" + url);
		System.out.println("filePath:" + filePath);
		
		File homedir = new File(filePath);
		if (!homedir.exists())
		{
			// If the folder can't be made, the failure is reported at once and task stays null, so
			// a later execute does nothing.
			if (!homedir.mkdirs())
			{
				onTaskFinish(false, "下载失败:无法创建存储位置!");
				return;
			}
		}
		task = new MyTask();
	}

	/**
	 * @param maxProgress 总大小
	 */
	public abstract void onGetMaxProgress(int maxProgress);

	public void onProgressUpdate(int values)
	{

	}

	/**
	 * 任务完成
	 * 
	 * @param result 是否成功
	 * @param msg 提示信息, 失败为 错误提示
	 */
	public abstract void onTaskFinish(Boolean result, String msg);

	/**
	 * 执行任务
	 */
	public void execute()
	{
		if (task != null)
			task.execute();
	}

	protected void onCancelled()
	{
	}

	private class MyTask extends AsyncTask<Void, Integer, Boolean>
	{
		/**
		 * Error text for onTaskFinish; it stays null on success.
		 */
		String msg;

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Boolean doInBackground(Void... params)
		{
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			InputStream is = null;
			FileOutputStream fileOutputStream = null;
			try
			{
				HttpResponse response;
				response = client.execute(get);
				HttpEntity entity = response.getEntity();
				// A server that sends no length gives a negative value here, and that value still
				// goes through Util.toInt as the maximum.
				long size = entity.getContentLength();
				publishProgress(0, Util.toInt(size + ""));

				is = entity.getContent();

				if (is != null)
				{
					File file = new File(filePath, fileName);
					fileOutputStream = new FileOutputStream(file);
					byte[] buf = new byte[1024 * 10];
					int ch = -1;
					int count = 0;
					// read gives at least one byte or -1, so each count posted here is positive
					// and never looks like the length marker; reads of 10240 then 3000 bytes post
					// 10240, then 13240.
					while ((ch = is.read(buf)) != -1)
					{
						fileOutputStream.write(buf, 0, ch);
						count += ch;
						publishProgress(count);
					}
				}
				if (fileOutputStream != null)
				{
					fileOutputStream.flush();
					fileOutputStream.close();
				}
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
				msg = "下载失败:" + e.getMessage();
				return false;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				msg = "下载失败:" + e.getMessage();
				return false;
			}
			finally
			{
				try
				{
					if (fileOutputStream != null)
						fileOutputStream.close();
				}
				catch (IOException e)
				{
				}
				try
				{
					if (is != null)
						is.close();
				}
				catch (IOException e)
				{
				}
			}
			return true;
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
		 */
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			// A leading 0 marks the length report, so values[1] is the maximum; exceptions thrown
			// by onGetMaxProgress are swallowed.
			if (values[0] == 0)
				try
				{
					onGetMaxProgress(values[1]);
				}
				catch (Exception e)
				{

				}
			else
				TaskDownload.this.onProgressUpdate(values[0]);
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Boolean result)
		{
			onTaskFinish(result, msg);
		}
		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onCancelled()
		 */
		@Override
		protected void onCancelled()
		{
			TaskDownload.this.onCancelled();
		}
	}
}
