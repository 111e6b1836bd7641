/*
 * Lists move-out bills by filter, opens a bill's detail screen, and first asks for a signature on
 * bills in status "4". The first bundle parameter sets the mode, and isOutLJ decides which stock
 * is fixed to the current stock and which filters can be picked. Setup runs iniViewPager, then
 * iniMain (filter page, defaults and a first query), then iniScan (list page). doQuery clears the
 * list, checks the dates and fetches bills asynchronously; the results move the pager to the list
 * page. A tap on a list row can run a sign-status query, a confirm dialog and a sign save before
 * the detail screen opens.
 */
package com.hk.bravarex.m2moveout;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.BillSignDao;
import com.hk.bravarex.ex.HKStockInfoDialog;
import com.hk.calnovan.CustomViewPager;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.HKPagerAdapter;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskExcuteByLabel;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;

public class MoveOutActivity extends BaseScanActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * "1" makes isOutLJ true; the value is also sent as the last query argument.
	 */
	private String OutType="0";
	/**
	 * Set in onCreate before any view setup, so the instance.* calls in this class reach this same
	 * activity.
	 */
	public static MoveOutActivity instance;
    @BindView(R.id.m1_master_Title)TextView vTitle;
    @BindView(R.id.m1_master_ViewPager)CustomViewPager vPager;
    View vPageMain, vPageScan;

    EditText vBillNo;
	TextView vBillStatus, vOutStock, vInStock;
	TextView vBillDateBegin, vBillDateEnd;
	TextView vBusinessStatus;
	Button vRefresh;
	
	ListView vList;
	
	//Main
	Calendar mBillDateBegin, mBillDateEnd;
	HKSelect4Table BusinessStatus;

	String mBillNo,	mBusinessStatus;
	String mInStockID, mOutStockName;
	String mOutStockID = "";
	
	/**
	 * Holds the table that the list currently shows; it is replaced by an empty table at the start
	 * of each query.
	 */
	public DataTable dtBill;
	BillSignDao billSignDao;
	
	MoveOutStoreAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m1_moveout);
        ButterKnife.bind(this);
		instance = this;
		OutType=getBundleParam(0);
		iniViewPager();
	}

	// ViewPager
	private void iniViewPager() {
		LayoutInflater lf = LayoutInflater.from(this);
		vPageMain = lf.inflate(R.layout.m1_moveout_filter, null);
		vPageScan = lf.inflate(R.layout.m1_master_list, null);
		HKPagerAdapter adapter = new HKPagerAdapter(new View[]{ vPageMain, vPageScan });
		vPager.setAdapter(adapter);
		vPager.setScrollable(true);
		// instance is already this activity here, so this checks the mode of the current screen.
		if(instance.isOutLJ())
		{
			vTitle.setText(getResStr(R.string.m2_moveout_title_1));
		}
		else
		{
			vTitle.setText(getResStr(R.string.m2_moveout_title_2));
		}
		iniMain();
		iniScan();
	}
	
	//初始化 
	//MoveOutFrag1 
	void iniMain()
	{
		vBillNo = (EditText) vPageMain.findViewById(R.id.m1_moveout_BillNo);
		vBillStatus = (TextView) vPageMain.findViewById(R.id.m1_moveout_BillStatus);
		vOutStock = (TextView) vPageMain.findViewById(R.id.m1_moveout_OutStock);
		vInStock = (TextView) vPageMain.findViewById(R.id.m1_moveout_InStock);
		vBillDateBegin = (TextView) vPageMain.findViewById(R.id.m1_moveout_BillDateBegin);
		vBillDateEnd = (TextView) vPageMain.findViewById(R.id.m1_moveout_BillDateEnd);
		vBusinessStatus = (TextView) vPageMain.findViewById(R.id.m1_moveout_WmsStatus);
		vRefresh = (Button) vPageMain.findViewById(R.id.m1_moveout_Refresh);
		
		vBillStatus.setOnClickListener(this);
		vBillDateBegin.setOnClickListener(this);
		vBillDateEnd.setOnClickListener(this);
		vRefresh.setOnClickListener(this);
		// Must be set before showBusinessStatusSelect, which builds its dialog from this table.
		statusTable = Comm.CreateMoveBusinessStatusTable();
		// Mode 1 lets the user pick only the in-stock; the other mode lets them pick the business
		// status and the out-stock, while the in-stock stays the current stock.
		if(isOutLJ())
		{
			vInStock.setOnClickListener(this);
		}
		else
		{
			vBusinessStatus.setOnClickListener(this);
			vOutStock.setOnClickListener(this);
		}

        iniMainData();
	}
	
	void iniMainData()
	{
		//单据日期
		mBillDateBegin = Calendar.getInstance();
		// Default range is the last seven days up to today; opening on the 15th, for example,
		// starts the range on the 8th.
		mBillDateBegin.add(Calendar.DATE, -7);
		vBillDateBegin.setText(Util.timeFormatDateShort(mBillDateBegin.getTime()));
		mBillDateEnd = Calendar.getInstance();
		vBillDateEnd.setText(Util.timeFormatDateShort(mBillDateEnd.getTime()));
		// Mode 1 fixes the out-stock to the current stock with status "0". Otherwise the in-stock
		// is the current stock, the status is "1", and a saved out-stock is restored when a saved
		// name exists.
		if(isOutLJ())
		{
			mBusinessStatus = "0";
			vBusinessStatus.setText(getResStr(R.string.msg_billstatus_1));
			
			mOutStockID = Comm.StockID;
			vOutStock.setText(Comm.StockName);
		}
		else
		{
			mBusinessStatus = "1";
			vBusinessStatus.setText(getResStr(R.string.msg_billstatus_2));
			
			mInStockID = Comm.StockID;
			vInStock.setText(Comm.StockName);

			if(!isNull(UtilPre.getString(instance,UtilPre.Str.MoveOutStockName)))
			{
				mOutStockID = UtilPre.getString(instance,UtilPre.Str.MoveOutStockID);
				vOutStock.setText(UtilPre.getString(instance,UtilPre.Str.MoveOutStockName));
			}
		}
		
		// Runs a first query at once with these defaults.
		doQuery();
	}

	public boolean isOutLJ()
	{
		return "1".equalsIgnoreCase(this.OutType);
	}
	
	private void doQuery()
	{
		// Cleared first, so a rejected date range leaves an empty list instead of the previous
		// result.
		instance.clearList();
		// The displayed date strings are compared lexicographically; an end before the begin shows
		// a toast and skips the query.
		if(getStr(vBillDateEnd).compareTo(getStr(vBillDateBegin)) < 0)
		{
			toast(getResStr(R.string.m2_moveout_toast_time_diff));
		}
		else
		{
			mBillNo = getStr(vBillNo);
			// Positional arguments: company, begin date, end date, bill number, the constant "4",
			// in-stock, out-stock, business status and mode.
			TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "MoveOut_GetBillList",
					new String[]{ Config.CompanyID, getStr(vBillDateBegin), getStr(vBillDateEnd), mBillNo, "4", mInStockID, mOutStockID, mBusinessStatus, OutType })
			{
				@Override
				protected void onTaskSuccessAndHaveData(DataTable dt, boolean isAsk, String msg, ArrayList<String> msgList)
				{
					// Results switch the pager to the list page and rebind the list.
					instance.updateFrag2(dt);
				}
			};
			task.execute();
		}			
	}

	DataTable statusTable;
	private void showBusinessStatusSelect()
	{
		// Built on first use and reused on later clicks.
		if(BusinessStatus == null)
		{
			BusinessStatus = new HKSelect4Table(activity, getResStr(R.string.m2_moveout_dialog_BusinessStatus), statusTable, "statusId", "status")
			{
				@Override
				protected void onRefresh(){}
				@Override
				protected void setVisibility4vClear()
				{
					isVisibility = false;
					super.setVisibility4vClear();
				}
				@Override
				public void onItemClick(int menuIndex, DataRow dr, String id, String name)
				{
					// Stores the chosen statusId for the next query and shows its text; this does
					// not start a query.
					mBusinessStatus = id;
					vBusinessStatus.setText(name);
				}
			};
		}		
		BusinessStatus.show();
	}
	
	//MoveOutFrag2 
	void iniScan()
	{
		vList = (ListView) vPageScan.findViewById(R.id.m1_master_list);
		billSignDao = new BillSignDao(activity);
		vList.setOnItemClickListener(this);
	}
	
	public void iniData(DataTable dt)
	{
		adapter = new MoveOutStoreAdapter(activity, dt);
		// The first clearList runs from iniMain before iniScan has looked up vList, so vList can
		// still be null here.
		if(vList!=null){
			vList.setAdapter(adapter);
		}
	}
	
	public void updateFrag2(DataTable dt)
	{
		vPager.setCurrentItem(1, true);
		dtBill = dt;
		iniData(dt);
	}
	
	public void clearList()
	{
		DataTable dt = new DataTable();
		dtBill = dt;
		iniData(dt);
	}
	
	//startActivity后回调 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode:"+requestCode+" resultCode:"+resultCode);

		// Request 1 comes from the out-stock picker and request 2 from the in-stock picker,
		// matching onClick; results without data are ignored.
		if(data!=null){
			Bundle bundle=data.getExtras();
			switch(requestCode)
			{
				case 1:
					mOutStockID = bundle.getString("StockID");
					mOutStockName=bundle.getString("StockName");
					vOutStock.setText(mOutStockName);
					// Only the out-stock choice is saved to preferences; the in-stock choice lasts
					// only for this screen.
					UtilPre.save2(instance,"MoveOutStockID",mOutStockID);
					UtilPre.save2(instance,"MoveOutStockName",mOutStockName);
					break;
				case 2:
					mInStockID = bundle.getString("StockID");
					vInStock.setText(bundle.getString("StockName"));
					break;
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.m1_moveout_BillDateBegin:
			showDateSelect(vBillDateBegin, mBillDateBegin);
			break;
		case R.id.m1_moveout_BillDateEnd:
			showDateSelect(vBillDateEnd, mBillDateEnd);
			break;
		case R.id.m1_moveout_InStock:
			// Both pickers open HKStockInfoDialog; the request code tells onActivityResult which
			// field to fill.
			gotoActivityForResult(HKStockInfoDialog.class, 2);
			break;
		case R.id.m1_moveout_OutStock:
			gotoActivityForResult(HKStockInfoDialog.class, 1);
			break;
		case R.id.m1_moveout_Refresh:
			doQuery();
			break;
		case R.id.m1_moveout_WmsStatus:
			showBusinessStatusSelect();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	{
		// Bills with OutBillStatus "4" go through the sign-status check first; other bills open
		// directly.
		DataRow dr = adapter.getItem(position);
		String OutBillStatus = dr.get("OutBillStatus");//领料单状态
		if("4".equalsIgnoreCase(OutBillStatus))
		{
			final String BillNo = dr.get("BillNo");
			TaskExcuteByLabel task = new TaskExcuteByLabel(activity, "BillSign_QuerySignStatus", new String[]{ Config.CompanyID, BillNo, "Inv_MovOut" })
			{
				@Override
				public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> msgList)
				{
					// A reply message of "1" opens the detail screen at once; any other reply asks
					// for a signature.
					if("1".equals(msg))
					{
						// Passes only the row position, as a string, to the detail screen.
						gotoActivity(MoveOutDetailActivity.class, new String[]{ position+"" });
					}
					else
					{
						//添加签章框
						String str = getResArr(new String[] {getResStr(R.string.m1_moveout_bill_signin_left), BillNo, getResStr(R.string.m1_moveout_bill_signin_right) });
						HKDialog2 dialog2 = new HKDialog2(activity, str)
						{
							@Override
							protected void onBtnOKClick()
							{
								// Confirming signs the bill, and a successful sign then opens the
								// same detail screen.
								billSign(BillNo, "Inv_MovOut", position);
							}						
						};
						dialog2.show();
					}
				}
			};
			task.execute();
		}
		else
		{
			gotoActivity(MoveOutDetailActivity.class, new String[]{ position+"" });
		}
	}
	
	private void billSign(final String BillNo, String BillTypeID, final int position)
	{
		// Positional arguments: company, bill number, bill type, shop, stock, the constant "1",
		// user, personnel and an empty last value.
		TaskExcuteByLabel task = new TaskExcuteByLabel(activity, "BillSign_Save", new String[]{ Config.CompanyID, BillNo,
				BillTypeID, Comm.ShopID, Comm.StockID, "1", Config.UserID, Comm.PersonnelID, "" })
		{
			@Override
			public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> msgList)
			{
				gotoActivity(MoveOutDetailActivity.class, new String[]{ position+"" });
			}
			@Override
			public void onTaskFailed(String msg)
			{
				// A failed sign shows the error with a sound and keeps the user on the list.
				instance.showDialogWithErrorSound(msg);
			}			
		};
		task.execute();
	}
	
	@Override
	protected EditText[] setScanView()
	{
		// Only the bill number field takes scanner input.
		return new EditText[] {vBillNo};
	}

	@Override
	protected void onScanEnter(int resID, String code)
	{
		switch(resID)
		{
		case R.id.m1_moveout_BillNo:
			// A scan into the bill number field beeps and reruns the full query with the current
			// filters.
			playBeep();
			doQuery();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back on the list page returns to the filter page and consumes the key; back on the
			// filter page finishes the activity.
			if(vPager.getCurrentItem() == 1)
			{
				vPager.setCurrentItem(0, true);
				return true;
			}
			finish();
			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
