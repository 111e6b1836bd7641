/*
 * Header form for a new sales order. Each selectable field opens a lookup dialog when tapped. The
 * dialog is built on the first tap and reused after that. Its callback stores the chosen id in an
 * m*ID field and shows the name in the matching view. CreateSalOrderBillActivity later reads those
 * fields and views in its check. The year list is built locally instead of being fetched.
 */
package com.hk.bravarex.m3salorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.R;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.HKSelect4TableTask;

import java.util.Calendar;
import java.util.Date;

public class CreateSalOrderBillFragment1 extends BaseFragment implements
		View.OnClickListener {
	EditText vBillNo;
	TextView vStock, vBillDate, vCustomer, vCalculateType, vPersonnel,
			vCountType, vYear, vSeason;
	/**
	 * Ids of the chosen lookup entries. Each is set only in the callback that also fills its view,
	 * so a non-empty view means the id was set at the same time.
	 */
	String mStockID, mCustomerID, mAmtcalcModeID, mPersonnelID,
			mAccountTypeID, mSeasonID;
	HKSelect4TableTask stockSelect, customerSelect, amtcalcModeSelect,
			personnelSelect, accountTypeSelect, seasonSelect;
	HKSelect4Table yearSelect;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vMain = inflater.inflate(R.layout.m3_create_salorder_bill_info,
				container, false);
		activity = this.getActivity();
		res = getResources();

		vBillNo = (EditText) findViewById(R.id.m3_create_salorder_bill_BillNo);
		vStock = (TextView) findViewById(R.id.m3_create_salorder_bill_Stock);
		vBillDate = (TextView) findViewById(R.id.m3_create_salorder_bill_BillDate);
		vCustomer = (TextView) findViewById(R.id.m3_create_salorder_bill_Customer);
		vCalculateType = (TextView) findViewById(R.id.m3_create_salorder_bill_CalculateType);
		vPersonnel = (TextView) findViewById(R.id.m3_create_salorder_bill_Personnel);
		vCountType = (TextView) findViewById(R.id.m3_create_salorder_bill_CountType);
		vYear = (TextView) findViewById(R.id.m3_create_salorder_bill_Year);
		vSeason = (TextView) findViewById(R.id.m3_create_salorder_bill_Season);

		vStock.setOnClickListener(this);
		vCustomer.setOnClickListener(this);
		vCalculateType.setOnClickListener(this);
		vPersonnel.setOnClickListener(this);
		vCountType.setOnClickListener(this);
		vYear.setOnClickListener(this);
		vSeason.setOnClickListener(this);

		// The bill date gets today's date and has no click listener, so it cannot be changed here.
		vBillDate.setText(Util.timeFormatDateShort(new Date()));
		initYear();
		return vMain;
	}

	DataTable YearTable;

	/**
	 * Builds a one-column table of five years, starting with the current one. If the year is Y,
	 * the rows are Y, Y+1, Y+2, Y+3 and Y+4. Each row holds its year as text.
	 */
	private void initYear() {
		YearTable = new DataTable();
		String[] col = { "year" };
		YearTable.setColumns(col);
		for (int i = 0; i < 5; i++) {
			final DataRow row = new DataRow(YearTable);
			row.clear();
			final Calendar calendar = Calendar.getInstance();
			// The int addition runs before the string concatenation, so the result is the year's
			// sum as text. For example, Y plus 2 gives the number Y+2, not Y followed by "2".
			row.add(calendar.get(Calendar.YEAR) + i + "");
			YearTable.addRow(row);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tappable header view maps to its own lookup; views without a case, such as the bill
		// date, do nothing.
		switch (v.getId()) {
		case R.id.m3_create_salorder_bill_Stock:
			showStockSelect();
			break;
		case R.id.m3_create_salorder_bill_Customer:
			showCustomerSelect();
			break;
		case R.id.m3_create_salorder_bill_CalculateType:
			showAmtcalcModeSelect();
			break;
		case R.id.m3_create_salorder_bill_Personnel:
			showPersonnelSelect();
			break;
		case R.id.m3_create_salorder_bill_CountType:
			showAccountTypeSelect();
			break;
		case R.id.m3_create_salorder_bill_Year:
			showYearSelect();
			break;
		case R.id.m3_create_salorder_bill_Season:
			showSeasonSelect();
			break;
		}

	}

	private void showCustomerSelect() {
		// Built only on the first tap and then kept, so later taps show the same dialog. The
		// company id is the one parameter, and the dialog reads the VendCustID and VendCustName
		// columns as id and name.
		if (customerSelect == null) {
			customerSelect = new HKSelect4TableTask(activity, this
					.getResStr(R.string.m2_salorder_selectcust),
					"SalShip_GetCustomerList",
					new String[] { Config.CompanyID }, "VendCustID",
					"VendCustName", true) {

				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
						String name) {
					mCustomerID = id;
					vCustomer.setText(name);
				}
			};
		}
		customerSelect.show();
	}

	private void showStockSelect() {
		// Same lazy pattern as the customer lookup, reading the StockID and StockName columns.
		if (stockSelect == null) {
			stockSelect = new HKSelect4TableTask(activity, this
					.getResStr(R.string.m2_salorder_selectstock),
					"SalShip_GetStockList",
					new String[] { Config.CompanyID }, "StockID", "StockName",
					true) {

				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
						String name) {
					mStockID = id;
					vStock.setText(name);
				}
			};
		}
		stockSelect.show();
	}

	private void showPersonnelSelect() {
		// Same lazy pattern, reading the PersonnelID and PersonnelName columns.
		if (personnelSelect == null) {
			personnelSelect = new HKSelect4TableTask(activity, this
					.getResStr(R.string.m2_salorder_selectpersonal),
					"SalOrder_GetPersonnelList",
					new String[] { Config.CompanyID }, "PersonnelID",
					"PersonnelName", true) {

				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
						String name) {
					mPersonnelID = id;
					vPersonnel.setText(name);
				}
			};
		}
		personnelSelect.show();
	}

	private void showSeasonSelect() {
		// Unlike the other lookups, this one passes an empty parameter array, with no company id.
		if (seasonSelect == null) {
			seasonSelect = new HKSelect4TableTask(activity, this
					.getResStr(R.string.m2_salorder_selectseason),
					"SalOrder_GetSeasonList",
					new String[] {}, "SeasonID", "SeasonName", true) {

				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
						String name) {
					mSeasonID = id;
					vSeason.setText(name);
				}
			};
		}
		seasonSelect.show();
	}

	private void showAmtcalcModeSelect() {
		// Same lazy pattern, reading the AmtCalcModeID and AmtCalcModeName columns.
		if (amtcalcModeSelect == null) {
			amtcalcModeSelect = new HKSelect4TableTask(activity, this
					.getResStr(R.string.m2_salorder_selectamtcalcMode),
					"SalOrder_GetAmtCalcModeList",
					new String[] { Config.CompanyID }, "AmtCalcModeID",
					"AmtCalcModeName", true) {

				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
						String name) {
					mAmtcalcModeID = id;
					vCalculateType.setText(name);
				}
			};
		}
		amtcalcModeSelect.show();
	}

	private void showAccountTypeSelect() {
		// Same lazy pattern, reading the AccountID and AccountName columns.
		if (accountTypeSelect == null) {
			accountTypeSelect = new HKSelect4TableTask(activity, this
					.getResStr(R.string.m2_salorder_selectaccountType),
					"SalOrder_GetAccountType",
					new String[] { Config.CompanyID }, "AccountID",
					"AccountName", true) {

				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
						String name) {
					mAccountTypeID = id;
					vCountType.setText(name);
				}
			};
		}
		accountTypeSelect.show();
	}

	private void showYearSelect() {
		// Lists YearTable, which is built in onCreateView, using "year" as the display column. The
		// callback keeps no id; the activity reads the year back as text from vYear. onRefresh is
		// left empty, so nothing is reloaded.
		if (yearSelect == null) {
			yearSelect = new HKSelect4Table(activity, this
					.getResStr(R.string.m2_salorder_selectyear), YearTable,
					null, "year") {
				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id,
						String name) {
					vYear.setText(name);
				}

				@Override
				protected void onRefresh() {

				}
			};
		}
		yearSelect.show();
	}
}
