/*
 * Wraps a barcode scanner that runs in one of two modes. The software scanner object is used only
 * when GetPlatform reports 4 and its doOpen succeeds; otherwise the code makes native hardware
 * calls from the "barcode" library. Barcode_open picks the mode and records it in Scanner2D_Soft,
 * and Barcode_Close, Barcode_StartScan and Barcode_StopScan each branch on that flag, so open must
 * be called first. Results reach the caller through ScanCallBack via ScanResults.
 */
package com.android;

import android.content.Context;

public class BarcodeJNI {
    /**
     * This is true only after Barcode_open got a successful doOpen, and it decides the branch
     * taken by every later close, start and stop call.
     */
    boolean Scanner2D_Soft = false;
    byte[] mScanCode = null;			    //扫描结果

    boolean bScaning = false;			    //扫描状态，true 扫描状态，false 未扫描

    ScanCallBack mScanCB;
    Scanner2D mScanner = null;
    int mScanModel = 1;

    private static boolean bScanning = false;

    Context m_contextContext = null;
    public interface ScanCallBack{
        void onScanResults(byte[] result);
    }
    public BarcodeJNI(ScanCallBack cb)
    {

        setmScanCB(cb);
    }

    public void Barcode_open()
    {
        if(GetPlatform() == 4)
        {
            if(mScanner == null)
                mScanner = new Scanner2D(mScanCB);

            // A false result from doOpen sends this instance down the hardware path, which is
            // powered on instead.
            Scanner2D_Soft = mScanner.doOpen();

            if(!Scanner2D_Soft) //硬扫
                setScannerOn();

        }else
        {
            Scanner2D_Soft = false;

            setScannerOn();
        }
    }

    public void Barcode_Close()
    {
        if(Scanner2D_Soft) {
            if(mScanner == null)
                mScanner = new Scanner2D(mScanCB);
            mScanner.doClose();

            mScanner = null;
            // Resetting the flag lets a later start issue doStart again rather than being skipped.
            bScaning = false;
        }else
            setScannerOff();
    }

    public void Barcode_StartScan()
    {
        if(Scanner2D_Soft)
        {
            // The flag stops the software scanner from getting a second doStart while a scan is
            // active; the hardware branch has no such check.
            if(!bScaning)
            {
                if(mScanner == null)
                    mScanner = new Scanner2D(mScanCB);
                mScanner.doStart();

                bScaning = true;
            }

        }else
        {
            //硬扫模式
            SetScannerStart();
        }
    }

    public void Barcode_StopScan()
    {
        if(Scanner2D_Soft)
        {
            if(bScaning)
            {
                if(mScanner == null)
                    mScanner = new Scanner2D(mScanCB);
                mScanner.doStop();
                bScaning = false;
            }

        }else
        {
            //硬扫模式
            SetScannerStop();
        }
    }

    public void setmScanCB(ScanCallBack onScanResults) {
        this.mScanCB = onScanResults;
    }


    /**
     * The latest result is kept in mScanCode before it is forwarded, and delivery is dropped
     * silently when no callback is set.
     */
    public void ScanResults(byte[] str)
    {
        mScanCode = str;
        if(mScanCB != null)
            mScanCB.onScanResults(mScanCode);
    }

    public int Barcode_Write(byte[] Str)
    {
        return write(Str);
    }

    //-------------------native--------------------------

    private native void SetScannerStart();
    private native void SetScannerStop();

    //设置扫码器的上下电
    public native void setScannerOn();

    public native void setScannerOff();

    //获取硬件平台型号
    public native int GetPlatform();

    public native int write(byte[] mybuffer);

    /**
     * 设置条码扫描动作
     */
    public native void setScannerFlg(int iFlg);

    //设置扫描引擎参数
    public native int setScannerParameter(int id, int iValue);

    static {
        // The library is loaded in the static initializer so the native methods are bound before
        // any instance calls them.
        System.loadLibrary("barcode");
    }
}
