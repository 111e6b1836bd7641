/*
 * Creates a new purchase bill header, or shows a stored one read-only. Bundle parameter 0 picks
 * the mode. "0" generates bill numbers, sets a ship date two days ahead and fetches defaults and
 * system parameters through label-based tasks. "1" reads a stored header by AppNo through
 * PurMasterDao and disables every input. Click handlers fill shared string fields (vendor, year,
 * season, currency, rate, operator, amount mode, price type) from pickers over fetched tables, and
 * a vendor or currency pick triggers further lookups. addPurMaster checks those fields, inserts
 * through the DAO and, on success, opens PurAddDetailAcitivity with the AppNo and system
 * parameters, then closes.
 */
package com.hk.bravarex.m2Pur;

import android.app.DatePickerDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.databinding.ActivityPurAddMasterBinding;
import com.hk.bravarex.db.PurMasterDao;
import com.hk.bravarex.ex.HKPopupMenu;
import com.hk.bravarex.ex.SelectWithTable;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;
import com.hk.calnovan.task.TaskGetTablesByLabel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Uses members inherited from BaseActivity such as activity, toast, getStr, gotoActivity and
 * getBundleParam.
 */
public class PurAddMasterAcitivity extends BaseActivity {

    /**
     * Assigned in onCreate before initMain runs, so every handler below can write to the form.
     */
    ActivityPurAddMasterBinding binding;
    /**
     * Created in both modes of initMain. It reads the stored header in view mode and inserts the
     * new one in addPurMaster.
     */
    PurMasterDao masterDao;
    /**
     * Only assigned in new mode. In view mode it stays null, so showDateSelect returns at once and
     * the ship-date picker does nothing.
     */
    Calendar shipCal;

    /**
     * Empty until a vendor is picked or loaded. While it is empty, addPurMaster refuses to save
     * and currencyClick skips the vendor-specific amount-mode lookup.
     */
    String vendCustID = "";
    String vendCustName = "";
    String yearNo = "";
    String seasonID = "";
    String seasonName = "";
    String currencyID = "";
    String currencyName = "";
    /**
     * Filled from the PurGetDefaultData row in initYear. getVendMsg falls back to the currency
     * pair, and the retail-price path of addPurMaster forces it.
     */
    String defaultYearNo = "";
    String defaultSeasonID = "";
    String defaultSeasonName = "";
    String defaultCurrencyID = "";
    String defaultCurrencyName = "";
    /**
     * These start values match the reset used by getVendMsg and by the retail path: rate "1" with
     * operator "*".
     */
    String exchangeRate = "1";
    String currencyOperator = "*";
    /**
     * amtCalcModeID, AmtCalcModeName, amtCalcMode, priceDecimalDigits and amtDecimalDigits are set
     * together by amtOnclick, getVendMsg and getAmtByCurrency. addPurMaster needs the ID, the mode
     * and both digit counts to be non-empty.
     */
    String amtCalcModeID = "";
    String AmtCalcModeName = "";
    String DefaultCurrencyID = "";
    String DefaultCurrencyName = "";
    String amtCalcMode = "";
    String priceDecimalDigits = "";
    String amtDecimalDigits = "";
    /**
     * "0" means retail price and "1" means buy price. It is set by initDefaultPrice and
     * addPurMaster.
     */
    String priceType = "";

    /**
     * Filled by getParas from system parameter rows. All of them except G0012 are forwarded to
     * PurAddDetailAcitivity. C0021 is parsed as an int and passed to Util.getRound with every
     * exchange rate.
     */
    String sysParaGc022 = "";
    String sysParaGc029 = "";
    String sysParaC0021 = "";
    String sysParaG0003 = "";
    String sysParaG0012 = "";
    String sysParaC0007 = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(
                this, R.layout.activity_pur_add_master);

        // Must run after the binding is set, because both modes write straight into binding views.
        initMain();
    }

    void initMain() {
        // "0" builds a new header and "1" shows a stored one. Any other value leaves the form as
        // inflated, with masterDao still null.
        String val = getBundleParam(0);
        if (val.equalsIgnoreCase("0")) {
            // initYear and getParas start lookups whose callbacks later overwrite year, season,
            // currency, price type and control states. Until they answer, the form shows only the
            // values set here.
            initYear();
            masterDao = new PurMasterDao(this);
            // The random AppNo is the key that later goes to PurAddDetailAcitivity and that view
            // mode passes to getByAppNo.
            binding.vAppNo.setText(Util.createRandomBillNo());
            // The manual bill number is the stock code followed by the current time, formatted by
            // Util.timeFormat2ManualBillNo.
            binding.vManualBillNo.setText(Comm.StockCode + Util.timeFormat2ManualBillNo(new Date()));
            binding.vExchangRate.setText(exchangeRate);
            binding.vStock.setText(Comm.StockName);

            //默认当前时间+2天
            shipCal = Calendar.getInstance();
            // For example, if today is the 10th the field shows the 12th, and shipCal keeps that
            // value as the date picker's starting point.
            shipCal.add(Calendar.DATE, 2);
            binding.vShipDate.setText(Util.timeFormatDateShort(shipCal.getTime()));

            getParas();
            // If sysParaG0003 is still empty here, the else branch of initDefaultPrice selects buy
            // price with priceType "1".
            initDefaultPrice();
        } else if (val.equalsIgnoreCase("1")) {
            // Parameter 1 carries the AppNo. Every field below comes from the first row returned
            // for the company, stock and AppNo.
            String appNo = getBundleParam(1);
            masterDao = new PurMasterDao(this);
            DataTable table = masterDao.getByAppNo(Config.CompanyID, Comm.StockID, appNo);
            binding.vAppNo.setText(table.rows.get(0).get("AppNo"));
            binding.vManualBillNo.setText(table.rows.get(0).get("ManualBillNo"));
            binding.vManualBillNo.setEnabled(false);
            binding.vFactoryNo.setText(table.rows.get(0).get("FactoryNo"));
            binding.vStock.setText(Comm.StockName);
            binding.vVend.setText(table.rows.get(0).get("ShortName"));
            binding.vRemark.setText(table.rows.get(0).get("Remark"));
            // The vendor and other selections are copied into the shared fields as well as shown,
            // since the rest of the class reads the fields and not the views.
            vendCustName = table.rows.get(0).get("ShortName");

            vendCustID = table.rows.get(0).get("VendCustID");
            binding.vShipDate.setText(table.rows.get(0).get("StartShipDate"));
            binding.vYear.setText(table.rows.get(0).get("YearNo"));
            yearNo = table.rows.get(0).get("YearNo");
            binding.vAmt.setText(table.rows.get(0).get("amtCalcModeName"));
            amtCalcModeID = table.rows.get(0).get("AmtCalcModeID");
            amtCalcMode = table.rows.get(0).get("amtCalcMode");
            AmtCalcModeName = table.rows.get(0).get("amtCalcModeName");
            binding.vSeason.setText(table.rows.get(0).get("SeasonName"));
            seasonID = table.rows.get(0).get("SeasonID");
            seasonName = table.rows.get(0).get("SeasonName");
            binding.vCurrency.setText(table.rows.get(0).get("currencyName"));
            currencyID = table.rows.get(0).get("currencyID");
            currencyName = table.rows.get(0).get("currencyName");
            binding.vExchangRate.setText(table.rows.get(0).get("exchangeRate"));
            exchangeRate = table.rows.get(0).get("exchangeRate");
            // "0" checks retail price and "1" checks buy price. Any other stored value leaves both
            // radios as inflated.
            if (table.rows.get(0).get("priceType").equalsIgnoreCase("0")) {
                binding.vRetailPrice.setChecked(true);
            } else if (table.rows.get(0).get("priceType").equalsIgnoreCase("1")) {
                binding.vBuyPrice.setChecked(true);
            }

            // Every input and the create button are disabled, so in this mode addPurMaster cannot
            // be reached from the button.
            binding.vManualBillNo.setEnabled(false);
            binding.vFactoryNo.setEnabled(false);
            binding.vVend.setEnabled(false);
            binding.vShipDate.setEnabled(false);
            binding.vAmt.setEnabled(false);
            binding.vYear.setEnabled(false);
            binding.vSeason.setEnabled(false);
            binding.vCurrency.setEnabled(false);
            binding.vExchangRate.setEnabled(false);
            binding.vRetailPrice.setEnabled(false);
            binding.vBuyPrice.setEnabled(false);
            binding.vRemark.setEnabled(false);
            binding.create.setEnabled(false);
        }
    }

    /**
     * Loads PurGetDefaultData for the company and uses its first row both as the saved defaults
     * and as the current year, season and currency. If the call fails or returns no row, nothing
     * changes, so these stay empty and addPurMaster will ask for them.
     */
    void initYear() {
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "PurGetDefaultData",
                new String[]{Config.CompanyID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {
                if (table != null && table.getRowsCount() > 0) {
                    defaultYearNo = table.rows.get(0).get("yearNo");
                    defaultSeasonName = table.rows.get(0).get("ShowValue");
                    defaultSeasonID = table.rows.get(0).get("seasonID");
                    defaultCurrencyID = table.rows.get(0).get("currencyID");
                    defaultCurrencyName = table.rows.get(0).get("CurrencyName");
                    binding.vYear.setText(defaultYearNo);
                    binding.vCurrency.setText(defaultCurrencyName);
                    binding.vSeason.setText(defaultSeasonName);

                    seasonName = defaultSeasonName;
                    seasonID = defaultSeasonID;
                    currencyID = defaultCurrencyID;
                    currencyName = defaultCurrencyName;
                    yearNo = defaultYearNo;

                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> msgList) {

            }
        };
        task.execute();
    }

    /**
     * Click handler that closes the screen without saving.
     */
    public void doFinish(View view) {
        finish();
    }

    /**
     * G0003 equal to "0" selects retail price. Every other value selects buy price, including the
     * empty string before getParas has answered.
     */
    void initDefaultPrice() {
        if (sysParaG0003.equalsIgnoreCase("0")) { //默认按零售价
            binding.vRetailPrice.setChecked(true);
            priceType = "0";
        } else {
            priceType = "1";
            binding.vBuyPrice.setChecked(true);
        }
    }

    /**
     * Loads all vendors for the company, keeps those whose comma-separated VendProperty contains
     * the item "1", "10" or "11", and shows them in a picker by VendCustCode and ShortName.
     */
    public void chooseVendClick(View view) {
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity,
                "PurGetVend", new String[]{Config.CompanyID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {
                // The filtered table reuses the source columns, so whole source rows can be added
                // unchanged.
                DataTable vendTable = new DataTable(table.columns);
                for (int i = 0; i < table.getRowsCount(); i++) {
                    // Whole items are compared, not substrings. For example, "2,10" splits into
                    // "2" and "10" and matches on "10", while "12" stays one item and matches
                    // nothing.
                    String[] arr = table.rows.get(i).get("VendProperty").split(",");
                    for (int j = 0; j < arr.length; j++) {
                        if ((arr[j].equalsIgnoreCase("1") || (arr[j].equalsIgnoreCase("10") ||
                                arr[j].equalsIgnoreCase("11")))) {
                            vendTable.addRow(table.rows.get(i));
                            // The break adds a row only once, even when several items match, as
                            // with "1,11".
                            break;
                        }
                    }
                }
                // If no vendor passes the filter, no picker opens and the user gets no message.
                if (vendTable.getRowsCount() > 0) {
                    SelectWithTable vendSelect = new SelectWithTable(PurAddMasterAcitivity.this, vendTable, "",
                            "VendCustCode", "ShortName") {
                        @Override
                        public void onItemClick(DataRow dr, String id, String code, String name) {

                            vendCustID = dr.get("VendCustID");
                            binding.vVend.setText(name + "");
                            // Picking a vendor reloads currency, amount mode and rate from that
                            // vendor's defaults.
                            getVendMsg(dr.get("VendCustID"));
                            vendCustName = name;
                        }
                    };
                    vendSelect.show();
                }
            }

        };
        task.execute();
    }

    public void shipDateClick(View view) {

        showDateSelect(this, binding.vShipDate, shipCal);
    }

    /**
     * Seeds a DatePickerDialog from c and, on confirm, writes the date back into c and into the
     * view. Because c is the shared shipCal, the next open starts at the last chosen date.
     * Calendar and the dialog both count months from zero, so the values pass through with no
     * offset.
     */
    protected void showDateSelect(Context context, final TextView view, final Calendar c) {
        if (c == null) return;
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                view.setText(Util.timeFormatDateShort(c.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * The result holds several tables. Row 0 of ds[0] has the vendor's currency and amount-mode
     * columns, and row 0 of ds[1] has the rate in column 0 and the operator in column 1.
     */
    void getVendMsg(String vendCustID) {
        TaskGetTablesByLabel task = new TaskGetTablesByLabel(activity,
                "PurGetVendDefault", new String[]{Config.CompanyID, vendCustID}) {
            @Override
            public void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg, ArrayList<String> msgList) {

                // Clearing only amtCalcModeID and its name is enough for addPurMaster to demand a
                // new amount mode, even though amtCalcMode and the digit counts keep their old
                // values.
                if (!isAsk) { //未查询到相关币种---按默认币种显示
                    currencyID = defaultCurrencyID;
                    currencyName = defaultCurrencyName;
                    binding.vCurrency.setText(defaultCurrencyName);
                    amtCalcModeID = "";
                    AmtCalcModeName = "";
                    binding.vAmt.setText("");
                    exchangeRate = "1";
                    binding.vExchangRate.setText(exchangeRate);
                    currencyOperator = "*";
                } else {
                    currencyID = ds[0].rows.get(0).get("CurrencyID");
                    currencyName = ds[0].rows.get(0).get("CurrencyName");
                    binding.vCurrency.setText(ds[0].rows.get(0).get("CurrencyName"));
                    amtCalcModeID = ds[0].rows.get(0).get("AmtCalcModeID");
                    amtCalcMode = ds[0].rows.get(0).get("AmtCalcMode");
                    priceDecimalDigits = ds[0].rows.get(0).get("PriceDecimalDigits");
                    amtDecimalDigits = ds[0].rows.get(0).get("AmtDecimalDigits");
                    AmtCalcModeName = ds[0].rows.get(0).get("AmtCalcModeName");
                    binding.vAmt.setText(ds[0].rows.get(0).get("AmtCalcModeName"));
                    // The rate text is parsed as a double and passed to Util.getRound with
                    // sysParaC0021 parsed as an int. C0021 must already hold an integer string
                    // from getParas, because Integer.parseInt throws on anything else, ""
                    // included.
                    exchangeRate = (Util.getRound(Double.parseDouble(ds[1].rows.get(0)
                            .get(0)), Integer.parseInt(sysParaC0021)) + "");
                    binding.vExchangRate.setText(exchangeRate);
                    currencyOperator = ds[1].rows.get(0).get(1);
                    Log.e("1", "" + ds[1].toJson());
                }

            }
        };
        task.execute();
    }

    /**
     * Lists the company's amount modes. A choice sets the whole amount-mode group at once, which
     * is exactly what addPurMaster checks.
     */
    public void amtOnclick(View view) {

        TaskGetTableByLabel task = new TaskGetTableByLabel(activity,
                "PurGetAmt", new String[]{Config.CompanyID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {
                SelectWithTable select = new SelectWithTable(activity, table, "",
                        "AmtCalcModeCode", "AmtCalcModeName") {
                    @Override
                    public void onItemClick(DataRow dr, String id, String code, String name) {

                        amtCalcModeID = dr.get("AmtCalcModeID");
                        binding.vAmt.setText(name);
                        AmtCalcModeName = name;
                        amtCalcMode = dr.get("AmtCalcMode");
                        priceDecimalDigits = dr.get("PriceDecimalDigits");
                        amtDecimalDigits = dr.get("AmtDecimalDigits");
                    }
                };
                select.show();
            }
        };
        task.execute();

    }

    public void yearClick(View view) {
        //当前年份前五年至后四年
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        final ArrayList<String> yearArray = new ArrayList<>();
        // The upper bound is exclusive, so year Y yields ten entries, Y-5 through Y+4. The list is
        // final so the callback can index it by the picked position.
        for (int i = nowYear - 5; i < nowYear + 5; i++) {
            yearArray.add(i + "");
        }
        HKPopupMenu hm = new HKPopupMenu(activity, "", yearArray) {
            @Override
            public void onItemClick(int position) {
                yearNo = yearArray.get(position);
                binding.vYear.setText(yearArray.get(position));
            }
        };
        hm.show();
    }

    /**
     * Lists the company's seasons. A pick sets both seasonID and seasonName, which addPurMaster
     * checks and saves.
     */
    public void seasonClick(View view) {
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity,
                "AllSeason", new String[]{Config.CompanyID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {

                SelectWithTable select = new SelectWithTable(activity, table, "",
                        "SeasonCode", "SeasonName") {
                    @Override
                    public void onItemClick(DataRow dr, String id, String code, String name) {

                        seasonID = dr.get("SeasonID");
                        seasonName = name;
                        binding.vSeason.setText(name);
                    }
                };
                select.show();
            }
        };
        task.execute();

    }


    /**
     * Lists every currency, since the task gets no parameters. A pick sets the currency and
     * reloads its exchange rate, and reloads the amount mode only once a vendor has been chosen.
     */
    public void currencyClick(View view) {

        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "PurGetCurrency"
                , new String[]{}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {

                HKSelect4Table select = new HKSelect4Table(activity, table, "CurrencyCode", "CurrencyName") {
                    @Override
                    public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
                        currencyID = dr.get("CurrencyID");
                        currencyName = name;
                        binding.vCurrency.setText(name);
                        getExchangeRate(currencyID);
                        if (!vendCustID.equalsIgnoreCase("")) {
                            getAmtByCurrency(currencyID, vendCustID);
                        }
                    }

                    @Override
                    protected void onRefresh() {

                    }

                    @Override
                    protected void setVisibility4vClear() {
                        // isVisibility is set before super.setVisibility4vClear() runs, so the
                        // parent method reads false.
                        isVisibility = false;
                        super.setVisibility4vClear();
                    }
                };
                select.show();
            }
        };
        task.execute();

    }

    /**
     * Arguments start with the vendor and then the currency, not the company as in the other
     * lookups. On failure or no data, all five amount-mode fields are cleared and the field is
     * blanked, so saving stays blocked until a mode is picked.
     */
    void getAmtByCurrency(String currencyID, String vendCustID) {
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "PurGetAmtByCurrency",
                new String[]{vendCustID, currencyID, Config.CompanyID}) {
            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> msgList) {
                amtCalcModeID = "";
                AmtCalcModeName = "";
                amtCalcMode = "";
                priceDecimalDigits = "";
                amtDecimalDigits = "";
                binding.vAmt.setText(AmtCalcModeName);
            }

            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {
                // Only the first matching row is used.
                DataRow dr = table.rows.get(0);
                amtCalcModeID = dr.get("AmtCalcModeID");
                AmtCalcModeName = dr.get("AmtCalcModeName");
                amtCalcMode = dr.get("AmtCalcMode");
                priceDecimalDigits = dr.get("PriceDecimalDigits");
                amtDecimalDigits = dr.get("AmtDecimalDigits");
                binding.vAmt.setText(AmtCalcModeName);
            }
        };
        task.execute();
    }

    /**
     * Column 0 of the first row is the rate and column 1 is the operator. This subclass has no
     * failure override, so on failure or no data the previous rate and operator stay in place.
     */
    void getExchangeRate(String currID) {
        TaskGetTableByLabel task = new TaskGetTableByLabel(activity,
                "PurGetExchangeRate", new String[]{Config.CompanyID, currID}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {
                // Same Util.getRound call as in getVendMsg, with the same need for an integer in
                // sysParaC0021.
                exchangeRate = (Util.getRound(Double.parseDouble(table.rows.get(0).get(0)),
                        Integer.parseInt(sysParaC0021)) + "");
                currencyOperator = table.rows.get(0).get(1);
                binding.vExchangRate.setText(exchangeRate);
            }
        };
        task.execute();
    }

    /**
     * The checks run in order and only the first missing value is reported: vendor, amount mode
     * (ID, mode and both digit counts), year, season, then currency.
     */
    public void addPurMaster(View view) {
        if (vendCustID.equalsIgnoreCase("")) {
            toast("供应商不可为空");
        } else if (amtCalcModeID.equalsIgnoreCase("") ||
                amtCalcMode.equalsIgnoreCase("") ||
                priceDecimalDigits.equalsIgnoreCase("") ||
                amtDecimalDigits.equalsIgnoreCase("")) {
            toast("金额计算方式不可为空");
        } else if (yearNo.equalsIgnoreCase("")) {
            toast("年份不可为空");
        } else if (seasonID.equalsIgnoreCase("")) {
            toast("季节不可为空");
        } else if (currencyID.equalsIgnoreCase("")) {
            toast("货币不可为空");
        } else {
            // Retail price needs confirmation first. On OK, currency, operator and rate are forced
            // to the default currency with "*" and "1" before inserting, whatever was selected
            // before.
            if (binding.vRetailPrice.isChecked()) {
                new HKDialog2(PurAddMasterAcitivity.this, "使用零售价时仅能使用" + defaultCurrencyName + "结算，是否继续？") {
                    @Override
                    protected void onBtnOKClick() {
                        currencyID = defaultCurrencyID;
                        currencyOperator = "*";
                        currencyName = defaultCurrencyName;
                        binding.vCurrency.setText(currencyName);
                        priceType = "0";
                        exchangeRate = "1";
                        // A negative result from doInsert counts as failure and keeps the form
                        // open. Otherwise the detail screen gets the AppNo followed by Gc022,
                        // Gc029, C0021, G0003 and C0007 in that order, and this screen closes.
                        if (masterDao.doInsert("" + getStr(binding.vAppNo), "",
                                Config.CompanyID, "", "" + getStr(binding.vManualBillNo),
                                "" + getStr(binding.vFactoryNo),
                                Util.timeFormat2(new Date()), vendCustID, Comm.StockID,
                                yearNo, seasonID, amtCalcModeID,
                                getStr(binding.vShipDate), vendCustName, amtCalcMode, priceDecimalDigits,
                                amtDecimalDigits, currencyOperator, priceType, binding.vShipDate.getText().toString(),
                                seasonName, currencyID, currencyName, exchangeRate, AmtCalcModeName, binding.vRemark.getText().toString()) < 0) {
                            toast("插入失败");
                        } else {
                            gotoActivity(PurAddDetailAcitivity.class, new String[]{binding.vAppNo.getText().toString(),
                                    sysParaGc022, sysParaGc029, sysParaC0021, sysParaG0003, sysParaC0007});
                            finish();
                        }
                    }
                }.show();
            } else if (binding.vBuyPrice.isChecked()) {
                // Buy price saves immediately with the currently selected currency, rate and
                // operator.
                priceType = "1";
                if (masterDao.doInsert("" + getStr(binding.vAppNo), "",
                        Config.CompanyID, "", "" + getStr(binding.vManualBillNo),
                        "" + getStr(binding.vFactoryNo),
                        Util.timeFormat2(new Date()), vendCustID, Comm.StockID,
                        yearNo, seasonID, amtCalcModeID,
                        getStr(binding.vShipDate), vendCustName,
                        amtCalcMode, priceDecimalDigits, amtDecimalDigits,
                        currencyOperator, priceType,
                        binding.vShipDate.getText().toString(), seasonName,
                        currencyID, currencyName, exchangeRate, AmtCalcModeName, binding.vRemark.getText().toString()) < 0) {
                    toast("插入失败");
                } else {
                    gotoActivity(PurAddDetailAcitivity.class, new String[]{binding.vAppNo.getText().toString(),
                            sysParaGc022, sysParaGc029, sysParaC0021, sysParaG0003, sysParaC0007});
                    finish();
                }
            }
            // Runs right after either branch. Because initDefaultPrice and the buy branch store
            // "0" or "1", the message appears only while priceType is still empty.
            if (priceType.equalsIgnoreCase("")) {
                toast("请选择拟购价或零售价");
            }
        }
    }

    /**
     * 获取系统参数
     */
    void getParas() {

        // The codes travel as one quoted, comma-separated string in a single task argument.
        String params = "'Gc022','Gc029','C0021','G0003','G0012','C0007'";

        TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "PurGetParams",
                new String[]{Config.CompanyID, params}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> msgList) {
                // Each row's SysParaCode decides which field receives SysParaValue. Unknown codes
                // are ignored, and a repeated code keeps its last value.
                for (int i = 0; i < table.getRowsCount(); i++) {
                    if (table.rows.get(i).get("SysParaCode").equalsIgnoreCase("Gc022")) {
                        sysParaGc022 = table.rows.get(i).get("SysParaValue");
                    } else if (table.rows.get(i).get("SysParaCode").equalsIgnoreCase("Gc029")) {
                        sysParaGc029 = table.rows.get(i).get("SysParaValue");
                    } else if (table.rows.get(i).get("SysParaCode").equalsIgnoreCase("C0021")) {
                        sysParaC0021 = table.rows.get(i).get("SysParaValue");
                    } else if (table.rows.get(i).get("SysParaCode").equalsIgnoreCase("G0003")) {
                        sysParaG0003 = table.rows.get(i).get("SysParaValue");
                    } else if ("G0012".equalsIgnoreCase(table.rows.get(i).get("SysParaCode"))) {
                        sysParaG0012 = table.rows.get(i).get("SysParaValue");
                    } else if ("C0007".equalsIgnoreCase(table.rows.get(i).get("SysParaCode"))) {
                        sysParaC0007 = table.rows.get(i).get("SysParaValue");
                    }
                    //零售价，拟购价
                    if (sysParaGc029.equalsIgnoreCase("0")) {
                        binding.vBuyPrice.setEnabled(false);
                        binding.vRetailPrice.setEnabled(false);
                    }
                    if (sysParaG0012.equalsIgnoreCase("0")) {
                        binding.vAmt.setEnabled(false);
                    } else {
                        if (sysParaG0012.equalsIgnoreCase("0")) {
                            binding.vAmt.setEnabled(false);
                        }
                    }
                }
                // The default price type follows G0003 once it has arrived.
                initDefaultPrice();
            }
        };
        task.execute();
    }

}
