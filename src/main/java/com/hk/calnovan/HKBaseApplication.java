/*
 * Application that keeps a list of activities registered by callers and installs a process-wide
 * uncaught-exception handler. On a crash it shows a toast from its own looper thread and waits one
 * second. It then writes a shortened stack trace to a time-stamped file under external storage.
 * Next it schedules this package's LoginActivity to start two seconds later, finishes the listed
 * activities and kills the process. isNeedCaughtExeption is read in onCreate, so a subclass must
 * change it before then.
 */
package com.hk.calnovan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskExcuteByLabel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HKBaseApplication extends Application {

    private MyUncaughtExceptionHandler uncaughtExceptionHandler;
    private PendingIntent restartIntent;
    /**
     * Set in onCreate; e.g. package com.a gives <external storage>/HKDownload/com.a/crash/.
     */
    public String crashFilePath,packgeName;
    /**
     * Holds only activities passed to addActivity, and removeActivity must be called to take one
     * out.
     */
    private List<Activity> activityList;
    protected boolean isNeedCaughtExeption = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // 保存所有activity

        activityList = new ArrayList<Activity>();

        packgeName = getPackageName();//包名
        crashFilePath = Environment.getExternalStorageDirectory() + "/HKDownload/" + packgeName + "/crash/";//崩溃日志存放路径
        if(isNeedCaughtExeption)
        {
            cauchException();
        }
    }


    /**
     * 捕获异常
     */
    private void cauchException()
    {
        Intent intent = new Intent();
        // The restart target is always the class named LoginActivity in this application's
        // package.
        intent.setClassName(packgeName, packgeName+".LoginActivity");

        restartIntent = PendingIntent.getActivity(getApplicationContext(), -1, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

        uncaughtExceptionHandler = new MyUncaughtExceptionHandler();

        uncaughtExceptionHandler.init();
    }

    /**
     * 异常单独的处理类
     */
    private class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类

        /**
         * 初始化
         */
        public void init() {
            // 获取系统默认的UncaughtException处理器
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // 设置该CrashHandler为程序的默认处理器
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        /**
         * 当UncaughtException发生时会转入该重写的方法来处理
         */
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // handleException returns true for any non-null throwable, so the previous default
            // handler only receives a null one.
            if (handleException(ex))
            {

                //延迟1秒
                try {
                    // The one-second wait gives the toast thread time to show its message.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                //将一些信息保存到SDcard中
                saveCatchInfo2File(ex);
                Log.e("AndroidRuntime", "", ex);

                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // RTC uses wall-clock time, so the restart fires two seconds from now.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000,
                        restartIntent); // 2秒钟后重启应用
                finishAllActivity();
                // The alarm is already set, so killing the process does not stop the restart.
                finishProgram();
            } else if (mDefaultHandler != null) {
                // 未处理的异常 交给系统处理
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     * 自定义错误处理, 弹出提示.
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // 弹出Toast提示程序马上退出
        new Thread() {
            @Override
            public void run() {
                // A Toast needs a Looper on a background thread; loop keeps this thread alive so
                // the toast can show.
                Looper.prepare();
                Toast.makeText(getApplicationContext(), "程序出现异常,即将退出", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        return true;
    }


    private String saveCatchInfo2File(Throwable ex)
    {
        //我们可以用 StringWriter ,PrintWriter来记录这些错误信息
        Writer writer = new StringWriter();//字符流
        PrintWriter printWriter = new PrintWriter(writer);//打印输出流
        ex.printStackTrace(printWriter);//将异常的堆栈信息打印到printWriter中
        Throwable cause = ex.getCause();//返回此 throwable 的 cause；如果 cause 不存在或未知，则返回 null
        // Appends the trace of each cause in turn until the chain ends.
        while (cause != null) {
            //printWriter中输出
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();//关闭打印流
        String result = writer.toString();//获得把我们异常信息的堆栈信息 然后获得错误日志信息
        // Longer traces keep only their first 1999 characters, e.g. 2500 becomes 1999; one of
        // exactly 2000 stays whole.
        if (result.length()>2000)
        {
            result = result.substring(0,1999);
        }
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String dateTime =formatter.format(new Date());//系统当前时间
        // Adds a header with the crash time and package name in front of the trace.
        result = "ErrorTime: "+dateTime+" \n"+"packgeName: "+packgeName+" \n"+"ErrorInfo:\n"+result;
        String fileName = null;
        try
        {
            fileName = dateTime + ".txt";
            //Environment.getExternalStorageState() 取得sdcard挂载状态
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                File dir = new File(crashFilePath);
                if (!dir.exists()) {
                    if (dir.mkdirs() ){  }
                    else
                    {
                        // Returns "" when the crash folder cannot be created; an exception while
                        // writing returns null instead.
                        return "";
                    }
                }
                System.out.println("filePath + fileName:" + (crashFilePath  + fileName));
                FileOutputStream fos = new FileOutputStream(crashFilePath +  fileName);
                // The finally block closes the stream even when the write fails.
                try {
                    fos.write(result.getBytes());
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e)
        {
            System.out.println("an error occured while writing file..." + e.getMessage());
            fileName = null;
        }
        return fileName;
    }

    /**
     * 提交错误信息到服务器
     */
    private void submitErrorMsg(Throwable ex) {

        // Sends the company id, the fixed "BDS" and the exception message under the label
        // Base_SubmitErrorInfo; the success callback ignores the reply.
        TaskExcuteByLabel task = new TaskExcuteByLabel((Activity) getApplicationContext(), "Base_SubmitErrorInfo", new String[]{Config.CompanyID, "BDS", ex.getMessage()}) {
            @Override
            public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> jsonArray) {
            }
        };
        task.executeInBackground();

    }


    public void removeActivity(Activity activity)
    {
        // Callers must remove each activity they added, or the list keeps a reference to it.
        activityList.remove(activity);
    }

    // 添加Activity方法
    public void addActivity(Activity activity) {

        activityList.add(activity); // 向集合中加入一个元素
    }

    /**
     * 遍历所有的Activity 并且finish
     */
    public void finishAllActivity() {
        // Finishes every listed activity that is not null; the list itself is not cleared.
        for (Activity activity : activityList) {
            if (null != activity) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭当前的进程
     */
    public void finishProgram() {
        //关闭当前的进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
