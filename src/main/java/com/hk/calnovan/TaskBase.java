package com.hk.calnovan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Base of the background tasks: doInThread runs on a worker thread, then onTaskFinish gets its
 * result on the main thread. execute() shows the loading dialog meanwhile; executeInBackground()
 * shows none. Each run starts a new thread, so the same task object can run again.
 */
public abstract class TaskBase {
    protected Activity activity;
    protected boolean isExecuteInBackground = false;
    private boolean backgroundCall = false;
    private HkDialogLoading dialogLoading;

    public TaskBase(Activity activity) {
        this.activity = activity;
    }

    /** Runs on the worker thread. */
    protected abstract String doInThread();

    /** Runs on the main thread with the result of doInThread. */
    protected abstract void onTaskFinish(String result);

    /** Called on the calling thread before each run. */
    protected void beforeExecute() {
    }

    public void execute() {
        isExecuteInBackground = backgroundCall;
        beforeExecute();
        if (!isExecuteInBackground) showLoading();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = doInThread();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                final String r = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        onTaskFinish(r);
                    }
                });
            }
        }).start();
    }

    /** Like execute(), through any override of it, but with no loading dialog. */
    public void executeInBackground() {
        backgroundCall = true;
        isExecuteInBackground = true;
        try {
            execute();
        } finally {
            backgroundCall = false;
        }
    }

    private void showLoading() {
        try {
            if (dialogLoading == null) dialogLoading = new HkDialogLoading(activity);
            dialogLoading.show();
        } catch (RuntimeException e) {
            dialogLoading = null;
        }
    }

    private void hideLoading() {
        try {
            if (dialogLoading != null && dialogLoading.isShowing()) dialogLoading.dismiss();
        } catch (RuntimeException e) {
            // the window is already gone
        }
    }

    public void toast(String msg) {
        new HKToast(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        toast(getResStr(resId));
    }

    public String getResStr(int resId) {
        return activity.getResources().getString(resId);
    }
}
