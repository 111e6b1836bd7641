/*
 * Main menu screen of the app: it loads user rights, stock and system parameters on start, then
 * routes menu button taps to the module screens. Online, onCreate fetches the stock list, then
 * module rights; if browse rights include BC_OC_OCInvoice, a timer polls the server every ten
 * seconds for receivable bills. Each bill is tracked in a local table, the badge shows the unread
 * count, and a status-bar notification is posted for new bills. Offline, rights are fixed, company
 * and user come from local storage, and the screen closes if company or stock is missing. State is
 * shared through the static Comm and Config fields.
 */
package com.hk.bravarex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.db.IDCodeNameDao;
import com.hk.bravarex.db.QuanQuDaoDao;
import com.hk.bravarex.m4invquery.InvQueryActivity;
import com.hk.bravarex.m5datasyn.DataSynActivity;
import com.hk.bravarex.m6billsign.BillSignActivity;
import com.hk.bravarex.m7stockcheck.CheckBillListActivity;
import com.hk.bravarex.m8printlabel.CommBluetoothOperation;
import com.hk.bravarex.m8printlabel.CommPrinterConnectActivity;
import com.hk.bravarex.m8printlabel.PrintLabelActivity;
import com.hk.bravarex.m9POS.POSMenuActivity;
import com.hk.bravarex.pojo.SysPara;
import com.hk.bravarex.quanqudao.AcceptOrdersAcitivity;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskExcuteByLabel;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * One fixed id, so each new notification replaces the previous one instead of stacking.
	 */
	private static final int NOTIFYID_1 = 0x123;
	private NotificationManager mNManager;//状态栏通知
	private Notification notify1;
	@BindView(R.id.billCount)
	TextView vCount;
	@BindView(R.id.main_user)
	TextView vUserInfo;
	@BindView(R.id.main_stock)
	TextView vStockInfo;
	QuanQuDaoDao qqd;
	Timer timer;
	/**
	 * Set in onCreate; onResume reads billCount through it.
	 */
	public static MainActivity instance;
	/**
	 * Unread bill count from the most recent poll, shown on the badge.
	 */
	public int billCount = 0;
	/**
	 * Number of notifications posted so far; zero means the first reminder has not happened yet.
	 */
	int times = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = MainActivity.this;
		ButterKnife.bind(this);
		qqd = new QuanQuDaoDao(this);
		mNManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if(!Comm.LoginOffLine) {
			getStockList();
			// The result list holds browse, insert, edit and delete rights in that order; polling
			// starts only when browse rights contain the order module code.
			TaskExcuteByLabel teb = new TaskExcuteByLabel(activity,"BDS_GetModuleRight2", new String[]{Config.CompanyID,Config.UserID}){
				@Override
				public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> msgList) {
					Comm.Browses=msgList.get(0);
					Comm.Inserts=msgList.get(1);
					Comm.Edits=msgList.get(2);
					Comm.Deletes=msgList.get(3);
					Log.e("Comm.Browses.:",Comm.Browses);
					Log.e("Comm.Inserts",Comm.Inserts);
					Log.e("Comm.Inserts",Comm.Edits);
					if(Comm.Browses.contains("BC_OC_OCInvoice")){
						doSchedule();
					}
				}
			};
			teb.execute();
		}
		else{
			// ini must run before the check below, because it loads Comm.StockID from preferences.
			ini();
			IDCodeNameDao dao=new IDCodeNameDao(this);
			Comm.Browses="SD_Inv_Check,SD_INV_MoveReq";
			Comm.Inserts="SD_Inv_Check,SD_INV_MoveReq";
			Comm.Edits="SD_Inv_Check,SD_INV_MoveReq";
			Comm.Deletes="";
			Config.CompanyID= dao.get("CompanyID");
			Comm.UserName=dao.get("UserName");
			Comm.PersonnelName=dao.get("PersonnelName");
			Config.SessionKey="";
			if(isNull(Config.CompanyID)||isNull(Comm.StockID)){
				toast(getResStr(R.string.toast_openoffline_error));
				finish();
			}
		}
	}
	private void ini(){
		Comm.StockName = UtilPre.getString(this, UtilPre.Str.StockName);
		Comm.StockID = UtilPre.getString(this, UtilPre.Str.StockID);
		Comm.StockCode = UtilPre.getString(this, UtilPre.Str.StockCode);
		vStockInfo.setText(Comm.StockName);
	}
	void doSchedule(){
		timer = new Timer();
		// First run is immediate, then every 10000 ms, on the timer's own thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				checkNewBill();
			}
		}, 0, 10000);
	}
	void checkNewBill(){
		Calendar beginTime=Calendar.getInstance();
		// Query window runs from three days ago up to today.
		beginTime.add(Calendar.DAY_OF_MONTH,-3);
		Calendar endTime=Calendar.getInstance();
		TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "getReceBills", new String[]{Config.CompanyID, Comm.StockID,"",
				Util.timeFormatDateShort(beginTime.getTime()),Util.timeFormatDateShort(endTime.getTime()),"","1"}) {
			@Override
			protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
				Calendar cal=Calendar.getInstance();
				cal.add(Calendar.DAY_OF_MONTH,-10);
				// Local bill records are read with a cutoff of ten days ago.
				DataTable baseTable = qqd.getByDate(Config.CompanyID, Comm.StockID,Util.timeFormatDateEnd(cal.getTime()));
				int count = 0;
				String billNo = "";
				int Prompt = 0;
				// With no local records, every remote bill counts as new: it is inserted with
				// isRead "0" and triggers a prompt.
				if (baseTable.getRowsCount() <= 0) {
					for (int i = 0; i < table.getRowsCount(); i++) {
						billNo += table.rows.get(i).get("BillNo") + "\t\n";
						count ++;
						qqd.doInsert(Config.CompanyID,Comm.StockID,table.rows.get(i).get("BillNo"),
								"0", Util.timeFormat(Calendar.getInstance().getTime()));
						Prompt = 1;
					}
				} else {
					for (int i = 0; i < table.getRowsCount(); i++) {
						// For example, remote A, B, C with local A read and B unread gives count 2
						// (B and C) and a prompt because C is new.
						DataRow dr = baseTable.selectFrist("billNo",table.rows.get(i).get("BillNo"));
						if(dr == null){
							Prompt = 1;
							count++;
							billNo += table.rows.get(i).get("BillNo") + "\t\n";
							qqd.doInsert(Config.CompanyID,Comm.StockID,table.rows.get(i).get("BillNo"),"0",Util.timeFormat(Calendar.getInstance().getTime()));
						}else if(dr.get("isRead").equalsIgnoreCase("0")){
							count++;
							billNo += table.rows.get(i).get("BillNo") + "\t\n";
						}
					}
				}
				Log.e("table",""+table.toJson());
				Log.e("baseTable",count + "" + baseTable.toJson());
				if(count<=0){
					vCount.setVisibility(View.GONE);
					vCount.setText("0");
				}else{
					vCount.setVisibility(View.VISIBLE);
					vCount.setText("" + count );
				}
				billCount = count;
				// Notifies only when there is a new bill, or on the first poll with any unread
				// ones.
				if (count > 0&&(Prompt==1 || times == 0)) {//首次进入应用必须做一次提醒
					doMsg("全渠道订单", billNo, "共" + count + "张新订单", "有新的全渠道订单");
					Log.e("count+billNO",count+billNo);
					times++;
				}
			}
			@Override
			protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
			}
		};
		task.executeInBackground();
	}

	@Override
	protected void onResume() {
		// The badge is refreshed from billCount only after at least one notification has been
		// posted.
		if(times!=0) {
			if (instance.billCount <= 0) {
				vCount.setVisibility(View.GONE);
				vCount.setText("0");
			} else {
				vCount.setVisibility(View.VISIBLE);
				vCount.setText("" + instance.billCount);
			}
		}
		super.onResume();
	}

	private void getSysPara() {
		// Loads system parameters for the company into SysPara.
		TaskGetTableByLabel task = new TaskGetTableByLabel(this, "Base_GetSysPara", new String[]{Config.CompanyID}) {
			@Override
			protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
				SysPara.iniSysPara(table);
			}
		};
		task.execute();
	}
	private void getModuleRight() {
		if(Comm.LoginOffLine){
			
		}
	}
	/**
	 * Tapping the notification opens the order acceptance screen; auto-cancel removes it on tap.
	 */
	void doMsg(String title,String text,String endText,String ticker) {//弹出消息通知
		Notification.Builder mBuilder = new Notification.Builder(this);
		mBuilder.setContentTitle(title)//设置通知栏标题
				.setContentText(text)
				.setSubText(endText)
				.setTicker(ticker) //通知首次出现在通知栏，带上升动画效果的
				.setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
				.setSmallIcon(R.drawable.ic_launcher)
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true);
		Intent intent = new Intent(this, AcceptOrdersAcitivity.class);
		// FLAG_ONE_SHOT lets this pending intent fire only once.
		PendingIntent pendingIntents = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		mBuilder.setContentIntent(pendingIntents);//这里是点击跳转界面
		notify1 = mBuilder.build();
		mNManager.notify(NOTIFYID_1, notify1);
	}
	@Override
	public void onClick(View v) {
		// These buttons need no selected stock and return at once; offline, the query and M8
		// buttons do nothing.
		switch (v.getId()) {
		case R.id.main_m6:
			if(!Comm.LoginOffLine)
				 gotoActivity(InvQueryActivity.class);
			 return;
		case R.id.main_m8:
			if(!Comm.LoginOffLine){
				 gotoActivity(M8MainActivity.class);
		    }
		    return;
		case R.id.main_m9:
			 gotoActivity(SetActivity.class);
			return;
		default:
			break;
		}
		//以上无需判断是否登录仓库，也无需判断是否选中仓库
		if (isNull(Comm.StockID)) {
			showDialogWithStopSound(getResStr(R.string.dialog_setstock));
		}else {
			switch (v.getId()) {
			case R.id.main_m1:
				if (!Comm.LoginOffLine)
					gotoActivity(BillSignActivity.class);
				break;
			case R.id.main_m2:
				gotoActivity(M2MainActivity.class);
				break;
			case R.id.main_m3:
				gotoActivity(M1MainActivity.class);
				break;
			case R.id.main_m4:
					if(!Comm.LoginOffLine)
						gotoActivity(POSMenuActivity.class);
				break;
			case R.id.main_m5:
					gotoActivity(CheckBillListActivity.class);
				break;
			case R.id.main_m10:
				if(!Comm.LoginOffLine)
					gotoActivity(M3MainActivity.class);
				break;
			case R.id.main_m7:
				  if(!Comm.LoginOffLine)
					  gotoActivity(DataSynActivity.class);
				 break;
			default:
				break;
			}
		}
	}

	private void getStockList() {
		// Turns Comm.ShopID into a quoted list, e.g. "S1;S2" becomes "'S1','S2'" once the trailing
		// comma is removed.
		String[] Stocks = Comm.ShopID.split(";");
		String tmp = "";
		for (int i = 0;i<Stocks.length;i++){
			tmp += "'" + Stocks[i] +"',";
		}
		if(tmp.length() >0)
			tmp = tmp.substring(0,tmp.length() -1);
		TaskGetTableByLabel task = new TaskGetTableByLabel(activity, "BDS_GetStockList", new String[]{Config.CompanyID, tmp,Comm.UserCode}) {
			@Override
			protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
				// Checks whether the saved stock is among the stocks the server returned.
				boolean isLun = false;
				for (int i = 0; i < table.getRowsCount();i++){
					if(table.getRows().get(i).get("StockID").equalsIgnoreCase(UtilPre.getString(MainActivity.this,UtilPre.Str.StockID))){
						isLun = true;
					}
				}
				// If the saved stock is not in the list, the first returned row is saved as the
				// default stock.
				if(!isLun){
					UtilPre.save(MainActivity.this, UtilPre.Str.StockID,table.rows.get(0).get("StockID"));
					UtilPre.save(MainActivity.this, UtilPre.Str.StockName,table.rows.get(0).get("StockName"));
					UtilPre.save(MainActivity.this, UtilPre.Str.StockCode,table.rows.get(0).get("StockCode"));
				}
				getModuleRight();
				getSysPara();
				// ini runs last so it reads the stock just saved to preferences.
				ini();
			}
			@Override
			protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
				// With no stock for the user, the dialog's OK button closes this screen.
				HKDialog1 hkDialog1 = new HKDialog1(MainActivity.this, "没有获取到职员仓库,请先设置职员的店铺货仓库."){
					@Override
					protected void btnOKClick() {
						MainActivity.this.finish();
					}
				};
				hkDialog1.show();
			}
		};
		task.execute();

	}

    @Override
    protected void onDestroy() {
		// Closes the printer connection when one is open.
		if (CommPrinterConnectActivity.myOpertion != null) {
			CommBluetoothOperation cbo = new CommBluetoothOperation(this,CommPrinterConnectActivity.mHandler);
			cbo.close();
		}
		// Cancelling the timer stops the bill polling.
		if(timer != null)
			timer.cancel();
		releaseSound();
		// Asks the server to invalidate the session key; both the result and any failure are
		// ignored.
		TaskExcuteByLabel task=new TaskExcuteByLabel(this,"InvalidateSessionKey",null) {
			@Override
			public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> msgList) {
			}
			@Override
			public void onTaskFailed(String msg) {
			}
		} ;
        task.execute();
        super.onDestroy();
    }

	//按两次退出
	Calendar lastBackTime=Calendar.getInstance();
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK://back键是android.view.KeyEvent.KEYCODE_BACK
				Calendar _time=Calendar.getInstance();
				// Exits only if the previous press was within two seconds: a press at t=0 resets
				// the mark to 0, and a press at t=1.5 finds 0+2 later than 1.5, so the screen
				// finishes.
				lastBackTime.add(Calendar.SECOND, 2);
				if(lastBackTime.compareTo(_time)<0){
					toastShort(getResStr(R.string.toast_onkey_again));
					lastBackTime=_time;
				}else {
					// Also closes the label printing screen if it is still open, and clears its
					// static reference.
					if(PrintLabelActivity.instance != null){
						PrintLabelActivity.instance.finish();
						PrintLabelActivity.instance = null;
					}
					finish();
				}
				break;
			default:
				flag =super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	protected void onRestart() {
		// Shows Comm.StockName again when the user comes back to this screen.
		vStockInfo.setText(""+Comm.StockName);
		super.onRestart();
	}

}
