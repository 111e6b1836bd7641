/*
 * Plain holder of company, bill, box code and bill type for one box.
 */
package com.hk.bravarex.pojo;

public class OutBoxMaster {
    public String CompanyID;
    public String BillNo;
    public String BoxCode;
    public String BillTypeID;
}
