package com.hk.bravarex.pojo;

/**
 * BarCodeLog
 */
public class BarCodeLog {
    /*
   *   BarCodeID
   * */
    public String BarCode;

    /*
    *   Qty
    * */
    public String Qty;

    /*
   *   日期时间
   * */
    public String ModifyDTM;
}
