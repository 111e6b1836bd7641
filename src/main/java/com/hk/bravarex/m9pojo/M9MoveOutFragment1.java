/*
 * Runs a point-of-sale checkout screen: Enter in the barcode field looks the item up on the server
 * through a label-named task, the first returned row is put at the top of the static cart table
 * dt, and Sum writes the piece count, the rounded total and the points total into the header
 * views. A member card typed into et_vip goes through GetVipInfo, GetVipInfoTest and
 * VIPVailDatetest in turn; once the card is in date and the user confirms, the member's discount
 * and integral settings are saved in UtilPre, and every later barcode lookup sends them back to
 * the server. Applying a member, or a password-checked member discount, to a non-empty cart
 * empties the cart after confirmation. A header toggle switches rows between display and edit
 * mode, where quantity, price and deletion act on the row's DataRow directly. Settlement submits
 * the cart as a JSON array under CheckBigShopMaterialQty and then tran passes the totals to
 * CashierActivity.
 */
package com.hk.bravarex.m9pojo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hk.bravarex.BaseFragment;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.ex.HKDialogInputText;
import com.hk.bravarex.m8printlabel.IPrinterOpertion;
import com.hk.bravarex.m9Dialog.MenuDialog;
import com.hk.bravarex.m9POS.CashierActivity;
import com.hk.bravarex.m9POS.GoodsDetailActivity;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.adapter.CommonAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Arith;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;
import com.hk.calnovan.task.TaskGetTablesByLabel;
import com.hk.calnovan.task.TaskSubmitTableByLabel;
import com.hk.calnovan.task.TaskSubmitTablesByLabel;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

/**
 * Acts as its own click, item-click and item-long-click listener, so the header buttons, the
 * settlement button and every list row are dispatched through the methods of this instance.
 */
public class M9MoveOutFragment1 extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Edit-mode flag read by each row binding; true shows the quantity, price and delete controls,
	 * false shows the read-only price, quantity and discount.
	 */
	boolean isVis = false;
	CommonAdapter adapterScan;
	/**
	 * Cart rows shown by the list. It is static and is replaced wholesale by
	 * GoodsDetailActivity.dt when that screen returns, so other screens can read and swap it.
	 */
	public static DataTable dt;
	/**
	 * Snapshot of the cart reference, set each time ToJsonArray runs.
	 */
	public static DataTable dataTable;
	/**
	 * Holds the multi-row card lookup result while MenuDialog is open, because the intent carries
	 * only an empty bundle.
	 */
	public static DataTable viptable;
	/**
	 * Result table of the last GetVipInfoTest; clearvip reads RemainIntegral from its first row,
	 * so a member lookup must have succeeded first.
	 */
	DataTable dt2;
	/**
	 * Table from the CheckVipPromQty lookup; it starts empty and is replaced only when that lookup
	 * returns a first row.
	 */
	DataTable promtable = new DataTable();
	/**
	 * Set in iniView so static callers can reach the live fragment.
	 */
	public static M9MoveOutFragment1 instance;
	ListView list;
	TextView tv_scan;
	EditText Barcode;
	Button m9_choose_discount;
	public static IPrinterOpertion myOpertion;
	Button btnaaaa;
	String time;
	TextView Time_Show, BillNo_Show, tv_show_price;
	EditText et_vip;
	TextView VIP_show, VIP_show1;
	/**
	 * JSON form of the cart from the last CheckBigShopMaterialQty call, kept static for other
	 * screens to read.
	 */
	public static JSONArray array;
	TextView bt_header_right, bt_header_true, tv_count,
			tv_settlement, tv_show_Integral, PromotionID, Discount,
			PromotionName, balaPrice, qty, qty1, qty_add, qty_sub, Title, show_Discount;
	EditText balaPrice_input;
	ImageView tv_commodity_delete;
	Button btn_update, btn_update1;
	TextView qty_show_num;
	LinearLayout promotion_show;
	/**
	 * Defaults used only until iniView overwrites both from M9SysPara; with these values iniPara
	 * would hide the discount button.
	 */
	String V2004 = "0";
	String V2015 = "2";

	/**
	 * Second table returned by GetVipInfoTest; GetCardIntegralRate checks only its first row.
	 */
	DataTable cardIntegralRate;
	
	int flag = 0;

	/**
	 * Standard fragment factory: the content string travels in the arguments bundle so it survives
	 * fragment recreation.
	 */
	public static M9MoveOutFragment1 newInstance(String content) {
		Bundle args = new Bundle();
		args.putString("content", content);
		M9MoveOutFragment1 tabContentFragment = new M9MoveOutFragment1();
		tabContentFragment.setArguments(args);
		return tabContentFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must be inflated into vMain before iniView, because iniView looks every view
		// up from it.
		vMain = inflater.inflate(R.layout.m9_pos_main, container,
				false);

		// iniView creates a new empty dt, which GetDataToAdapter below binds to the list, so this
		// call has to come first.
		iniView();

		// Asks the server for the time with argument "23" and shows row 0's date1 in Time_Show
		// when it arrives.
		GetTime("23");
		GetBillNo();
		// Resets every stored member value to "no member": empty IDs, discounts of 1.0000 and zero
		// integral settings. initAdapter sends these to the server with each scan, so a new screen
		// never prices items with an earlier member's card.
		UtilPre.save(getActivity(), UtilPre.Str.VIPNO, "");
		UtilPre.save(getActivity(), UtilPre.Str.VIPCode, "");
		UtilPre.save(getActivity(), UtilPre.Str.VIPDiscount, "1.0000");
		UtilPre.save(getActivity(), UtilPre.Str.VIPDiscountold, "1.0000");
		UtilPre.save(getActivity(), UtilPre.Str.orgDiscount, "1.0000");
		UtilPre.save(getActivity(), UtilPre.Str.CardTypeID, "");
		UtilPre.save(getActivity(), UtilPre.Str.BrithDay, "");

		UtilPre.save(getActivity(), UtilPre.Str.IsHighestPriority, "false");
		UtilPre.save(getActivity(), UtilPre.Str.IsIntegralRatePrior, "false");
		UtilPre.save(getActivity(), UtilPre.Str.IntegralRate, "0");
		UtilPre.save(getActivity(), UtilPre.Str.IntegralRateType, "0");
		UtilPre.save(getActivity(), UtilPre.Str.MinIntegralPOSDiscount, "0");
		UtilPre.save(getActivity(), UtilPre.Str.IntegralExpType, "0");
		UtilPre.save(getActivity(), UtilPre.Str.CardID, "");
		UtilPre.save(getActivity(), UtilPre.Str.CustomerID, "");

		// Builds the adapter over dt.rows itself, so later adds and removes on dt.rows show up
		// after a notify call.
		GetDataToAdapter(dt);
		if (adapterScan != null) {
			adapterScan.notifyDataSetChanged();
		}
		// Must run after iniView, which loads V2004 and V2015 from the system parameters.
		iniPara();
		return vMain;

	}

	/**
	 * Shows the member discount button only when V2004, V2015 and V2024 are all "1"; any other
	 * combination hides it.
	 */
	public void iniPara() {

		if (V2004.equalsIgnoreCase("1")) {
			if (V2015.equalsIgnoreCase("1")) {
				if (M9SysPara.getPara("V2024").equalsIgnoreCase("1")) {
					m9_choose_discount.setVisibility(View.VISIBLE);
				} else {
					m9_choose_discount.setVisibility(View.GONE);
				}
			} else {
				m9_choose_discount.setVisibility(View.GONE);
			}
		} else {
			m9_choose_discount.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the header views and wires the listeners. Creating a new dt here means every new
	 * view starts with an empty cart.
	 */
	public void iniView() {
		list = (ListView) vMain.findViewById(R.id.list);
		dt = new DataTable();
		Barcode = (EditText) findViewById(R.id.Barcode);
		tv_show_Integral = (TextView) findViewById(R.id.tv_show_Integral);
		Title = (TextView) findViewById(R.id.m9_tranmaster_Title);
		bt_header_right = (TextView) findViewById(R.id.bt_header_right);
		bt_header_true = (TextView) findViewById(R.id.bt_header_true);
		tv_settlement = (TextView) findViewById(R.id.tv_settlement);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_show_price = (TextView) findViewById(R.id.tv_show_price);
		Time_Show = (TextView) findViewById(R.id.Time_Show);
		BillNo_Show = (TextView) findViewById(R.id.BillNo_Show);
		tv_scan = (TextView) findViewById(R.id.tv_scan);
		et_vip = (EditText) findViewById(R.id.et_vip);
		VIP_show = (TextView) findViewById(R.id.VIP_show);
		VIP_show1 = (TextView) findViewById(R.id.VIP_show1);
		m9_choose_discount = (Button) findViewById(R.id.m9_choose_discount);
		btnaaaa = (Button) findViewById(R.id.btnaaaa);
		instance = this;
		bt_header_right.setOnClickListener(this);
		bt_header_true.setOnClickListener(this);
		m9_choose_discount.setOnClickListener(this);
		tv_settlement.setOnClickListener(this);
		btnaaaa.setOnClickListener(this);
		Barcode.setOnKeyListener(onKey);
		et_vip.setOnKeyListener(onKey1);
		list.setOnItemLongClickListener(this);
		list.setOnItemClickListener(this);
		
		// Overwrites the field defaults; iniPara reads these values next.
		V2004 = M9SysPara.getPara("V2004");
		V2015 = M9SysPara.getPara("V2015");

	}

	/** 会员条形码回车 */
	View.OnKeyListener onKey1 = new View.OnKeyListener() {

		// Enter in the member field: an empty field beeps an error, and any other text starts the
		// member lookup chain with the trimmed card code. Returning true stops Enter from reaching
		// the field.
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {

				if (et_vip.getText().toString().equalsIgnoreCase("")) {
					toast(getResStr(R.string.m9_printlabel_VIPInput_Null));
					HKBaseActivity.playError();
				} else {
					GetVipInfo(et_vip.getText().toString().trim());
				}
				return true;
			}
			return false;
		}
	};
	/** 商品条形码回车 */
	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter-down sends the trimmed barcode to the item lookup, with "0" as the JoinQty
			// argument, and consumes the key.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {

				String JoinQty = "0";
				initAdapter(Barcode.getText().toString().trim(), JoinQty);
				return true;
			}

			// On Enter-up the barcode text is selected again so the next scan replaces it instead
			// of appending. This branch returns false, so the key-up still goes on to the field.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {

				Barcode.requestFocus();
				Selection.selectAll(Barcode.getText());
			}
			return false;
		}
	};

	/** 收到 msgKey1 时重新选中商品条形码 */
	private static final int msgKey1 = 1;
	/**
	 * Posting msgKey1 from anywhere refocuses the barcode field and selects its text; other
	 * message codes are ignored.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case msgKey1:
				Barcode.requestFocus();
				Selection.selectAll(Barcode.getText());
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Loads the member's promotion-quantity table for the member stored under VIPNO. A failed or
	 * empty result leaves promtable as it was.
	 */
	private void ini() {
		TaskGetTableByLabel task = new TaskGetTableByLabel(getActivity(),
				"CheckVipPromQty", new String[] { Config.CompanyID,
						UtilPre.get(getActivity(), UtilPre.Str.VIPNO), "0",
						UtilPre.get(getActivity(), UtilPre.Str.ShopID) }) {

			@Override
			protected void onTaskSuccessAndHaveData(DataTable table,
					boolean isAsk, String msg, ArrayList<String> list) {

				if (!DataTable.isNull(table)) {
					DataRow dr = table.selectFrist("list", "");
					if (dr != null) {
						promtable = table;

					}
				}
			}

			@Override
			protected void onTaskFailOrNoData(boolean isSuccess, String msg,
					ArrayList<String> list) {

			}
		};
		task.execute();
	}

	/** 第一次扫描 */
	private void GetVipInfo(String VIPCode) {
		// First member step: looks the code up for this company and shop. One row goes straight to
		// GetVipInfoTest. Several rows whose first column is "Mast" open MenuDialog so the user
		// can pick a card, and the choice comes back in onActivityResult with request code 1. In
		// any other case cell (0,0) is shown as a toast and the field goes back to the last
		// accepted card code.
		TaskGetTableByLabel task = new TaskGetTableByLabel(getActivity(),
				"GetVIPInfo", new String[] { Config.CompanyID,
						UtilPre.get(getActivity(), UtilPre.Str.ShopID), VIPCode }) {

			@Override
			protected void onTaskSuccessAndHaveData(DataTable table,
					boolean isAsk, String msg, ArrayList<String> list) {
				if (!DataTable.isNull(table)) {
					
					if(table.getRowsCount()>0){
						DataRow dr = table.selectFrist("list", "");
						
						System.out.println(dr.getColumns().get(0)+ "------------------");
						System.out.println("table.getRowsCount" + table.getRowsCount());
						if (dr != null) {
							if (table.getRowsCount() == 1) {
								DataRow drBIll = table.getRows().get(0);
								GetVipInfoTest(drBIll.get("CardCode"),
												drBIll.get("CompanyID"),
												drBIll.get("IsGroupCard"),
												drBIll.get("CardTypeID"));
							} else if (table.getRowsCount() > 1
									&& dr.getColumns().get(0)
											.equalsIgnoreCase("Mast")) {
								// The picker reads its rows from the static viptable, so viptable
								// must be set before the activity starts.
								Intent intent = new Intent(getActivity(),
										MenuDialog.class);
								Bundle bundle = new Bundle();
								viptable = table;
								intent.putExtras(bundle);
								startActivityForResult(intent, 1);
							} else {
								// Restores the last accepted card code and selects it, so a bad
								// entry never replaces the current member.
								et_vip.setText(UtilPre.get(getActivity(),
										UtilPre.Str.VIPCode));
								et_vip.requestFocus();
								Selection.selectAll(et_vip.getText());
								HKBaseActivity.playError();
								Toast.makeText(getActivity(), table.get(0, 0),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
					
			}

			// Same restore on failure, after the base class handles the message.
			@Override
			protected void onTaskFailOrNoData(boolean isSuccess, String msg,
					ArrayList<String> list) {
				HKBaseActivity.playError();
				super.onTaskFailOrNoData(isSuccess, msg, list);
				et_vip.setText(UtilPre.get(getActivity(), UtilPre.Str.VIPCode));
				et_vip.requestFocus();
				Selection.selectAll(et_vip.getText());

			}
		};
		task.execute();
	}

	/** 第二次扫描 */
	public void GetVipInfoTest(String VIPCode, String CardInCompany,
			String isGroupCard, String CardTypeID) {
		// Second member step: fetches the full card record and an integral-rate table for the
		// chosen card. The first row of ds[0] and the first server message, used as the original
		// discount, go to VIPVailDatetest. ds[1] is kept for GetCardIntegralRate. On failure the
		// field is restored as in GetVipInfo.
		TaskGetTablesByLabel task = new TaskGetTablesByLabel(getActivity(),
				"GetVIPInfoTest", new String[] { Config.CompanyID,
						UtilPre.get(getActivity(), UtilPre.Str.ShopID), VIPCode,
						CardInCompany, isGroupCard, CardTypeID, Config.UserID }) {

			@Override
			public void onTaskSuccess(DataTable[] ds, boolean isAsk, String msg,
					ArrayList<String> msgList) {
				if (ds != null && !DataTable.isNull(ds[0])) {
					dt2 = ds[0];
					DataRow dr = ds[0].selectFrist("list", "");

					if (dr != null) {
						DataRow drBIll = ds[0].getRows().get(0);
						// Stays null when the server sends no messages, and is saved as
						// orgDiscount in that state.
						String orgDiscount = null;
						if (!msgList.isEmpty()) {
							orgDiscount = msgList.get(0).toString();
						}
						VIPVailDatetest(drBIll, orgDiscount);
					}
				}

				// Stored even when ds[0] was empty, so an earlier card's rates are replaced only
				// when this table has data.
				if (ds != null && !DataTable.isNull(ds[1])) {
					cardIntegralRate = ds[1];
				}
			}

			@Override
			public void onTaskFailed(String message) {
				et_vip.setText(UtilPre.get(getActivity(), UtilPre.Str.VIPCode));
				et_vip.requestFocus();
				Selection.selectAll(et_vip.getText());
				super.onTaskFailed(message);
				HKBaseActivity.playError();
			}

		};
		task.execute();
	}
	
	/**
	 * Returns the Value column only when the first row's CardID matches; later rows are never
	 * examined. A null table, an empty table or a mismatch gives "". Example: if row 0 is (CardID
	 * "A1", Value "2") and the call passes "A1", the result is "2"; passing "B7" gives "" even if
	 * row 1 holds B7.
	 */
	public String GetCardIntegralRate(String CardID) {
		if (cardIntegralRate == null) {
			return "";
		} else {
			// 只比较第一行
			if (cardIntegralRate.rows.size() > 0
					&& cardIntegralRate.rows.get(0).get("CardID")
							.equals(CardID)) {
				return cardIntegralRate.rows.get(0).get("Value")
						.toString();
			}
		}
		return "";
	}

	/**
	 * Third member step: fetches the server date with argument "120" and compares it with the
	 * card's ValidDate before applying the member. The method always returns true as soon as the
	 * request is started; the outcome only shows up in the UI.
	 */
	private Boolean VIPVailDatetest(final DataRow drBIll, final String orgDiscount) {
		TaskGetTableByLabel task = new TaskGetTableByLabel(getActivity(),
				"GetTime", new String[] { Config.CompanyID, "120" }) {

			@Override
			protected void onTaskSuccessAndHaveData(DataTable table,
					boolean isAsk, String msg, ArrayList<String> list) {
				if (!DataTable.isNull(table)) {
					DataRow dr = table.selectFrist("list", "");
					if (dr != null) {
						DataRow drBIll1 = table.getRows().get(0);
						// Both dates are parsed as yyyy-MM-dd, so only the calendar day counts. A
						// card valid through today is still accepted, and one whose date is
						// yesterday is rejected. A parse failure is printed and nothing changes.
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						Date dt1 = null;
						Date dt2 = null;
						try {
							dt1 = df.parse(drBIll1.get("date1"));

							dt2 = df.parse(drBIll.get("ValidDate"));
							System.out.println(dt1 + "dt1");
							System.out.println(dt2 + "dt2");
							System.out.println(drBIll.get("ValidDate")
									+ "drBIll.get(ValidDate)");

							// Expired card: the field is cleared and an alert is shown, whose
							// button puts the previous card code back.
							if (dt1.getTime() > dt2.getTime()) {
								et_vip.requestFocus();
								et_vip.setText("");
								AlertDialog.Builder normalDialog = new AlertDialog.Builder(
										getActivity());
								normalDialog
										.setTitle(getResStr(R.string.m9_print_POS_Title));
								normalDialog
										.setMessage(getResStr(R.string.m9_Dialog_POS_VIPout));
								normalDialog
										.setNegativeButton(
												getResStr(R.string.m9_Dialog_POS_makeSure),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														et_vip.setText(UtilPre
																.get(getActivity(),
																		UtilPre.Str.VIPCode));
														et_vip.requestFocus();
														Selection.selectAll(et_vip.getText());
													}
												});
								normalDialog.show();
								HKBaseActivity.playError();
							} else {// 未过期
								// Applying a member resets the cart, so this confirmation is shown
								// only when the cart already holds rows; cancelling restores the
								// previous card code.
								HKDialog1 dialog1 = new HKDialog1(
										getActivity(),
										getResStr(R.string.m9_Dialog_POS_inputVip),
										getResStr(R.string.m9_Dialog_POS_clear)
												+ "\n"
												+ getResStr(R.string.m9_Dialog_POS_clear1)) {

									@Override
									protected void onBtnCancelClick() {

										et_vip.setText(UtilPre
												.get(getActivity(),
														UtilPre.Str.VIPCode));
										super.onBtnCancelClick();
									}

									@Override
									protected void btnOKClick() {
										super.btnOKClick();
										VIP_show.setText(getResStr(R.string.m9_Dialog_POS_vipName)
												+ drBIll.get("CustomerName")
												+ ";"
												+ getResStr(R.string.m9_Dialog_POS_vipkind)
												+ drBIll.get("FullName")
												+ ";");
										// setScale(4, 4) uses BigDecimal rounding mode 4,
										// ROUND_HALF_UP. A vipDiscount of 0.88885 shows as 0.8889.
										VIP_show1.setText("卡积分:"
												+ drBIll.get("RemainIntegral")
												+ ";卡折扣:"
												+ new BigDecimal(drBIll.get("vipDiscount").toString()).setScale(4,4) + ";");
										VIP_show.setVisibility(View.VISIBLE);
										VIP_show1.setVisibility(View.VISIBLE);
										et_vip.setText(drBIll.get("CardCode"));
										// The same card fields are saved in the no-cart branch
										// below; both lists have to change together, since
										// initAdapter and UseVIPPass read these keys.
										UtilPre.save(getActivity(),
												UtilPre.Str.VIPCode,
												drBIll.get("CardCode"));
										UtilPre.save(getActivity(),
												UtilPre.Str.VIPNO,
												drBIll.get("CardID"));
										UtilPre.save(getActivity(),
												UtilPre.Str.VIPDiscount,
												drBIll.get("Discount"));
										UtilPre.save(getActivity(),
												UtilPre.Str.VIPDiscountold,
												drBIll.get("Discount"));
										UtilPre.save(getActivity(),
												UtilPre.Str.orgDiscount,
												orgDiscount);
										UtilPre.save(getActivity(),
												UtilPre.Str.CardTypeID,
												drBIll.get("CardTypeID"));
										UtilPre.save(getActivity(),
												UtilPre.Str.BrithDay,
												drBIll.get("BrithDay"));
										UtilPre.save(
												getActivity(),
												UtilPre.Str.IsHighestPriority,
												drBIll.get("IsHighestPriority"));
										UtilPre.save(
												getActivity(),
												UtilPre.Str.IsIntegralRatePrior,
												drBIll.get("IsIntegralRatePrior"));
										UtilPre.save(getActivity(),
												UtilPre.Str.IntegralRate,
												drBIll.get("IntegralRate"));
										UtilPre.save(getActivity(),
												UtilPre.Str.IntegralRateType,
												drBIll.get("IntegralRateType"));
										UtilPre.save(
												getActivity(),
												UtilPre.Str.MinIntegralPOSDiscount,
												drBIll.get("MinIntegralPOSDiscount"));
										UtilPre.save(getActivity(),
												UtilPre.Str.IntegralExpType,
												drBIll.get("IntegralExpType"));
										UtilPre.save(getActivity(),
												UtilPre.Str.CardID,
												drBIll.get("CardID"));
										UtilPre.save(getActivity(),
												UtilPre.Str.CustomerID,
												drBIll.get("CustomerID"));
										System.out.println("CardCode"
												+ drBIll.get("CardCode"));
										System.out
												.println("CardTypeID"
														+ drBIll.get("CardTypeID"));
										System.out.println("BrithDay"
												+ drBIll.get("BrithDay"));
										// Clears the cart so no row keeps a price computed without
										// this member's discount, then recomputes the empty
										// totals.
										dt.rows.clear();
										adapterScan.notifyDataSetInvalidated();
										Sum();
										Barcode.requestFocus();
										HKBaseActivity.playBeep();
									}

								};

								// Empty cart: the member is applied at once without a dialog, with
								// the same display and saved values as the confirm path.
								if (dt.getRowsCount() > 0) {
									dialog1.show();
									dialog1.setButtonVisible(3, true);
								} else {
									System.out.println(drBIll.get("vipDiscount")
											+ "-------");
									VIP_show.setText("会员姓名:"
											+ drBIll.get("CustomerName")
											+ ";卡类别: " + drBIll.get("FullName")
											+ ";");
									VIP_show1.setText("卡积分:"
											+ drBIll.get("RemainIntegral")
											+ ";卡折扣:"
											+ new BigDecimal(drBIll.get("vipDiscount")).setScale(4,4)
											+ ";");
									VIP_show.setVisibility(View.VISIBLE);
									VIP_show1.setVisibility(View.VISIBLE);
									et_vip.setText(drBIll.get("CardCode"));
									UtilPre.save(getActivity(),
											UtilPre.Str.VIPCode,
											drBIll.get("CardCode"));
									UtilPre.save(getActivity(),
											UtilPre.Str.VIPNO,
											drBIll.get("CardID"));
									UtilPre.save(getActivity(),
											UtilPre.Str.VIPDiscount,
											drBIll.get("Discount"));
									UtilPre.save(getActivity(),
											UtilPre.Str.VIPDiscountold,
											drBIll.get("Discount"));
									UtilPre.save(getActivity(),
											UtilPre.Str.orgDiscount, orgDiscount);
									UtilPre.save(getActivity(),
											UtilPre.Str.CardTypeID,
											drBIll.get("CardTypeID"));
									UtilPre.save(getActivity(),
											UtilPre.Str.BrithDay,
											drBIll.get("BrithDay"));
									UtilPre.save(getActivity(),
											UtilPre.Str.IsHighestPriority,
											drBIll.get("IsHighestPriority"));
									UtilPre.save(getActivity(),
											UtilPre.Str.IsIntegralRatePrior,
											drBIll.get("IsIntegralRatePrior"));
									UtilPre.save(getActivity(),
											UtilPre.Str.IntegralRate,
											drBIll.get("IntegralRate"));
									UtilPre.save(getActivity(),
											UtilPre.Str.IntegralRateType,
											drBIll.get("IntegralRateType"));
									UtilPre.save(
											getActivity(),
											UtilPre.Str.MinIntegralPOSDiscount,
											drBIll.get("MinIntegralPOSDiscount"));
									UtilPre.save(getActivity(),
											UtilPre.Str.IntegralExpType,
											drBIll.get("IntegralExpType"));
									UtilPre.save(getActivity(),
											UtilPre.Str.CardID,
											drBIll.get("CardID"));
									UtilPre.save(getActivity(),
											UtilPre.Str.CustomerID,
											drBIll.get("CustomerID"));
									System.out.println("CardCode"
											+ drBIll.get("CardCode"));
									System.out.println("CardTypeID"
											+ drBIll.get("CardTypeID"));
									System.out.println("BrithDay+++++"
											+ drBIll.get("BrithDay"));
									// Only this branch loads the member's promotion-quantity
									// table; the confirm-dialog path does not call ini.
									ini();
									dt.rows.clear();
									adapterScan.notifyDataSetInvalidated();
									Sum();
									HKBaseActivity.playBeep();
									Barcode.requestFocus();
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}

				}
			}

			@Override
			protected void onTaskFailOrNoData(boolean isSuccess, String msg,
					ArrayList<String> list) {
				HKBaseActivity.playError();
				super.onTaskFailOrNoData(isSuccess, msg, list);

			}
		};

		task.execute();

		return true;
	}

	private void initAdapter(String barcode, String JoinQty) {
		// Looks up a scanned barcode under the "aa" label. It sends the shop, the stored member
		// values, the constant "1" and JoinQty, so server-side pricing depends on whichever member
		// is applied at that moment. A hit beeps, adds the item and recomputes; a miss or failure
		// plays the error sound.
		TaskGetTableByLabel task = new TaskGetTableByLabel(getActivity(), "aa",
				new String[] { Config.CompanyID, barcode,
						UtilPre.get(getActivity(), UtilPre.Str.ShopID),
						UtilPre.get(getActivity(), UtilPre.Str.VIPNO),
						UtilPre.get(getActivity(), UtilPre.Str.VIPDiscount),
						"1",
						JoinQty,
						UtilPre.get(getActivity(), UtilPre.Str.CardTypeID),
						UtilPre.get(getActivity(), UtilPre.Str.BrithDay),
						UtilPre.get(getActivity(), UtilPre.Str.IsHighestPriority),
						Config.UserID,
						UtilPre.get(getActivity(), UtilPre.Str.IsIntegralRatePrior),
						UtilPre.get(getActivity(), UtilPre.Str.IntegralRate),
						UtilPre.get(getActivity(), UtilPre.Str.IntegralRateType),
						UtilPre.get(getActivity(),
								UtilPre.Str.MinIntegralPOSDiscount),
						UtilPre.get(getActivity(), UtilPre.Str.IntegralExpType),
						UtilPre.get(getActivity(), UtilPre.Str.VIPCode)
						}) {

			@Override
			protected void onTaskSuccessAndHaveData(DataTable table,
					boolean isAsk, String msg, ArrayList<String> list) {
				if (!DataTable.isNull(table)) {
					HKBaseActivity.playBeep();
					DataRow dr = table.selectFrist("list", "");
					if (dr != null) {
						// Prints the first row's Discount once per returned row; only row 0 is
						// used afterwards.
						for (int i = 0; i < table.getRowsCount(); i++) {
							System.out.println(dr.get("Discount"));
						}

						// The row has to be inserted before Sum, because Sum reads only dt.
						JudgeBarcode(table);

						Sum();
					}
				}

			}

			@Override
			protected void onTaskFailOrNoData(boolean isSuccess, String msg,
					ArrayList<String> list) {
				HKBaseActivity.playError();
				super.onTaskFailOrNoData(isSuccess, msg, list);
			}

		};

		task.execute();
	}

	/**
	 * Turns each cart row into a positional JSON array of 21 values. The server reads the values
	 * by position, so adding or reordering puts here changes the layout it receives. The trailing
	 * numbers mark the 10th, 15th and 20th entries.
	 */
	private JSONArray ToJsonArray() {
		JSONArray TableMatsize = new JSONArray();

		for (int h = 0; h < dt.getRowsCount(); h++) {
			JSONArray row = new JSONArray();

			row.put(dt.getRows().get(h).get("PickQty"));
			row.put(dt.getRows().get(h).get("Discount"));
			row.put(dt.getRows().get(h).get("BarCode"));
			row.put(dt.getRows().get(h).get("Price"));
			row.put(dt.getRows().get(h).get("balaPrice"));
			row.put(dt.getRows().get(h).get("NPPrice"));
			row.put(dt.getRows().get(h).get("NPBillNo"));
			row.put(dt.getRows().get(h).get("NPVIPRule"));
			row.put(dt.getRows().get(h).get("NPVIPDiscount"));
			row.put(dt.getRows().get(h).get("TaxRate"));// 10
			row.put(dt.getRows().get(h).get("VIPDiscount"));
			row.put(dt.getRows().get(h).get("VIPPrice"));
			row.put(dt.getRows().get(h).get("PromotionID"));
			row.put(dt.getRows().get(h).get("VIPIntegralRatio"));
			row.put(dt.getRows().get(h).get("IntegralRateType"));// 15
			row.put(dt.getRows().get(h).get("IsVIPIntegral"));
			row.put(dt.getRows().get(h).get("VIPIntegral"));
			row.put(dt.getRows().get(h).get("MaterialID"));
			row.put(dt.getRows().get(h).get("MaterialCode"));
			row.put(dt.getRows().get(h).get("MaterialShortName"));// 20
			row.put(dt.getRows().get(h).get("sizeid"));
			TableMatsize.put(row);
		}
		// Publishes the cart through the static dataTable as a side effect of every conversion.
		dataTable = dt;
		System.out.println(TableMatsize + "sfafffffffffffffffffffffffffffff");
		return TableMatsize;
	}

	/**
	 * Recomputes the totals from dt alone. Points are summed as decimal strings through Arith.add,
	 * and the money total is the sum of quantity times balaPrice. Example: rows (PickQty 2,
	 * balaPrice 10.5) and (1, 3) give count 3 and a total of 24.0, which round(true, …) then trims
	 * to the money scale.
	 */
	private void Sum() {
		BigDecimal total_price = BigDecimal.ZERO;
		int qty;
		double int_price;
		int count = 0;
		String IntegralSUM = "0.00";
		for (int i = 0; i < dt.getRowsCount(); i++) {
			// PickQty and balaPrice are stored as strings, so each row is parsed on every
			// recompute.
			qty = Util.toInt(dt.getRows().get(i).get("PickQty").toString());
			int_price = Util.toDouble(dt.getRows().get(i).get("balaPrice")
					.toString());
			IntegralSUM = Arith.add(IntegralSUM, dt.getRows().get(i)
					.get("VIPIntegral").toString());
			count += qty;
			// BigDecimal.valueOf goes through the double's string form, so 10.5 × 2 adds exactly
			// 21.0 rather than a binary fraction.
			total_price = total_price.add(BigDecimal.valueOf(int_price).multiply(BigDecimal.valueOf(qty)));
		}
		System.out.println("总积分：" + IntegralSUM + "---------");
		tv_show_Integral.setText(IntegralSUM);
		// tran later reads the count back out of this text, so the label format here and the
		// parsing there must stay in step.
		tv_settlement.setText(getResStr(R.string.m9_POS_count1) + "(" + count + ")");

		tv_count.setText("" + count);
		tv_show_price.setText(getResStr(R.string.m9_POS_sum1)
				+ round(true, "" + total_price,getActivity()));
	}

	/** 把扫描到的商品加到列表最前面 */
	private void JudgeBarcode(DataTable table) {
		// Only the first row of the lookup result is used. Its PickQty is forced to 1 and it goes
		// to index 0, so the newest scan appears at the top. Scanning the same barcode again adds
		// a second row rather than raising a quantity.
		boolean isLun = false;

		if(!isLun){
			table.getRows().get(0).set("PickQty", "1");
			dt.rows.add(0, table.getRows().get(0));
			// Line prices use the detail scale (Flag false); only the grand total in Sum uses the
			// money scale.
			dt.rows.get(0).set("balaPrice", round(false,dt.rows.get(0).get("balaPrice"),getActivity()));
		}
		adapterScan.notifyDataSetInvalidated();
	}

	/**
	 * Submits the cart under the promotion label with shop and member; the completion callback
	 * ignores the result. ToJsonArray runs twice here, once for the log and once for the request.
	 */
	private void promotion(DataTable table2) {
		System.out.println("----222aa12fg----" + ToJsonArray());
		TaskSubmitTablesByLabel task = new TaskSubmitTablesByLabel(
				getActivity(),
				"promotion",
				new String[] { Config.CompanyID,
						UtilPre.get(getActivity(), UtilPre.Str.ShopID),
						UtilPre.get(getActivity(), UtilPre.Str.VIPNO) },
				ToJsonArray(), null, null) {

			@Override
			public void onTaskOver(boolean isOk, boolean isAsk, String msg,
					ArrayList<String> msgList) {

			}
		};
		task.execute();
	}

	/**
	 * Replaces the adapter and rebinds the list, which is needed whenever dt is replaced, as
	 * onActivityResult does.
	 */
	private void GetDataToAdapter(DataTable dt) {
		adapterScan = new CommonAdapter<DataRow>(getActivity(), dt.rows,
				R.layout.m9_pos_item_layout) {
			@Override
			public void convert(final ViewHolder holder, final DataRow item) {
				TextView view = (TextView) holder.getConvertView()
						.findViewById(R.id.Barcode_item);
				TextView price = (TextView) holder.getConvertView()
						.findViewById(R.id.price);
				// These fields are reassigned on every bind, so they always point at the views of
				// the row being bound. Edit, called below, depends on that and must stay after
				// these lookups.
				balaPrice = (TextView) holder.getConvertView().findViewById(
						R.id.balaPrice);
				qty1 = (TextView) holder.getConvertView().findViewById(
						R.id.qty1);
				qty = (TextView) holder.getConvertView().findViewById(R.id.qty);
				promotion_show = (LinearLayout) holder.getConvertView()
						.findViewById(R.id.promotion_show);
				balaPrice_input = (EditText) holder.getConvertView()
						.findViewById(R.id.balaPrice_input);
				qty_sub = (TextView) holder.getConvertView().findViewById(
						R.id.qty_sub);
				qty_show_num = (TextView) holder.getConvertView().findViewById(
						R.id.qty_show_num);
				show_Discount = (TextView) holder.getConvertView().findViewById(
						R.id.show_Discount);
				Discount = (TextView) holder.getConvertView().findViewById(
						R.id.Discount);
				System.out.println(holder.getPosition()
						+ "------position-------");

				System.out.println(qty_show_num.getText().toString() + "__________qty________");
				qty_add = (TextView) holder.getConvertView().findViewById(
						R.id.qty_add);
				tv_commodity_delete = (ImageView) holder.getConvertView()
						.findViewById(R.id.tv_commodity_delete);
				btn_update = (Button) holder.getConvertView().findViewById(
						R.id.btn_update);
				btn_update1 = (Button) holder.getConvertView().findViewById(
						R.id.btn_update1);
				PromotionID = (TextView) holder.getConvertView().findViewById(
						R.id.PromotionID);
				PromotionName = (TextView) holder.getConvertView().findViewById(
						R.id.PromotionName);
				// The price input starts non-editable on each bind; only the row's update button
				// makes it focusable.
				balaPrice_input.setFocusable(false);
				balaPrice_input.setFocusableInTouchMode(false);
				Edit(holder, isVis, item);

				holder.setText(R.id.Discount, item.get("Discount"));
				holder.setText(R.id.Barcode_item, item.get("BarCode"));
				holder.setText(R.id.MaterialCode, item.get("MaterialCode"));
				holder.setText(R.id.MaterialID, item.get("MaterialID"));
				holder.setText(R.id.materialShortName,
						item.get("MaterialShortName"));
				holder.setText(R.id.qty, item.get("PickQty"));
				holder.setText(R.id.price, "￥" + item.get("Price"));
				holder.setText(R.id.balaPrice, "￥" + item.get("balaPrice"));
				holder.setText(R.id.qty_show_num, item.get("PickQty"));
				holder.setText(R.id.balaPrice_input, item.get("balaPrice"));
				holder.setText(R.id.size, item.get("SizeName"));
				holder.setText(R.id.ColorName, item.get("ColorName"));
				holder.setText(R.id.VIPDiscount, item.get("VIPDiscount"));
				holder.setText(R.id.VIPPrice, item.get("VIPPrice"));

				// An empty PromotionID hides the promotion block for this row; any other value
				// shows it.
				if (item.get("PromotionID").equalsIgnoreCase("")) {
					promotion_show.setVisibility(View.GONE);
				} else {
					promotion_show.setVisibility(View.VISIBLE);
				}

				holder.setText(R.id.PromotionName, item.get("PromotionName"));
				holder.setText(R.id.PromotionID, item.get("PromotionID"));

				holder.setText(R.id.ColorName, item.get("ColorName"));


				// Draws the original price with a strike-through next to the actual balaPrice.
				price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			}

		};
		list.setAdapter(adapterScan);

	}

	/**
	 * Switches one row's views between modes using the fields just set in convert. In edit mode
	 * the quantity, delete and update handlers are attached only when PickQty is above zero, and
	 * each handler captures this row's holder and DataRow.
	 */
	private void Edit(final ViewHolder holder, Boolean isVis, final DataRow dr) {

		if (isVis) {
			balaPrice.setVisibility(View.GONE);
			qty1.setVisibility(View.GONE);
			qty.setVisibility(View.GONE);
			show_Discount.setVisibility(View.GONE);
			Discount.setVisibility(View.GONE);
			btn_update.setVisibility(View.VISIBLE);
			balaPrice_input.setVisibility(View.VISIBLE);
			qty_sub.setVisibility(View.VISIBLE);
			qty_show_num.setVisibility(View.VISIBLE);
			qty_add.setVisibility(View.VISIBLE);
			tv_commodity_delete.setVisibility(View.VISIBLE);
			int int_qty = Util.toInt(dr.get("PickQty"));
			// Rows whose quantity parses to zero or less get no handlers; recycled views may keep
			// the previous row's.
			if (int_qty > 0) {
				qty_sub.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onClick2(qty_sub, holder, dr);
					}
				});

				qty_add.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						onClick2(qty_add, holder, dr);

					}
				});

				tv_commodity_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onClick2(tv_commodity_delete, holder, dr);
					}
				});

				btn_update.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						onClick2(btn_update, holder, dr);

					}
				});

				btn_update1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						onClick2(btn_update1, holder, dr);

					}
				});
			}

		} else {
			balaPrice_input.setVisibility(View.GONE);
			qty_sub.setVisibility(View.GONE);
			qty_show_num.setVisibility(View.GONE);
			qty_add.setVisibility(View.GONE);
			tv_commodity_delete.setVisibility(View.GONE);
			btn_update.setVisibility(View.GONE);
			btn_update1.setVisibility(View.GONE);
			balaPrice.setVisibility(View.VISIBLE);
			qty1.setVisibility(View.VISIBLE);
			qty.setVisibility(View.VISIBLE);
			show_Discount.setVisibility(View.VISIBLE);
			Discount.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Handles the per-row edit buttons against the row's own views and DataRow, so changes go
	 * straight into dt without searching for the row.
	 */
	private void onClick2(View view, ViewHolder holder, final DataRow dr) {
		switch (view.getId()) {
		case R.id.btn_update:
			btn_update = (Button) holder.getConvertView().findViewById(
					R.id.btn_update);
			btn_update1 = (Button) holder.getConvertView().findViewById(
					R.id.btn_update1);
			final EditText tv = (EditText) holder.getConvertView().findViewById(
					R.id.balaPrice_input);
			// btn_update unlocks the price input, focuses it and selects its text, then swaps to
			// btn_update1 to confirm.
			tv.setFocusableInTouchMode(true);
			tv.setFocusable(true);
			tv.requestFocus();
			Selection.selectAll(tv.getText());

			btn_update.setVisibility(View.GONE);
			btn_update1.setVisibility(View.VISIBLE);

			break;

		case R.id.btn_update1:
			btn_update = (Button) holder.getConvertView().findViewById(
					R.id.btn_update);
			btn_update1 = (Button) holder.getConvertView().findViewById(
					R.id.btn_update1);
			final EditText tv1 = (EditText) holder.getConvertView()
					.findViewById(R.id.balaPrice_input);
			TextView price = (TextView) holder.getConvertView().findViewById(
					R.id.price);

			tv1.setFocusable(false);
			tv1.setFocusableInTouchMode(false);
			btn_update.setVisibility(View.VISIBLE);
			btn_update1.setVisibility(View.GONE);

			// The new discount is entered price divided by the original price. The original price
			// is parsed from the shown text after dropping its first character, the currency sign.
			// Example: 80 entered against ￥100 gives 0.8, saved as "0.80". The typed text becomes
			// balaPrice without any rounding.
			double dd = Util.toDouble(tv1.getText().toString())
					/ Util.toDouble(price.getText().toString().substring(1));
			dr.set("Discount", new DecimalFormat("0.00").format(dd));
			dr.set("balaPrice", tv1.getText().toString());
			Sum();

			break;

		// Adds one to PickQty and refreshes the totals and the rows.
		case R.id.qty_add:
			int Qty = Util.toInt(dr.get("PickQty"));
			Qty++;
			dr.set("PickQty", "" + Qty);
			Sum();
			adapterScan.notifyDataSetInvalidated();
			break;

		case R.id.qty_sub:
			int PickQty = Util.toInt(dr.get("PickQty"));
			PickQty--;
			// If one less would reach zero, the quantity is not lowered; a confirmation asks to
			// remove the row, and cancelling keeps the row at its current quantity.
			if (PickQty <= 0) {
				HKDialog2 dialog = new HKDialog2(getActivity(),
						getResStr(R.string.m9_printlabel_POS_Msg)) {

					@Override
					protected void onBtnOKClick() {

						// Removes the captured DataRow object rather than a position, so it still
						// hits the right row after the list shifted.
						dt.rows.remove(dr);
						adapterScan.notifyDataSetInvalidated();
						Sum();
					}

					@Override
					protected void onBtnCancelClick() {

						super.onBtnCancelClick();
					}

				};
				dialog.show();
			} else {
				dr.set("PickQty", "" + PickQty);
			}
			// Runs on both paths; when the dialog is pending, the totals do not change until it is
			// confirmed.
			adapterScan.notifyDataSetInvalidated();
			Sum();
			break;

		// The delete icon always asks for confirmation before removing the row.
		case R.id.tv_commodity_delete:
			HKDialog2 dialog = new HKDialog2(getActivity(),
					getResStr(R.string.m9_printlabel_POS_Msg)) {

				@Override
				protected void onBtnOKClick() {
					dt.rows.remove(dr);
					adapterScan.notifyDataSetInvalidated();

					Sum();

				}

				@Override
				protected void onBtnCancelClick() {

					super.onBtnCancelClick();
				}

			};
			dialog.show();
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches the header, discount and settlement buttons.
		switch (v.getId()) {
		case R.id.bt_header_right:
			bt_header_right.setVisibility(View.GONE);
			bt_header_true.setVisibility(View.VISIBLE);
			// Entering edit mode takes focus away from the barcode field, so scanning is off while
			// rows are being edited; the other button turns it back on and reselects the text.
			Barcode.setFocusable(false);
			Barcode.setFocusableInTouchMode(false);
			isVis = true;
			adapterScan.notifyDataSetInvalidated();
			break;
		case R.id.bt_header_true:
			bt_header_true.setVisibility(View.GONE);
			bt_header_right.setVisibility(View.VISIBLE);
			Barcode.setFocusable(true);
			Barcode.setFocusableInTouchMode(true);
			Barcode.requestFocus();
			Selection.selectAll(Barcode.getText());
			isVis = false;
			adapterScan.notifyDataSetInvalidated();
			break;
		case R.id.btnaaaa:
			System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
			// Closes the shared printer operation only if another screen has set it.
			if(myOpertion!=null){
				myOpertion.close();
				System.out.println("aa2222222222aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
			}
			break;
		// With V2024 "1" and a member applied, the discount is unlocked with a password; with "0"
		// an information dialog is shown instead. With no member applied, or any other value,
		// nothing happens.
		case R.id.m9_choose_discount:// "1"支持使用密码
			if (M9SysPara.getPara("V2024").equalsIgnoreCase("1") && (!UtilPre.get(getActivity(), UtilPre.Str.VIPNO).equalsIgnoreCase(""))) {
				 UseVIPDecude();
			} else if (M9SysPara.getPara("V2024").equalsIgnoreCase("0") && (!UtilPre.get(getActivity(), UtilPre.Str.VIPNO).equalsIgnoreCase(""))){
				HKDialog1 dailog = new HKDialog1(getActivity(), "会员预扣模式\n"
						+ "会员优惠验证暂时不支持修改密码！");
				dailog.show();
			}

			break;
		case R.id.tv_settlement:
			if (et_vip.getText().toString().equalsIgnoreCase("")) {// 没有输入会员卡号
				System.out.println(et_vip.getText().toString() + "asfdasfasfaassafasfa");
			} else {// 输入了会员卡号
				System.out.println(et_vip.getText().toString() + "022020202020200");
			}
			// Settlement runs only when the app is online and the cart has rows; otherwise the
			// button does nothing beyond the log lines above.
			if (!Comm.LoginOffLine) {// 在线提交
				if (dt.getRowsCount() > 0)
					CheckBigShopMaterialQty();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the cart as a JSON array, also kept in the static array, for a server check under
	 * CheckBigShopMaterialQty. On success it goes straight to tran. Otherwise the server message
	 * is shown and playback signals an error.
	 */
	public void CheckBigShopMaterialQty() {

		array = ToJsonArray();
		TaskSubmitTableByLabel task = new TaskSubmitTableByLabel(getActivity(),
				"CheckBigShopMaterialQty", new String[] { Config.CompanyID,
						UtilPre.get(getActivity(), UtilPre.Str.ShopID), }, array) {

			@Override
			public void onTaskOver(boolean isOk, boolean isAsk, String msg,
					ArrayList<String> msgList) {
				HKDialog2 dialog2 = new HKDialog2(getActivity(), msg) {
					@Override
					protected void onBtnOKClick() {
						// Confirming the failure dialog still continues to settlement unless
						// system parameter F1010 is "1", which blocks it.
						if(!M9SysPara.getPara("F1010").equalsIgnoreCase("1")){
							tran();
						}
					}
				};
				if (isOk) {
					tran();
				} else {
					dialog2.show();
					dialog2.setButtonVisible(3, true);
					HKBaseActivity.playError();
				}
			}
		};
		task.execute();
	}

	/**
	 * 跳转至结算页面
	 */
	public void tran() {
		// Opens CashierActivity only when the count parsed from the settlement label is above
		// zero. It takes characters from index 3 up to the closing parenthesis, which matches a
		// two-character label resource. Example: label "XX(5)" has length 5, substring(3, 4) is
		// "5", so the screen opens.
		String tv = tv_settlement.getText().toString();
		int len = tv.length();
		// Drops the first four characters of the price label, so the count1 and sum1 label
		// resources have to keep the lengths these offsets assume.
		String text = tv_show_price.getText().toString().substring(4);

		if (Util.toInt(tv.substring(3, len - 1)) > 0) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), CashierActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("TotalPrice", text);
			bundle.putString("count",
					tv_count.getText().toString());
			bundle.putString("SumIntegral", tv_show_Integral
					.getText().toString());
			intent.putExtras(bundle);

			getActivity().startActivity(intent);
		}

	}

	/**
	 * Asks for the member password with masked input; an empty entry is refused with an error, and
	 * anything else goes to UseVIPPass.
	 */
	private void UseVIPDecude() {
		HKDialogInputText dialog = new HKDialogInputText(getActivity(), "输入密码", "") {
			@Override
			protected void ini() {
				super.ini();
				// The mask is set after the base dialog builds its views, because vEdit exists
				// only then.
				vEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}

			@Override
			protected void onBtnOKClick(String val) {
				if (val.equalsIgnoreCase("")) {
					HKBaseActivity.playError();
					M9MoveOutFragment1.this.toast("密码不能为空");
				} else {
					UseVIPPass(val);
				}

			}

			@Override
			protected void onBtnCancelClick() {
				super.onBtnCancelClick();
			}
		};
		dialog.show();
	}

	/**
	 * Sends the password with the stored member, shop, user, original discount and customer. The
	 * first row's vipDiscount, if returned, goes to clearvip; a failure plays the error sound
	 * after the base message.
	 */
	private void UseVIPPass(String pwd) {
		TaskGetTableByLabel task = new TaskGetTableByLabel(getActivity(),
				"UseVIPDecude", new String[] { Config.CompanyID, pwd,
						UtilPre.get(getActivity(), UtilPre.Str.VIPNO),
						UtilPre.get(getActivity(), UtilPre.Str.VIPCode),
						UtilPre.get(getActivity(), UtilPre.Str.ShopID),
						Config.UserID,
						UtilPre.get(getActivity(), UtilPre.Str.orgDiscount),
						UtilPre.get(getActivity(), UtilPre.Str.CustomerID) }) {

			@Override
			protected void onTaskSuccessAndHaveData(DataTable table,
					boolean isAsk, String msg, ArrayList<String> list) {
				if (!DataTable.isNull(table)) {
					DataRow dr = table.selectFrist("list", "");
					if (dr != null) {

						if (table.getRowsCount() > 0) {
							final String vipDiscount = table.get(0, "vipDiscount").toString();
							clearvip(vipDiscount);
						}
					}
				}

			}

			@Override
			protected void onTaskFailOrNoData(boolean isSuccess, String msg,
					ArrayList<String> list) {
				super.onTaskFailOrNoData(isSuccess, msg, list);
				HKBaseActivity.playError();
			}
		};
		task.execute();
	}

	/**
	 * Applies a new member discount. With items in the cart the user must confirm, and the cart is
	 * then emptied, because existing rows were priced with the old discount. With an empty cart
	 * the discount is saved at once. Both paths read RemainIntegral from dt2's first row.
	 */
	public void clearvip(final String vipDiscount) {
		HKDialog1 dialog1 = new HKDialog1(getActivity(), "输入密码",
				"输入密码将清空已录入的货品信息\n" + "清空货品信息？") {

			@Override
			protected void onBtnCancelClick() {
				super.onBtnCancelClick();
			}

			@Override
			protected void btnOKClick() {
				super.btnOKClick();
				// Only the points and discount line changes; the member name line from the card
				// lookup stays.
				VIP_show1.setText("卡积分:"
						+ dt2.getRows().get(0).get("RemainIntegral") + ";卡折扣:"
						+ new BigDecimal(vipDiscount).setScale(4,4) + ";");
				UtilPre.save(getActivity(), UtilPre.Str.VIPDiscount, vipDiscount);
				UtilPre.save(getActivity(), UtilPre.Str.VIPDiscountold, vipDiscount);
				dt.rows.clear();
				adapterScan.notifyDataSetInvalidated();
				Sum();
				Barcode.requestFocus();
				HKBaseActivity.playBeep();
			}

		};

		if (dt.getRowsCount() > 0) {
			dialog1.show();
			dialog1.setButtonVisible(3, true);
		} else {
			VIP_show1.setText("卡积分:"
					+ dt2.getRows()
							.get(0).get("RemainIntegral")
					+ ";卡折扣:"
					+ new BigDecimal(vipDiscount).setScale(4,4) + ";");
			UtilPre.save(getActivity(), UtilPre.Str.VIPDiscount, vipDiscount);
			UtilPre.save(getActivity(), UtilPre.Str.VIPDiscountold, vipDiscount);
			HKBaseActivity.playBeep();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {

		// A long press removes the row at that position after confirmation, without entering edit
		// mode.
		HKDialog2 dialog = new HKDialog2(getActivity(),
				getResStr(R.string.m9_printlabel_POS_Msg)) {

			@Override
			protected void onBtnOKClick() {
				// The removal uses the position captured when the press happened, so the cart must
				// not change while the dialog is open.
				dt.rows.remove(position);
				adapterScan.notifyDataSetInvalidated();

				Sum();

			}

			@Override
			protected void onBtnCancelClick() {

				super.onBtnCancelClick();
			}

		};
		dialog.show();
		return true;
	}

	/** 获取当前服务器时间 */
	private String GetTime(String date1) {
		// Fetches the server time with the given argument, keeps row 0's date1 in the time field
		// and shows it. The method returns whatever time holds when it returns.
		TaskGetTableByLabel task = new TaskGetTableByLabel(getActivity(),
				"GetTime", new String[] { Config.CompanyID, date1 }) {

			@Override
			protected void onTaskSuccessAndHaveData(DataTable table,
					boolean isAsk, String msg, ArrayList<String> list) {

				if (!DataTable.isNull(table)) {
					DataRow dr = table.selectFrist("list", "");
					if (dr != null) {
						for (int i = 0; i < table.getRowsCount(); i++) {
							// Every pass reads row 0, so extra rows only repeat the same
							// assignment.
							DataRow drBIll = (DataRow) table.getRows().get(0);
							time = drBIll.get("date1");
							System.out.println("aaaaaaaaaaaaaaaaaaaaaaa"
									+ drBIll.get("date1")
									+ "aaaaaaaaaaaaaaaaaaaaaaa");

							Time_Show.setText(drBIll.get("date1"));
						}
					}
				}
			}

			@Override
			protected void onTaskFailOrNoData(boolean isSuccess, String msg,
					ArrayList<String> list) {
				super.onTaskFailOrNoData(isSuccess, msg, list);

			}
		};
		task.execute();
		return time;

	}

	/** 获取单据号 */
	private void GetBillNo() {
		System.out.println("=====================" + Config.UserID);
		// Requests the bill number for this user. The number is shown from the message given to
		// the fail-or-no-data callback; the success callback leaves the label unchanged.
		TaskGetTableByLabel task = new TaskGetTableByLabel(getActivity(),
				"GetBillNo", new String[] { Config.CompanyID, Config.UserID }) {

			@Override
			protected void onTaskSuccessAndHaveData(DataTable table,
					boolean isAsk, String msg, ArrayList<String> list) {

			}

			@Override
			protected void onTaskFailOrNoData(boolean isSuccess, String msg,
					ArrayList<String> list) {
				super.onTaskFailOrNoData(isSuccess, msg, list);
				BillNo_Show.setText(getResStr(R.string.m9_Cashier_BillNo) + ":" + msg);

			}
		};
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail screen for the tapped row, passing only its position; the screen is
		// expected to work on the shared dt and return its own static table.
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);// 请求码为0
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 comes from the goods detail screen and 1 from the card picker opened by
		// GetVipInfo.
		switch (requestCode) {
		case 0:// 对应商品详情页面
			if (data != null) {
				// Takes over the detail screen's static table as the cart and rebinds, because the
				// adapter still holds the old rows list.
				dt = GoodsDetailActivity.dt;
				GetDataToAdapter(dt);
				Sum();
			}
			break;
		case 1:// 对应vip
			if (data != null) {
				// The picked card's fields restart the chain at GetVipInfoTest, skipping the first
				// lookup. Closing the picker without data clears the member field.
				String CardCode = (String) data.getExtras().get("CardCode");
				String IsGroupCard = (String) data.getExtras().get("IsGroupCard");
				String CardTypeID = (String) data.getExtras().get("CardTypeID");
				String CardInCompany = (String) data.getExtras().get(
						"CardInCompany");

				GetVipInfoTest(CardCode, CardInCompany, IsGroupCard, CardTypeID);
			} else {
				et_vip.setText("");
				et_vip.requestFocus();
			}

			break;

		default:
			break;
		}

	}
	
	
	/**
	 * Rounds a numeric string using the stored style and decimal places: Flag true uses the money
	 * scale, false the detail scale. The money scale is capped at the detail scale. Styles 0 and 5
	 * round toward negative infinity, 1 and 2 half up, 3 and 4 toward positive infinity, and any
	 * other style returns "". Example: detail 2, money 3, style 1, "12.345" with Flag true gives
	 * "12.35".
	 */
	public static String round(Boolean Flag,String number,Context context){
		String num = "";
		int RoundStyle = Util.toInt(UtilPre.get(context, UtilPre.Str.RoundStyle));
		int detailscale = Util.toInt(UtilPre.get(context, UtilPre.Str.detailDecimal));
		int moneyscale = Util.toInt(UtilPre.get(context, UtilPre.Str.MoneyDecimal));
		// Caps the money scale. Example: detailDecimal 1 and MoneyDecimal 2 make both scales 1, so
		// totals never show more places than line prices.
		if (detailscale<=moneyscale) {
			moneyscale = detailscale;
		}
		// A number string BigDecimal cannot parse throws NumberFormatException here, whichever
		// style is set.
		switch (RoundStyle) {
		case 0:
			if (Flag) {
				num = ""+new BigDecimal(number).setScale(moneyscale,
						BigDecimal.ROUND_FLOOR);
			}else {
				num = ""+new BigDecimal(number).setScale(detailscale,
						BigDecimal.ROUND_FLOOR);
			}
			break;
		case 1:
			if (Flag) {
				num = ""+new BigDecimal(number).setScale(moneyscale,
						BigDecimal.ROUND_HALF_UP);
			}else {
				num = ""+new BigDecimal(number).setScale(detailscale,
						BigDecimal.ROUND_HALF_UP);
			}
			break;
		case 2:
			if (Flag) {
				num = ""+new BigDecimal(number).setScale(moneyscale,
						BigDecimal.ROUND_HALF_UP);
			}else {
				num = ""+new BigDecimal(number).setScale(detailscale,
						BigDecimal.ROUND_HALF_UP);
			}
			break;
		case 3:
			if (Flag) {
				num = ""+new BigDecimal(number).setScale(moneyscale,
						BigDecimal.ROUND_CEILING);
			}else {
				num = ""+new BigDecimal(number).setScale(detailscale,
						BigDecimal.ROUND_CEILING);
			}
			break;
		case 4:
			if (Flag) {
				num = ""+new BigDecimal(number).setScale(moneyscale,
						BigDecimal.ROUND_CEILING);
			}else {
				num = ""+new BigDecimal(number).setScale(detailscale,
						BigDecimal.ROUND_CEILING);
			}
			break;
		case 5:
			if (Flag) {
				num = ""+new BigDecimal(number).setScale(moneyscale,
						BigDecimal.ROUND_FLOOR);
			}else {
				num = ""+new BigDecimal(number).setScale(detailscale,
						BigDecimal.ROUND_FLOOR);
			}
			break;
		// An unknown style leaves num empty, so callers show an empty amount.
		default:
			break;
		}
		return num;
	}
}
