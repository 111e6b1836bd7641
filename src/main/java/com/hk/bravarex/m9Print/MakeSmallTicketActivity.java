/*
 * Lets the user query retail bills for a date range, and optionally one bill number, show them in
 * a checkable list, and print a receipt for each checked bill on a Bluetooth printer.
 * GetSmallTicket fetches a header table (dt) and a detail table (dt1) and tags every header row
 * with a Flag column that the list checkboxes toggle. GetPrintData then joins each flagged header
 * to its detail rows by BillNo and hands each bill to doPrint, which calls
 * PrinterUitl.printSmallTicket. Printing only works after the connect button has created
 * myOpertion and mHandler has received message 101; until then the print button shows an error
 * toast.
 */
package com.hk.bravarex.m9Print;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.print.sdk.PrinterInstance;
import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.m8printlabel.BluetoothOperation;
import com.hk.bravarex.m8printlabel.IPrinterOpertion;
import com.hk.bravarex.m9POS.POSSettingActivity;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.adapter.CommonTableAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTablesByLabel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements the click and item-click interfaces, but no setOnClickListener call in this class
 * registers it, so onClick only runs if the layout or BaseActivity wires these views to it.
 */
public class MakeSmallTicketActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	ListView listView;

	CommonTableAdapter mAdapter;

	EditText m9_stoer_check_BillNo;
	TextView m9_POS_tv_BillNo_StartTime;
	TextView m9_POS_tv_BillNo_EndTime;
	Button m9_StoerCheck_Ok;
	Button m9_StoerCheck_print;
	CheckBox m9_check_barcode;
	Calendar mBeginDate;
	Calendar mEndDate;
	public static String EXTRA_DEVICE_ADDRESS = "device_address";
	public static final int CONNECT_DEVICE = 11;
	String BuleToothAddress;
	private PrinterInstance mPrinter;
	/**
	 * Static, so a printer connection outlives this activity instance; onCreate checks it to label
	 * the connect button for a new instance.
	 */
	public static IPrinterOpertion myOpertion;
	/**
	 * Header rows from the last successful query, one per bill, plus the added Flag column;
	 * replaced wholesale on each query.
	 */
	DataTable dt = new DataTable();
	/**
	 * Detail lines from the last query, matched to dt rows by BillNo when printing.
	 */
	DataTable dt1 = new DataTable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.m9_menun_makeprint);
		listView = (ListView) findViewById(R.id.list);
		m9_stoer_check_BillNo = (EditText) findViewById(R.id.m9_stoer_check_BillNo);
		m9_StoerCheck_Ok = (Button) findViewById(R.id.m9_StoerCheck_Ok);
		m9_StoerCheck_print = (Button) findViewById(R.id.m9_StoerCheck_print);
		m9_POS_tv_BillNo_StartTime = (TextView) findViewById(R.id.m9_POS_tv_BillNo_StartTime);
		m9_POS_tv_BillNo_EndTime = (TextView) findViewById(R.id.m9_POS_tv_BillNo_EndTime);
		// Must run before the query below, because GetSmallTicket's arguments are read back from
		// the two date TextViews that initData fills in.
		initData();
		GetSmallTicket("",getStr(m9_POS_tv_BillNo_StartTime) + " 00:00:00",
				getStr(m9_POS_tv_BillNo_EndTime) + " 23:59:59");
		m9_stoer_check_BillNo.setOnKeyListener(onKey);
		
		if(myOpertion != null && myOpertion.getPrinter() != null){
			m9_StoerCheck_print.setText(getResStr(R.string.m8_printlabel_toast_connect_tip_2));
		}else{
			m9_StoerCheck_print.setText(getResStr(R.string.m9_POS_Btn_print));
		}
		
		

	}

	/**
	 * The start date is yesterday and the end date is today, so the first query spans from
	 * 00:00:00 yesterday to 23:59:59 today.
	 */
	private void initData() {
		mBeginDate = Calendar.getInstance();
		mBeginDate.add(Calendar.DATE, -1);
		m9_POS_tv_BillNo_StartTime.setText(new SimpleDateFormat("yyyy/MM/dd")
				.format(mBeginDate.getTime()));
		mEndDate = Calendar.getInstance();
		m9_POS_tv_BillNo_EndTime.setText(new SimpleDateFormat("yyyy/MM/dd")
				.format(mEndDate.getTime()));
	}

	/**
	 * The dialog opens on the calendar's current date, and the chosen date is written back into
	 * that same Calendar so the next opening starts there. Queries read the TextView text, not the
	 * Calendar. A null calendar makes this return without showing anything.
	 */
	protected void showDateSelect(Context context, final TextView view,
			final Calendar c) {
		if (c == null)
			return;
		DatePickerDialog dialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker v, int year,
							int monthOfYear, int dayOfMonth) {
						c.set(year, monthOfYear, dayOfMonth);
						view.setText(new SimpleDateFormat("yyyy/MM/dd")
								.format(c.getTime()));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * 初始化list列表
	 */
	private void ini(final DataTable table) {

		// A new adapter is built on every query, so the list always mirrors the table passed in
		// and any earlier checkbox states are discarded.
		mAdapter = new CommonTableAdapter(this, table,
				R.layout.m9_menun_makeprint_item) {

			@Override
			public void convert(ViewHolder holder, final DataRow item) {
				m9_check_barcode= (CheckBox) holder.getConvertView().findViewById(R.id.m9_check_barcode);
				// The listener is attached before setChecked below, so setChecked fires the
				// listener bound to this row. If a reused row view still had the previous row's
				// listener, setChecked would write into that other row's Flag instead.
				m9_check_barcode
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									item.set("Flag", "1");
								} else {
									item.set("Flag", "0");
								}
							}
						});

				// Restores the checkbox from Flag, where "0" means unchecked and any other value
				// means checked, so the checkbox state follows the data rather than the reused
				// view.
				if (item.get("Flag").equalsIgnoreCase("0")) {
					m9_check_barcode.setChecked(false);
				} else {
					m9_check_barcode.setChecked(true);
				}
				holder.setText(R.id.m9_i_scan_info1,
						item.get("ShopName")
								+ "\n"
								+ item.get("BillNo")
								+ "\n"
								+ item.get("CashierName")
								+ "\n"
								+ item.get("BillTime"));
				holder.setText(R.id.m9_i_scan_info2,
						item.get("CardCode")
						+ "\n"
						+ item.get("RemainIntegral") 
						+ "\n" 
						+item.get("PayAmount"));
				
				}

		
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return super.getView(position, convertView, parent);
			}
		};
		listView.setAdapter(mAdapter);
	}

	View.OnKeyListener onKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter on the bill-number field runs the same query as the query button, but without
			// the offline check that button applies.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				GetSmallTicket(getStr(m9_stoer_check_BillNo),getStr(m9_POS_tv_BillNo_StartTime) + " 00:00:00",
						getStr(m9_POS_tv_BillNo_EndTime) + " 23:59:59");
				//转到光标位置
				m9_stoer_check_BillNo.requestFocus();
				// Selecting the whole text lets the next bill number typed or scanned replace the
				// old one instead of being appended to it.
				Selection.selectAll(m9_stoer_check_BillNo.getText());
				return true; // 返回true 代表把事件消耗了， 如果返回false 交由后面的其他事件来处理
			} else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				return false;
			}
			return false;
		}
	};

	/**
	 * 按单号和时间段查询小票信息
	 * 
	 * @param strBillNo
	 */
	private void GetSmallTicket(String strBillNo, String StartTime, String EndTime) {
		// The server label is "GetSmallTicket". The parameters are positional: company ID, bill
		// number (empty means none was given), start time, end time.
		TaskGetTablesByLabel task = new TaskGetTablesByLabel(this,
				"GetSmallTicket", new String[] { Config.CompanyID, strBillNo,
						StartTime, EndTime }) {
			@Override
			public void onTaskSuccess(DataTable[] ds,
					boolean isAsk, String msg, ArrayList<String> msgList) {
				// A result is accepted only when DataTable.isNull does not flag the first table.
				// ds[1] is then taken as the detail table.
				if (!DataTable.isNull(ds[0])) {
					
					dt = ds[0];
					dt1 = ds[1];
					System.out.println("1111111111111111111111111111111111"+ds[0].get(0,0).toString());
					    // Every row starts with Flag "0", unchecked, so nothing prints until the
					    // user ticks rows.
					    dt.addColumn("Flag");
					    for(int i=0;i<dt.getRowsCount();i++){
					    	dt.setValue(i, "Flag", "0");
					    }
					ini(dt);
				} else {
					// Clears the list with an empty table so rows from the previous query don't
					// stay on screen beside the error dialog.
					if (dt != null) {
						dt = new DataTable();
						ini(dt);
					}
					HKBaseActivity.playError();
					// 弹出提示框
					HKDialog1 dailog = new HKDialog1(MakeSmallTicketActivity.this, getResStr(R.string.m9_print_POS_MSG));
					dailog.show();
				}
			}
		};
		task.execute();
	}

	/**
	 * Processes flagged rows in list order and prints one receipt per flagged bill. For each one
	 * it builds dtPrint from the dt1 rows whose BillNo matches ignoring case, renaming Qty to
	 * PickQty, PayAmount to balaPrice and DiscountPrice to Discount. Because every header scans
	 * the whole detail table, the work grows with headers times detail rows.
	 */
	public void GetPrintData(){
		for(int i=0;i<dt.getRowsCount();i++){
			if(dt.get(i, "Flag").equalsIgnoreCase("1")){
				System.out.println(dt.get(i, "BillNo")+"--------BillNo-----------");
				DataTable dtPrint = new DataTable();
				dtPrint.addColumn("MaterialShortName");
				dtPrint.addColumn("SizeName");
				dtPrint.addColumn("PickQty");
				dtPrint.addColumn("balaPrice");
				dtPrint.addColumn("Price");
				dtPrint.addColumn("Discount");
				for(int j=0;j<dt1.getRowsCount();j++){
					if(dt.get(i, "BillNo").equalsIgnoreCase(dt1.get(j, "BillNo"))){
						DataRow dr = new DataRow(dtPrint);
						dr.set("MaterialShortName", dt1.get(j, "MaterialShortName"));
						dr.set("SizeName", dt1.get(j, "SizeName"));
						dr.set("PickQty", dt1.get(j, "Qty"));
						dr.set("balaPrice", dt1.get(j, "PayAmount"));
						dr.set("Price", dt1.get(j, "Price"));
						dr.set("Discount", dt1.get(j,"DiscountPrice"));
						dtPrint.addRow(dr);
					}
					
				}
				for(int k=0;k<dtPrint.getRowsCount();k++){
					System.out.println("-----------dtPrint----------------"+dtPrint.get(k, "MaterialShortName"));
					System.out.println("-----------dtPrint----------------"+dtPrint.get(k, "SizeName"));
					System.out.println("-----------dtPrint----------------"+dtPrint.get(k, "PickQty"));
					System.out.println("-----------dtPrint----------------"+dtPrint.get(k, "balaPrice"));
					System.out.println("-----------dtPrint----------------"+dtPrint.get(k, "Price"));
					System.out.println("-----------dtPrint----------------"+dtPrint.get(k, "Discount"));
					System.out.println("------------------------------------------------");
				}
				// doPrint catches its own exceptions, so a failed bill shows an error dialog and
				// the loop goes on to the next flagged bill.
				doPrint(i, dtPrint);
				System.out.println("-----------end----------------");
			}
		}
		
	}
	
	/**
	 * 打印
	 */
	public void doPrint(int i,DataTable dtPrint) {
 
		try {
			// The array order must match the indexes printSmallTicket reads: 0 shop, 1 bill
			// number, 2 cashier, 3 bill time, 4 card code, 5 remaining points, 6 personnel name
			// (printed on every item line), 7 amount paid.
			PrinterUitl.printSmallTicket(dtPrint,new String[] {dt.get(i,"ShopName"),dt.get(i,"BillNo"),dt.get(i,"CashierName"),
					dt.get(i,"BillTime"),dt.get(i,"CardCode"),dt.get(i,"RemainIntegral"),dt.get(i,"PersonnelName"),dt.get(i,"PayAmount")}, myOpertion.getPrinter());
		} catch (Exception e) {
			playError();
			// 打印错误
			HKDialog1 dailog = new HKDialog1(this, getResStr(R.string.m9_POS_Btn_printErr));
			dailog.show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 开始时间
		case R.id.m9_POS_tv_BillNo_StartTime:
			showDateSelect(MakeSmallTicketActivity.this,
					m9_POS_tv_BillNo_StartTime, mBeginDate);
			break;
		// 结束时间
		case R.id.m9_POS_tv_BillNo_EndTime:
			showDateSelect(MakeSmallTicketActivity.this,
					m9_POS_tv_BillNo_EndTime, mEndDate);
			break;
		// 查询
		case R.id.m9_choose_BillNo:
			// In offline-login mode the query, print and connect buttons do nothing.
			if (!Comm.LoginOffLine) {
				System.out.println("m9_POS_tv_BillNo_StartTime"+getStr(m9_POS_tv_BillNo_StartTime));
				System.out.println("m9_POS_tv_BillNo_EndTime"+getStr(m9_POS_tv_BillNo_EndTime));
				GetSmallTicket(getStr(m9_stoer_check_BillNo),getStr(m9_POS_tv_BillNo_StartTime) + " 00:00:00",
						getStr(m9_POS_tv_BillNo_EndTime) + " 23:59:59");
			}
			break;
		// 打印
		case R.id.m9_StoerCheck_Ok:
			if (!Comm.LoginOffLine) {
				// 判断打印机已连接
				if(myOpertion != null && myOpertion.getPrinter()!=null){
					GetPrintData();
				}else{
					playError();
					toast(getResStr(R.string.m8_printlabel_connect_error));
				}
			}
			break;
		// 连接
		case R.id.m9_StoerCheck_print:
			if(!Comm.LoginOffLine){
				// Every press replaces the static operation with a new one tied to this activity
				// and mHandler, then starts device selection.
				myOpertion = new BluetoothOperation(this, mHandler);
				myOpertion.chooseDevice();
			}
			break;
		}
	}
	
	/**
	 * 提示框，确定后转到POS设置页面
	 */
	private void showNormalDialog(String Info){
		// Pressing confirm opens POSSettingActivity. The cancel listener is empty, so cancel only
		// closes the dialog.
		AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
		normalDialog.setTitle("提示");
		normalDialog.setMessage(Info);
		normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(MakeSmallTicketActivity.this, POSSettingActivity.class);
				startActivity(i);
			}
		});
		normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		normalDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode. Any activity returning result 1 is treated as a
		// chosen device, and data must then carry the address extra.
		switch (resultCode) {
		case 1:
			BuleToothAddress = data.getStringExtra(EXTRA_DEVICE_ADDRESS);
			System.out.println(BuleToothAddress);
			// open runs on a separate thread so it does not tie up the UI thread. It reuses the
			// myOpertion created by the connect button, and data is final so the Runnable can
			// capture it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					myOpertion.open(data);
				}
			}).start();
			break;
		}
	}
	/**
	 * Receives status codes from BluetoothOperation on the UI thread. Only 101 changes state; the
	 * other codes just show their toast.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// Caches the printer and relabels the connect button with the same text onCreate
				// uses when a connection already exists.
				mPrinter = myOpertion.getPrinter();
				m9_StoerCheck_print.setText(getResStr(R.string.m8_printlabel_toast_connect_tip_2));
				toast(getResStr(R.string.m8_printlabel_toast_connect_tip_1));
				break;
			case 102:
				toast(getResStr(R.string.m8_printlabel_toast_connect_tip_3));
				break;
			case 103:
				toast(getResStr(R.string.m8_printlabel_toast_connect_tip_4));
				break;
			case 104:
				toast(getResStr(R.string.m8_printlabel_toast_connect_tip_5));
				break;
			}
		}
	};
		
		
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

}
