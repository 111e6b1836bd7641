/*
 * Menu that leads to POS sale, POS settings and ticket reprint, and blocks the sale entry until
 * the stored settings are complete. Each entry acts only while Comm.LoginOffLine is false. The
 * sale entry checks saved preferences in a fixed order, and on the first gap it shows a dialog
 * whose OK opens POSSettingActivity. When every check passes, getAllSysPara fetches
 * GetMoreParameter, stores it through M9SysPara.iniSysPara and calls GetAssistant, whose success
 * opens POSActivity. Each step is a TaskGetTableByLabel started from the previous task's callback.
 */
package com.hk.bravarex.m9POS;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.m9Print.MakeSmallTicketActivity;
import com.hk.bravarex.m9pojo.M9SysPara;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;

public class POSMenuActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posmenu);

        // Each menu entry is handed to checkBrowse with a key; the settings entry uses the same
        // key as sale, SD_POS_PosSale, while reprint has its own.
        checkBrowse((TextView) findViewById(R.id.m9_POS_Sale),"SD_POS_PosSale");
        checkBrowse((TextView) findViewById(R.id.m9_setting),"SD_POS_PosSale");
        checkBrowse((TextView) findViewById(R.id.m9_print),"SD_POS_SupplementPrint");


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m9_POS_Sale:
                //POS销售
                if (!Comm.LoginOffLine) {
                    System.out.println("------OnDutyNo----"+UtilPre.get(this,UtilPre.Str.OnDutyNo));
                    System.out.println("------CheckCounterID----"+UtilPre.get(this, UtilPre.Str.CheckCounterID));
                    System.out.println("------CashierID----"+UtilPre.get(this, UtilPre.Str.ShopID));
                    System.out.println("------CashierID----"+UtilPre.get(this, UtilPre.Str.CashierID));
                    System.out.println("------ClassID----"+UtilPre.get(this, UtilPre.Str.ClassID));
                    System.out.println("------AlipayNo----"+UtilPre.get(this, UtilPre.Str.AlipayNo));
                    System.out.println("------WXPayNo----"+UtilPre.get(this, UtilPre.Str.WXPayNo));

                    // A POSCompany value of "true" wins over every other check, so a device that
                    // switched login company is sent to settings first.
                    if (UtilPre.get(this, UtilPre.Str.POSCompany).equalsIgnoreCase("true"))
                        showNormalDialog("当前设备切换了登录公司,请设置POS参数!");
                    else{
                        // Only the first missing setting is reported. For example, with ShopID set
                        // but CheckCounterID empty, the counter prompt shows and the cashier,
                        // shift and payment checks are never reached. The payment check passes
                        // when either AlipayNo or WXPayNo is non-empty.
                        if (UtilPre.get(this, UtilPre.Str.ShopID).equalsIgnoreCase(""))
                            showNormalDialog("请选择店铺");
                        else if (UtilPre.get(this, UtilPre.Str.CheckCounterID).equalsIgnoreCase(""))
                            showNormalDialog("请选择收银台");
                        else if (UtilPre.get(this, UtilPre.Str.CashierID).equalsIgnoreCase(""))
                            showNormalDialog("请选择收银员");
                        else if (UtilPre.get(this, UtilPre.Str.ClassID).equalsIgnoreCase(""))
                            showNormalDialog("请选择班次方案");
                        else if (UtilPre.get(this, UtilPre.Str.AlipayNo).equalsIgnoreCase("") && UtilPre.get(this, UtilPre.Str.WXPayNo).equalsIgnoreCase(""))
                            showNormalDialog("请选择收款方式");
                        else
                        {
                            System.out.println("是否打印小票"+UtilPre.get(this, UtilPre.Str.isPrint));
                            System.out.println("四舍五入方式："
                                    + UtilPre.get(this,UtilPre.Str.RoundStyle));
                            System.out.println("总金额小数位："
                                    + UtilPre.get(this,UtilPre.Str.MoneyDecimal));
                            System.out.println("明细小数位："
                                    + UtilPre.get(this,UtilPre.Str.detailDecimal));
                            // The parameters load first: the sale screen reads them as it opens.
                            // POSActivity is opened from GetAssistant's success callback.
                            getAllSysPara();
                        }}

                }
                break;
            case R.id.m9_setting:
                //参数设置
                if (!Comm.LoginOffLine)
                    gotoExistActivity(POSSettingActivity.class);
                break;
            case R.id.m9_print:
                //小票补打
                if (!Comm.LoginOffLine)
                    gotoExistActivity(MakeSmallTicketActivity.class);
                break;

            default:
                break;
        }
    }


    //获取营业员信息
    private void GetAssistant() {
        // Sends the company ID and the stored shop ID. The sale screen opens only when the table
        // is not null, selectFrist("list", "") returns a row and there is at least one row.
        TaskGetTableByLabel task = new TaskGetTableByLabel(POSMenuActivity.this, "GetAssistantList", new String[]{Config.CompanyID, UtilPre.get(this, UtilPre.Str.ShopID)}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {


                if (!DataTable.isNull(table)) {
                    DataRow dr = table.selectFrist("list", "");
                    if (dr != null) {
                        if (table.getRowsCount() >= 1)
                        {
                            // Personnelitem is reset to an empty string before POSActivity starts.
                            UtilPre.save(POSMenuActivity.this, UtilPre.Str.Personnelitem, "");
                            Intent i = new Intent(POSMenuActivity.this, POSActivity.class);
                            POSMenuActivity.this.startActivity(i);

                        }
                    }
                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                super.onTaskFailOrNoData(isSuccess, msg, list);
                // A failed or empty result plays the error sound, and the user stays on this menu
                // because no screen is started.
                HKBaseActivity.playError();
                System.out.println("System.out.println(aaaaaaaaaaaaafdffffffffffff);");
            }
        };
        // execute only starts the request, and the callbacks above run later when it returns.
        task.execute();

    }

    //加载POS参数
    private void LoadParameter() {
        // POSActivity opens whether the LoadParameter call succeeds or fails, so the sale screen
        // does not depend on its result.
        TaskGetTableByLabel task = new TaskGetTableByLabel(POSMenuActivity.this, "LoadParameter", new String[]{Config.CompanyID, UtilPre.get(this, UtilPre.Str.ShopID)}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {


                System.out.println("onTaskSuccessAndHaveData");
                Intent i = new Intent(POSMenuActivity.this, POSActivity.class);
                POSMenuActivity.this.startActivity(i);
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                System.out.println("onTaskFailOrNoData");
                Intent i = new Intent(POSMenuActivity.this, POSActivity.class);
                POSMenuActivity.this.startActivity(i);
            }
        };
        task.execute();

    }

    /***
     * 提示对话框，确定后进入POS参数设置
     *
     */
    private void showNormalDialog(String s) {
        // Builds a two-button prompt: OK opens POSSettingActivity so the user can supply the
        // missing value, and Cancel only closes the dialog.
        final android.app.AlertDialog.Builder normalDialog = new android.app.AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage(s);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(POSMenuActivity.this, POSSettingActivity.class);
                        startActivity(i);
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // 显示
        normalDialog.show();
    }

    private void getAllSysPara(){

        // Fetches GetMoreParameter with the company ID alone. Only the success callback is
        // overridden, so a failed or empty fetch never reaches GetAssistant and POSActivity does
        // not open from this path.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "GetMoreParameter", new String[]{Config.CompanyID}){

            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {

                M9SysPara.iniSysPara(table);
                GetAssistant();
            }
        };
        task.execute();
    }
}
