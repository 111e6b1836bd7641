/*
 * Lists the counting zones of the stock-check bill chosen in CheckBillListActivity, reloading them
 * from CheckRegionDao on every resume and showing the total of their sumQty. Tapping a row hands
 * the region to CheckRegionScanActivity through the static currentRegionID. A long press switches
 * to selection mode, where taps toggle the checked flags and the bottom bar swaps to rename,
 * clear, delete and select-all actions. New or renamed IDs are checked locally first, then either
 * confirmed by a dialog when offline or checked through the "Check_CheckRegionID" task. Deleting
 * zones needs online mode and a password accepted by the "User_PasswordCheck" task.
 */
package com.hk.bravarex.m7stockcheck;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.CheckRegionDao;
import com.hk.bravarex.db.CheckRegionDetailDao;
import com.hk.bravarex.ex.HKDialogInputText;
import com.hk.bravarex.pojo.CheckRegion;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.adapter.CommonAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.task.TaskExcuteByLabel;

import java.util.ArrayList;
import java.util.Date;

/**
 * 盘点分区列表
 */
public class CheckRegionActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	/**
	 * These view fields are filled by ButterKnife.bind in onCreate, so they stay null until then.
	 */
	@BindView(R.id.m7_cr_billno)
	TextView vBillNo;
	@BindView(R.id.m7_cr_stock)
	TextView vStock;
	@BindView(R.id.m7_cr_qty)
	TextView vQty;
	@BindView(R.id.m7_cr_list)
	ListView vList;
	@BindView(R.id.m7_cr_Layout_BeforeLongClick)
	LinearLayout vBeforeLongClick;
	@BindView(R.id.m7_cr_Layout_AfterLongClick)
	LinearLayout vAfterLongClick;
	@BindView(R.id.m7_cr_add1)
	Button vAddRegion;
	
	/**
	 * updateList replaces list with a fresh DAO result each time, and the checked flags live on
	 * these objects, so a reload drops any selection.
	 */
	CheckRegionDao dao;
	ArrayList<CheckRegion> list;
	CommonAdapter<CheckRegion> adapter;

	String CompanyID, billNo;
	/**
	 * Selection-mode flag, read by the adapter's convert, onItemClick and onKeyDown and switched
	 * by onItemLongClick, updateList and the back key.
	 */
	boolean isAfterLongClick = false;
	/**
	 * Holds the tapped region object, not a bare ID; it is static, so it outlives this instance,
	 * and it is set just before the scan screen opens.
	 */
	public static CheckRegion currentRegionID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.m7_checkregion);
		// Binding must follow setContentView, because the list listeners below need vList to be
		// non-null.
		ButterKnife.bind(this);
		
		vList.setOnItemClickListener(this);
		vList.setOnItemLongClickListener(this);
		
		ini();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Reloading on each resume shows counts changed while another screen was on top, and it
		// also leaves selection mode.
		updateList();
	}
	
	/**
	 * 初始化
	 */
	private void ini(){
		
		// Requires CheckBillListActivity.currentBill to be set before this screen starts;
		// otherwise this line throws a NullPointerException.
		CompanyID = CheckBillListActivity.currentBill.CompanyID;
		billNo = CheckBillListActivity.currentBill.BillNo;

		dao = new CheckRegionDao(this);
		
		vBillNo.setText(billNo);
		vStock.setText(Comm.StockName);
	}
	
	private void updateList(){
		
		// The flag is cleared before the adapter is built, so every row is drawn with its checkbox
		// hidden.
		isAfterLongClick = false;
		setViewVisibility();
		
		list = dao.getByBillNo(CompanyID, billNo);
		
		// A new adapter is needed because list is a new object; notifyDataSetChanged alone would
		// keep showing the old list.
		adapter = new CommonAdapter<CheckRegion>(this,list, R.layout.m7_i_checkregion){
			public void convert(ViewHolder holder, CheckRegion item) {
				
				// item.time is passed to Date(long), so it is read as epoch milliseconds.
				holder.setText(R.id.m7_i_checkregion_info1,item.RegionID+"\n"+ Util.timeFormat2(new Date(item.time)));
				holder.setText(R.id.m7_i_checkregion_info2,item.countQty+"/"+item.sumQty);
				if(item.checked){
					holder.setCheckBox(R.id.m7_i_checkregion_check,true);
				}else{
					holder.setCheckBox(R.id.m7_i_checkregion_check,false);
				}
				// notifyDataSetChanged re-runs convert, so flipping isAfterLongClick and notifying
				// is enough to show or hide every checkbox.
				if( isAfterLongClick ){
					holder.setVisible(R.id.m7_i_checkregion_check,View.VISIBLE);
				}else{
					holder.setVisible(R.id.m7_i_checkregion_check,View.GONE);
				}
			}
		};
		vList.setAdapter(adapter);
		
		refreshAdapter();
	}
	
	/**
	 * 刷新适配器
	 */
	private void refreshAdapter(){
		
		// Sums sumQty, not countQty. For example, zones with sumQty 3 and 7 show 10, and an empty
		// bill shows 0.
		int qtyALL = 0;
		for (CheckRegion obj : list) {
			qtyALL += obj.sumQty;
		}
		vQty.setText(qtyALL+"");
	}

	/**
	 * 1 新增分区
	 * 2 编辑分区名
	 * 3 清除分区数据
	 * 4 删除分区
	 * 5 选择全部
	 * 6 提交分区
	 * @param v
	 */
	@Override
	public void onClick(View v) {

		HKDialog2 dialog2;
		
		switch (v.getId()) {
		
			case R.id.m7_cr_add:
			case R.id.m7_cr_add1:
				HKDialogInputText di2 = new HKDialogInputText(this,getResStr(R.string.m7_stockcheck_dialog_createzone),"")
				{
					protected void onBtnOKClick(String val){
						addRegion(val);
					};
				};
				di2.show();
				break;
			case R.id.m7_cr_update:
				// Renaming needs exactly one checked zone; zero or several checked zones give an
				// error sound and a toast.
				if(getCheckRegionList().size()<=0){
					playError();
					toast(getResStr(R.string.m7_stockcheck_toast_selectzone_1));
				}else if(getCheckRegionList().size()>1){
					playError();
					toast(getResStr(R.string.m7_stockcheck_toast_updatazone_error));
				}else{
					HKDialogInputText dialog0 = new HKDialogInputText(CheckRegionActivity.this,getResStr(R.string.m7_stockcheck_dialog_updatazone),getCheckRegionList().get(0).RegionID)
					{
						protected void onBtnOKClick(String val){
							updateRegion(getCheckRegionList().get(0).RegionID,val);;
						};
					};
					dialog0.show();
				}
				break;
			case R.id.m7_cr_delete:
				// Clearing zone data asks only for confirmation, with no online or password check,
				// unlike the drop action.
				dialog2 = new HKDialog2(activity,getResStr(R.string.m7_stockcheck_dialog_clearzonedata))
				{
					protected void onBtnOKClick() {
						deleteRegionDetail();
	                }
				};
				dialog2.show();
				break;
			case R.id.m7_cr_drop:

				// Dropping is refused offline because it depends on the password-check task.
				if( Comm.isOffLine() ){
					playStop();
					toast(getResStr(R.string.m7_stockcheck_toast_delzone_error));
				}else{
					HKDialogInputText dialog = new HKDialogInputText(activity,getResStr(R.string.m7_stockcheck_dialog_delzonedata),"",getResStr(R.string.m7_stockcheck_dialog_inputpass)){
						protected void onBtnOKClick(String val) {
							doPasswordCheck(val);
		                }
		           };
		           dialog.show();
				}
				break;
			case R.id.m7_cr_back:
				finish();
				break;
			case R.id.m7_cr_selectAll:
				// Sets every flag whatever the mode; the checkboxes only become visible once
				// selection mode is on.
				for (CheckRegion obj : list) {
					obj.checked = true;
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.m7_cr_submit:
				gotoActivity(CheckRegionSubmitActivity.class);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * 添加分区
	 */
	private void addRegion( final String val){

		// An empty value is ignored silently, and more than 5 characters is rejected, so "A1"
		// passes and "ZONE12" fails. Duplicates are checked against the loaded list ignoring case,
		// so "a1" clashes with "A1".
		if( isNull( val ))	return;
		
		if(val.length() > 5){
			toast(getResStr(R.string.m7_stockcheck_toast_zonelength_diff));
			return;
		}
		
		for (CheckRegion obj : list) {
			if( obj.RegionID.equalsIgnoreCase(val)){
				toast(getResStr(R.string.m7_stockcheck_toast_zoneexist));
				return;
			}
		}
		
		// Offline, the zone is saved locally only after the user confirms the dialog.
		if(Comm.isOffLine()){
			
			String msg = getResArr(new String[]{ getResStr(R.string.m7_stockcheck_dialog_createzone),
					getResStr(R.string.m7_stockcheck_dialog_createzone_right)});
			
			HKDialog2 dialog2 = new HKDialog2(this,msg){
				protected void onBtnOKClick() {
					dao.addRegion(CompanyID, billNo, val);
					updateList();
                }
			};
			dialog2.show();
		}else{
			// A reply equal to the new ID (ignoring case) is treated as "already used elsewhere";
			// any other reply saves the zone. When the task fails, the zone is still saved after a
			// toast.
			TaskExcuteByLabel task = new TaskExcuteByLabel(this,"Check_CheckRegionID",new String[]{CompanyID,billNo,val,"1"}){
				@Override
				public void onTaskSuccess(boolean isAsk,String msg,ArrayList<String> msgList) {
					if(val.equalsIgnoreCase(msg)){
						showDialogWithStopSound(getResStr(R.string.m7_stockcheck_dialog_inventory_error));
					}else{
						dao.addRegion(CompanyID, billNo, val);
						updateList();
					}
				}
				@Override
				public void onTaskFailed(String msg) {
					toast(getResStr(R.string.m7_stockcheck_toast_sureunique));
					dao.addRegion(CompanyID, billNo, val);
					updateList();
				}
			};task.execute();
		}
	}
	
	/**
	 * 分区修改
	 */
	private void updateRegion(final String oldRegionID,final String newRegoinID){
		
		if( isNull( newRegoinID ))	return;
		
		if(newRegoinID.length() > 5){
			toast(getResStr(R.string.m7_stockcheck_toast_zonelength_diff));
			return;
		}
		
		for (CheckRegion tmpobj : list) {
			if( tmpobj.RegionID.equalsIgnoreCase(newRegoinID)){
				toast(getResStr(R.string.m7_stockcheck_toast_zoneexist));
				return;
			}
		}
		// The renamed object is changed only in memory here; it reaches the database only through
		// dao.update in a later callback.
		final CheckRegion obj = dao.getByRegionID(CompanyID, billNo, oldRegionID);
		if(obj != null){
			obj.RegionID = newRegoinID;
		}

		if(Comm.isOffLine()){
			
			String msg = getResArr(new String[]{ getResStr(R.string.m7_stockcheck_dialog_updatezone),
					getResStr(R.string.m7_stockcheck_dialog_updatezone_right)});
			
			HKDialog2 dialog2 = new HKDialog2(this,msg){
				protected void onBtnOKClick() {
					dao.update(obj);
					updateList();
                }
			};
			dialog2.show();
		}else{
			// Same server check as addRegion, run with the new ID. onTaskFailed is not overridden
			// here, so the rename is saved only on a reply that differs from the ID.
			TaskExcuteByLabel task = new TaskExcuteByLabel(this,"Check_CheckRegionID",new String[]{CompanyID,billNo,newRegoinID,"1"}){
				@Override
				public void onTaskSuccess(boolean isAsk,String msg,ArrayList<String> msgList) {
					if(newRegoinID.equalsIgnoreCase(msg)){
						showDialogWithStopSound(getResStr(R.string.m7_stockcheck_dialog_zone_error));
					}else{
						dao.update(obj);
						updateList();
					}
				}
			};task.execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
		// In selection mode a tap toggles that row; otherwise it opens the scan screen for the
		// tapped zone.
		if( isAfterLongClick ){
			CheckRegion obj = list.get(position);
			obj.checked = !obj.checked;
			adapter.notifyDataSetChanged();
		}else{

			currentRegionID = list.get(position);
			
			gotoActivity(CheckRegionScanActivity.class);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	
		// A long press enters selection mode and clears earlier checks, leaving only the pressed
		// row selected. Returning true consumes the event.
		isAfterLongClick = true;
		setViewVisibility();
		
		for (CheckRegion obj : list) {
			obj.checked = false;
		}
		
		CheckRegion objNow = list.get(position);
		objNow.checked = true;
		
		adapter.notifyDataSetChanged();
		return true;
	}

	private void setViewVisibility() {
		
		if( isAfterLongClick ){
			// INVISIBLE keeps the add button's layout space, while the two bars swap between GONE
			// and VISIBLE.
			vAddRegion.setVisibility(View.INVISIBLE);
			vBeforeLongClick.setVisibility(View.GONE);
			vAfterLongClick.setVisibility(View.VISIBLE);
		}else{
			vAddRegion.setVisibility(View.VISIBLE);
			vBeforeLongClick.setVisibility(View.VISIBLE);
			vAfterLongClick.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 校验密码，通过后删除选中的分区
	 */
	private void doPasswordCheck(String val) {
		
		// Only onTaskSuccess is overridden, so deleteRegion runs only when the password task
		// succeeds.
		TaskExcuteByLabel task = new TaskExcuteByLabel(this,"User_PasswordCheck",new String[]{ Comm.UserCode,val}){

			@Override
			public void onTaskSuccess(boolean isAsk,String msg,ArrayList<String> msgList) {
				deleteRegion();
			}
		};
		task.execute();
	}
	
	/**
	 * 获得选中的分区
	 */
	private ArrayList<CheckRegion> getCheckRegionList() {
		
		// Builds a new list on each call, in display order, so callers always see the current
		// checked flags.
		ArrayList<CheckRegion> regionlist = new ArrayList<CheckRegion>();
		for (CheckRegion obj : list) {
			if( obj.checked ){
				regionlist.add(obj);
			}
		}
		return regionlist;
	}

	/**
	 * 1删除分区
	 * 2删除页面数据
	 */
	private void deleteRegion(){
		
		// Success is judged by a row count above zero; updateList then reloads the list and leaves
		// selection mode.
		if( dao.deleteRegion( getCheckRegionList() ) > 0 ){
			
			toast(getResStr(R.string.m7_stockcheck_toast_del_success));
			updateList();
		}else{
			playError();
			toast(getResStr(R.string.m7_stockcheck_toast_operation_error));
		}
	}
	
	/**
	 * 清除分区中的数据
	 */
	private void deleteRegionDetail(){
		
		CheckRegionDetailDao daoDetail = new CheckRegionDetailDao(activity);
		if( daoDetail.clearRegionDetail( getCheckRegionList() ) > 0 ){
			
			toast(getResStr(R.string.m7_stockcheck_toast_cleardetail));
			updateList();
		}else{
			playError();
			toast(getResStr(R.string.m7_stockcheck_toast_operation_error));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// In selection mode, back only leaves that mode and is consumed. Otherwise finish()
			// runs, and the case falls through to default, which passes the key to super.
			if( isAfterLongClick ){
				isAfterLongClick = false;
				setViewVisibility();
				adapter.notifyDataSetChanged();
				result = true;
				break;
			}else{
				finish();
			}
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
