/*
 * Starts a spot-sale bill, or shows the header of a saved one; which mode it runs in depends on
 * whether the launching intent carries extras. With no extras it fills in a random app bill number
 * and a stock-based manual number, turns on pickers for customer, year, season, amount mode and
 * account, and preloads the company's default year and season. Each picker runs a labelled
 * TaskGetTableByLabel, shows the table in a dialog and writes the chosen ID into a field. doCreate
 * checks those fields, inserts the master row and moves to the scan screen. With extras, param0
 * names a saved bill whose header comes from SpotsMasterDao; its display names are fetched by a
 * task, and every picker is disabled.
 */
package com.hk.bravarex.m1salout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.SpotsDetailDao;
import com.hk.bravarex.db.SpotsMasterDao;
import com.hk.bravarex.ex.SelectWithTable;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SpotsSaleAddAcitivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_spots_sale_add );
        ButterKnife.bind(this);
        init();
    }
    @BindView(R.id.AppBillNo)
    TextView vAppNo;
    @BindView(R.id.ManualBillNo)
    TextView vManualBillNo;
    @BindView(R.id.stock)
    TextView vStock;
    @BindView(R.id.customer)
    TextView vCustomer;
    @BindView(R.id.Operator)
    TextView vPriceWay;
    @BindView(R.id.goback)
    TextView vGoBack;
    @BindView(R.id.create)
    TextView vCreate;
    @BindView(R.id.erp_no)
    TextView vErpNo;
    @BindView(R.id.year)
    TextView vYear;
    @BindView(R.id.season)
    TextView vSeason;
    @BindView(R.id.account)
    TextView vAccount;
    @BindView(R.id.moneyWay)
    TextView vMoneyWay;
    ListView cCustomer_list;
    SpotsMasterDao spotsMasterDao;
    SpotsDetailDao spotsDetailDao;
    /**
     * Intent extras; null means new-bill mode, and onClick checks this again so create only runs
     * in that mode.
     */
    Bundle extras;
    /**
     * Filled by the pickers; doCreate refuses to insert unless customerID, yearID, seasonID,
     * AmtCalcModeID, AccountID and OrderPriceMode are all non-empty.
     */
    String customerID;
    String customerCode;
    String customerName;
    String OrderPriceMode;
    String OrderPriceModeName;
    String yearID;
    String seasonID;
    String AmtCalcModeID;
    String AccountID;
    /**
     * Set together with AmtCalcModeID from the amount-mode or customer data row; doCreate does not
     * check it, so it reaches the insert as null if neither row was loaded.
     */
    String AmtDecimalDigits;
    void init()
    {
        Intent intent = getIntent();
        extras = intent.getExtras();
        spotsMasterDao = new SpotsMasterDao(this);
        spotsDetailDao = new SpotsDetailDao(this);
        // New-bill mode: the number fields are filled at once, while year and season arrive later
        // from getDefaultDate.
        if(extras==null)
        {
            // The manual bill number is the current stock code followed by the formatted current
            // date.
            vAppNo.setText(Util.createRandomBillNo());
            vManualBillNo.setText(Comm.StockCode+Util.timeFormat2ManualBillNo(new Date()));
            vStock.setText(Comm.StockName);
            vCreate.setOnClickListener(this);
            vCustomer.setOnClickListener(this);
            vYear.setOnClickListener(this);
            vSeason.setOnClickListener(this);
            vMoneyWay.setOnClickListener(this);
            vAccount.setOnClickListener(this);
            getDefaultDate();
        }else{
            // param0 is the app bill number of a saved bill; every header value is read from row 0
            // of the returned table, so at least one row must exist.
            String appos = extras.getString("param0");
            DataTable disTb = spotsMasterDao.getDicount(Config.CompanyID,Comm.StockID,appos);
            String cuID = disTb.rows.get(0).get("VendCustID");
            OrderPriceMode=disTb.rows.get(0).get("OrderPriceMode");
            String year=disTb.rows.get(0).get("YearNo");
            String season=disTb.rows.get(0).get("SeasonID");
            String erp=disTb.rows.get(0).get("erpNo");
            String amt=disTb.rows.get(0).get("AmtCalcModeID");
            // These header values stay local to this branch and only feed the task below;
            // OrderPriceMode is the only one stored in a field.
            String AccountID=disTb.rows.get(0).get("AccountID");
            String manualbillno = disTb.rows.get(0).get("ManualBillNo");
            // View mode is read-only: the create button and every picker are disabled, and onClick
            // would skip doCreate anyway because extras is not null.
            vCreate.setEnabled(false);
            vCustomer.setEnabled(false);
            vYear.setEnabled(false);
            vSeason.setEnabled(false);
            vMoneyWay.setEnabled(false);
            vAccount.setEnabled(false);
            vAppNo.setText(appos);
            vManualBillNo.setText(manualbillno);
            vYear.setText(year);
            vCreate.setBackgroundColor(Color.GRAY);
            vManualBillNo.setFocusable(false);
            // Parameters go in the order company, customer, account, season, stock, amount mode;
            // only the first returned row is used, to fill in the display names.
            TaskGetTableByLabel task = new TaskGetTableByLabel(this,"getSpotsBilldetail",new String[]{Config.CompanyID,cuID,AccountID,season, Comm.StockID,amt}){
                @Override
                protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> removeTableIDs) {
                    String StockName=table.rows.get(0).get("StockName");
                    String VendCustName=table.rows.get(0).get("ShortName");
                    String AmtCalcModeName=table.rows.get(0).get("AmtCalcModeName");
                    String AccountName=table.rows.get(0).get("AccountName");
                    String SeasonName=table.rows.get(0).get("SeasonName");
                    String OrderPriceMode=table.rows.get(0).get("OrderPriceMode");
                    String OrderPriceModeName=table.rows.get(0).get("OrderPriceModeName");
                    vPriceWay.setText(OrderPriceModeName);
                    vStock.setText(StockName);
                    vCustomer.setText(VendCustName);
                    vMoneyWay.setText(AmtCalcModeName);
                    vAccount.setText(AccountName);
                    vSeason.setText(SeasonName);
                }
            };
            task.execute();
            vCreate.setFocusable(false);
            // In view mode, back reopens the scan screen with mode "0", the bill number and the
            // customer name shown, then closes this screen.
            vGoBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoExistActivity( SpotsSaleScanActivity.class,new String[] {"0",vAppNo.getText().toString(),vCustomer.getText().toString()});
                    finish();
                }
            });

        }
    }
    /**
     * Holds the last table returned by the CompanyDate task.
     */
    DataTable dt=new DataTable();
    /**
     * Prefills year and season from the company's current settings. An empty YearNo makes yearID
     * fall back to the device's calendar year, and seasonID is taken from the same row.
     */
    void getDefaultDate()
    {
        TaskGetTableByLabel task = new TaskGetTableByLabel(this,"CompanyDate",new String[]{Config.CompanyID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> removeTableIDs) {
                dt=table;
                yearID=table.rows.get(0).get("YearNo");
                if(yearID==null||yearID.equals(""))
                {
                    yearID=""+Calendar.getInstance().get(Calendar.YEAR);
                }
                seasonID=table.rows.get(0).get("SeasonID");
                vYear.setText(table.rows.get(0).get("YearNo"));
                vSeason.setText(table.rows.get(0).get("SeasonName"));
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> removeTableIDs) {
                // On failure or no rows, yearID keeps any value it already has, otherwise it takes
                // the calendar year; the season is cleared, so doCreate will refuse until one is
                // picked.
                if(yearID == null || yearID.equals(""))
                {
                    yearID=""+Calendar.getInstance().get(Calendar.YEAR);
                }
                seasonID="";
                vYear.setText(yearID);
                vSeason.setText("");
            }
        };
        task.execute();
    }
    /**
     * Loads the customer list with two empty filter parameters and shows it in a dialog keyed by
     * VendCustCode and ShortName. Picking a row sets the customer name, code and ID and the price
     * mode, then loads that customer's amount settings.
     */
    void getCustomer()
    {
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity,"spotsSaleGetCustomer",new String[]{Config.CompanyID,"",""}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> removeTableIDs) {
                SelectWithTable select = new SelectWithTable(SpotsSaleAddAcitivity.this,table,""
                        ,"VendCustCode","ShortName")
                {
                    @Override
                    public void onItemClick(DataRow dr,String code,String codename,String name)
                    {
                        customerName = dr.get("ShortName")+"";
                        customerCode=dr.get("VendCustCode")+"";
                        customerID=dr.get("VendCustID")+"";
                        OrderPriceMode=dr.get("OrderPriceMode")+"";
                        OrderPriceModeName=dr.get("OrderPriceModeName")+"";
                        vCustomer.setText(customerName);
                        vPriceWay.setText(OrderPriceModeName);
                        // Called after the price mode is set. It replaces any amount mode chosen
                        // earlier with the customer's own, or clears it if none comes back.
                        getCustomerData(customerID);
                    }
                    @Override
                    protected void setClearButtonVisible()
                    {
                        // The clear button is hidden, so the customer can be changed but not
                        // blanked from this dialog.
                        vClear.setVisibility(View.GONE);
                    }
                };
                select.show();
            }
        };
        task.execute();
    }
    @Override
    public void onClick(View view) {
        // Year, season, amount mode and account each open their picker only after the task
        // returns; create runs only in new-bill mode.
        switch (view.getId()){
            case R.id.customer :
                getCustomer();
                break;
            case R.id.year:
                getAllyear();
                break;
            case R.id.season:
                getAllSeason();
                break;
            case R.id.moneyWay:
                getAmt();
                break;
            case R.id.account:
                getAccount();
                break;
            case R.id.goback:
                finish();
                break;
            case R.id.create :
                if(extras==null)
                {
                    doCreate();
                }
                break;
        }
    }
    /**
     * The four pickers share one shape. Each HKSelect4Table gets an ID column and a name column,
     * and onItemClick stores the ID in a field and the name in the view. Refresh does nothing, and
     * isVisibility is forced to false before the base clear-button setup runs.
     */
    private void showYearNoSelect(DataTable dt,String title) {
        // Year uses YearNo as both ID and label, so yearID and the text shown are the same.
        HKSelect4Table select = new HKSelect4Table(activity, title, dt, "YearNo", "YearNo") {
            @Override
            public void onItemClick(int pos, DataRow dr, String yearID, String yearname) {
                vYear.setText(yearname);
                SpotsSaleAddAcitivity.this.yearID=yearID;
            }

            @Override
            protected void onRefresh() {
            }

            @Override
            protected void setVisibility4vClear()
            {
                isVisibility = false;
                super.setVisibility4vClear();
            }
        };
        select.show();
    }

    private void showSeasonNoSelect(DataTable dt,String title){
        HKSelect4Table select = new HKSelect4Table(activity,title,dt,"SeasonID","SeasonName") {
            @Override
            public void onItemClick(int pos, DataRow dr, String seansonID, String WhName) {
                vSeason.setText(WhName);
                SpotsSaleAddAcitivity.this.seasonID=seansonID;
            }
            @Override
            protected void onRefresh()
            {
            }

            @Override
            protected void setVisibility4vClear()
            {
                isVisibility = false;
                super.setVisibility4vClear();
            }
        };
        select.show();
    }
    private void showAmtSelect(DataTable dt,String title){
        HKSelect4Table select = new HKSelect4Table(activity,title,dt,"AmtCalcModeID","AmtCalcModeName") {
            @Override
            public void onItemClick(int pos, DataRow dr, String amtID, String amtName) {
                vMoneyWay.setText(amtName);
                SpotsSaleAddAcitivity.this.AmtCalcModeID=amtID;
                // The decimal digits come from the same row as the picked mode, so they always
                // match it.
                AmtDecimalDigits=dr.get("AmtDecimalDigits");
            }
            @Override
            protected void onRefresh()
            {
            }

            @Override
            protected void setVisibility4vClear()
            {
                isVisibility = false;
                super.setVisibility4vClear();
            }
        };
        select.show();
    }
    private void showAccoSelect(DataTable dt,String title){
        HKSelect4Table select = new HKSelect4Table(activity,title,dt,"AccountID","AccountName") {
            @Override
            public void onItemClick(int pos, DataRow dr, String id, String name) {
                vAccount.setText(name);
                AccountID=id;
            }
            @Override
            protected void onRefresh()
            {
            }

            @Override
            protected void setVisibility4vClear()
            {
                isVisibility = false;
                super.setVisibility4vClear();
            }
        };
        select.show();
    }

    /**
     * Both the year and the season pickers load company-wide lists; with no failure handler, a
     * failed load leaves the current choice unchanged.
     */
    public void getAllyear()
    {
        TaskGetTableByLabel task = new TaskGetTableByLabel(this,"AllYear",new String[]{Config.CompanyID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> removeTableIDs) {
                showYearNoSelect(table,getStr(R.string.m1_movereq_spots_chooseYear));
            }
        };
        task.execute();
    }
    public void getAllSeason()
    {
        TaskGetTableByLabel task = new TaskGetTableByLabel(this,"AllSeason",new String[]{Config.CompanyID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> removeTableIDs) {
                showSeasonNoSelect(table,getStr(R.string.m1_movereq_spots_chooseSeason));
            }
        };
        task.execute();
    }
    /**
     * Returns -1 and shows a toast for the first empty field, checked in the order customer, year,
     * season, amount mode, account, price mode. It also returns -1 if the insert reports -1.
     * Otherwise it opens the scan screen with mode "1", the bill number and the customer name,
     * closes this screen and returns the insert's result.
     */
    long doCreate()
    {
        String AppNo=vAppNo.getText().toString();
        String CompanyID=Config.CompanyID;
        String ManualBillNo=vManualBillNo.getText().toString();
        // The bill date is the moment of creation, not a value the user picked.
        String BillDate= Util.timeFormat2(new Date());
        String VendCustID=customerID;
        String StockID=Comm.StockID;
        long val;
        if(customerID==null||customerID.equals(""))
        {
            toast(getStr(R.string.m1_movereq_spots_toast2));
            val=-1;
        }else if(yearID==null||yearID.equals(""))
        {
            toast(getStr(R.string.m1_movereq_spots_yearNull));
            val=-1;
        }else if(seasonID==null||seasonID.equals(""))
        {
            toast(getStr(R.string.m1_movereq_spots_seasonNull));
            val=-1;
        }else if(AmtCalcModeID==null||AmtCalcModeID.equals(""))
        {
            toast(getStr(R.string.m1_movereq_spots_amtNull));
            val=-1;
        }else if(AccountID==null||AccountID.equals(""))
        {
            toast(getStr(R.string.m1_movereq_spots_accoNull));
            val=-1;
        }else if(OrderPriceMode==null||OrderPriceMode.equals(""))
        {
            toast(getStr(R.string.m1_movereq_spots_priceWay));
            val=-1;
        }else{
            val=spotsMasterDao.doInsert(AppNo,CompanyID,ManualBillNo,BillDate,VendCustID,StockID,yearID,seasonID,customerName,AmtCalcModeID,AccountID,OrderPriceMode,AmtDecimalDigits);
            if (val == -1)
            {
                toast(getStr(R.string.m1_movereq_spots_cannotsave));
                return -1;
            } else
            {
                gotoActivity(SpotsSaleScanActivity.class,new String[]{"1",vAppNo.getText().toString(),customerName});
                finish();
            }
        }
        return val;
    }
    public void getCustomerData(String id)
    {
        // Loads the amount mode and its decimal digits for the picked customer; only row 0 is
        // read.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this,"spotsCustomerData",new String[]{Config.CompanyID,id}){
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> removeTableIDs) {
                vMoneyWay.setText(""+table.rows.get(0).get("AmtCalcModeName"));
                Log.e("vmoneyway",""+table.rows.get(0).get("AmtCalcModeName"));
                AmtCalcModeID=table.rows.get(0).get("AmtCalcModeID");
                AmtDecimalDigits=table.rows.get(0).get("AmtDecimalDigits");
            }

            // Clearing both values stops doCreate from saving with the previous customer's amount
            // mode, since the empty ID now fails its check.
            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> removeTableIDs) {
                vMoneyWay.setText("");
                AmtCalcModeID="";
                AmtDecimalDigits="";
            }
        };
        task.execute();
    }
    public void getAmt()
    {
        TaskGetTableByLabel task = new TaskGetTableByLabel(this,"spotsAmt",new String[]{Config.CompanyID}){
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> removeTableIDs) {
                showAmtSelect(table,getStr(R.string.m1_movereq_spots_amtTitle));
            }

            // If the amount-mode list can't be loaded, the current mode is cleared, so create is
            // blocked until a mode is picked; AmtDecimalDigits is left as it was.
            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> removeTableIDs) {
                vMoneyWay.setText("");
                AmtCalcModeID="";
            }
        };
        task.execute();
    }
    public void getAccount()
    {
        // No failure handler here, so a failed load leaves the previously chosen account in place.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this,"spotsAccount",new String[]{Config.CompanyID}){
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> removeTableIDs) {
                showAccoSelect(table,getStr(R.string.m1_movereq_spots_accoTitle));
            }
        };
        task.execute();
    }
}
