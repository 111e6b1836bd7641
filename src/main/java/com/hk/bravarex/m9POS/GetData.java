/*
 * Reads the stored shop, decimal, cashier, duty, date, bill, ticket, personnel and remark settings
 * from app preferences through UtilPre, one UtilPre.Str key each, into strings local to
 * GetSetting.
 */
package com.hk.bravarex.m9POS;

import android.content.Context;

import com.hk.calnovan.base.UtilPre;

public class GetData {

    public void GetSetting( Context context){

        String ShopID=UtilPre.get(context, UtilPre.Str.ShopID);
        String decimal=UtilPre.get(context, UtilPre.Str.decimal);
        String CashierID=UtilPre.get(context, UtilPre.Str.CashierID);
        String OnDutyNo=UtilPre.get(context, UtilPre.Str.OnDutyNo);
        String Date=UtilPre.get(context, UtilPre.Str.Date);
        String BillNo=UtilPre.get(context, UtilPre.Str.BillNo);
        String SmallTicketNo=UtilPre.get(context, UtilPre.Str.SmallTicketNo);
        String PersonnelID=UtilPre.get(context, UtilPre.Str.PersonnelID);
        String Remark=UtilPre.get(context, UtilPre.Str.Remark);

    }


}
