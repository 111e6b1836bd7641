/*
 * Screen that downloads chosen kinds of data from the server into local tables and remembers, per
 * kind, up to when data was last synced. onCreate loads the stored times into the "last time"
 * labels and asks the server for its current time. doDownload then builds a ModifyDTM filter for
 * each ticked kind, from either that label's time or the picked date range, and starts one
 * background task per kind. onDataSynOver saves the new cut-off when each task finishes. The runs
 * share two values: taskCount counts unfinished tasks, and synEndTime is the cut-off time that the
 * filters cap and the completions store.
 */
package com.hk.bravarex.m5datasyn;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.db.BarcodeDao;
import com.hk.bravarex.db.BillCheckConditionDao;
import com.hk.bravarex.db.BillCheckMasterDao;
import com.hk.bravarex.db.BillMasterDao;
import com.hk.bravarex.db.BillSignDao;
import com.hk.bravarex.db.BillSizeDao;
import com.hk.bravarex.db.CardInfoDao;
import com.hk.bravarex.db.IDCodeNameDao;
import com.hk.bravarex.db.MatInfoDao;
import com.hk.bravarex.db.MatSizeBarcodeDao;
import com.hk.bravarex.db.SizeInfoDao;
import com.hk.bravarex.db.StockInfoDao;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskExcuteByLabel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 数据同步页面
 */
@SuppressLint("SimpleDateFormat")
public class DataSynActivity extends BaseActivity implements android.view.View.OnClickListener{

	/**
	 * Views come in groups per data kind: a "last sync" label, a progress bar and a checkbox.
	 * doDownload reads the label text as the start of the next incremental sync.
	 */
	@BindView(R.id.datasyn_begin_time)
	TextView vBeginTime;
	@BindView(R.id.datasyn_end_time)
	TextView vEndTime;
	@BindView(R.id.datasyn_check_period)
	CheckBox vCKPeriod;
	@BindView(R.id.datasyn_bt_begin)
	Button vBeginDown;
	
	@BindView(R.id.datasyn_LastTime_barcode)
	TextView vLastTimeBarcode;
	@BindView(R.id.datasyn_progress_barcode)
	ProgressBar vProgressBarCode;
	@BindView(R.id.datasyn_check_barcode)
	CheckBox vCheckBarCode;
	
	@BindView(R.id.datasyn_LastTime_mat)
	TextView vLastTimeMat;
	@BindView(R.id.datasyn_progress_mat)
	ProgressBar vProgressMat;
	@BindView(R.id.datasyn_check_mat)
	CheckBox vCheckMat;

	@BindView(R.id.datasyn_LastTime_size)
	TextView vLastTimeSize;
	@BindView(R.id.datasyn_progress_size)
	ProgressBar vProgressSize;
	@BindView(R.id.datasyn_check_size)
	CheckBox vCheckSize;
	
	@BindView(R.id.datasyn_LastTime_card)
	TextView vLastTimeCard;
	@BindView(R.id.datasyn_progress_card)
	ProgressBar vProgressCard;
	@BindView(R.id.datasyn_check_card)
	CheckBox vCheckCard;

	@BindView(R.id.datasyn_LastTime_check)
	TextView vLastTimeBillCheckMaster;
	@BindView(R.id.datasyn_progress_check)
	ProgressBar vProgressBillCheckMaster;
	@BindView(R.id.datasyn_check_check)
	CheckBox vCheckCheckBillMaster;

	@BindView(R.id.datasyn_LastTime_check_checkbill_matcondition)
    TextView vLastTimeBillCheckMatCondition;
    @BindView(R.id.datasyn_progress_checkCondition)
    ProgressBar vProgressBillCheckCondition;
    @BindView(R.id.datasyn_check_checkbill_matcondition)
    CheckBox vCheckMatCondition;
	
	@BindView(R.id.datasyn_LastTime_StockInfo)
	TextView vLastTimeStockInfo;
	@BindView(R.id.datasyn_progress_StockInfo)
	ProgressBar vProgressStockInfo;
	@BindView(R.id.datasyn_Stock_Info)
	CheckBox vCKStockInfo;
	
	@BindView(R.id.datasyn_LastTime_BillMaster)
	TextView vLastTimeBillMaster;
	@BindView(R.id.datasyn_progress_BillMaster)
	ProgressBar vProgressBillMaster;
	@BindView(R.id.datasyn_Bill_Master)
	CheckBox vCKBillMaster;

	/**
	 * BillSize has only a progress bar. It runs with BillMaster's checkbox and filter, and no sync
	 * time of its own is stored or shown.
	 */
	@BindView(R.id.datasyn_progress_BillSize)
	ProgressBar vProgressBillSize;
	
	@BindView(R.id.datasyn_LastTime_BillSign)
	TextView vLastTimeBillSign;
	@BindView(R.id.datasyn_progress_BillSign)
	ProgressBar vProgressBillSign;
	@BindView(R.id.datasyn_Bill_Sign)
	CheckBox vCKBillSign;

	/**
	 * Dates chosen in the two pickers. Both start at the current date, and showDateSelect moves
	 * them so that the next picker opens on the last choice.
	 */
	Calendar cBeginTime = Calendar.getInstance();
	Calendar cEndTime = Calendar.getInstance();
	
	/**
	 * Key-value store holding one last-sync time per LastSynTime key. It is read in ini and
	 * written in onDataSynOver.
	 */
	IDCodeNameDao cacheDao;
	/**
	 * Filled in ini from cacheDao and used there only to choose each label's text.
	 */
	static String lastBarcodeSynTime,lastMatSynTime,lastSizeSynTime,lastCardSynTime,lastBillCheckMasterSynTime,
			lastStockInfoSynTime,lastBillMasterSynTime,lastBillSignSynTime,lastMatConditionSynTime;
	/**
	 * Shown in place of a missing stored time, so the first incremental sync of a kind asks for
	 * everything modified since this time.
	 */
	static String lastTimeStr = "2010-01-01 00:00:00";
	/**
	 * Keys into cacheDao, one per tracked kind. BillSize has no key.
	 */
	static final String 
			LastSynTimeBarcode = "LastSynTimeBarcode",
			LastSynTimeMat = "LastSynTimeMat",
			LastSynTimeSize = "LastSynTimeSize",
			LastSynTimeCard = "LastSynTimeCard", 
			LastSynTimeBillCheckMaster = "LastSynTimeBillCheckMaster",
			LastSynTimeMatCondition = "LastSynTimeMatCondition",
			LastSynTimeStockInfo = "LastSynTimeStockInfo",
			LastSynTimeBillMaster = "LastSynTimeBillMaster",
			LastSynTimeBillSign = "LastSynTimeBillSign";
	
	/**
	 * Label passed to each task to name its data set, and matched case-insensitively in
	 * onDataSynOver to tell which task finished.
	 */
	static final String label_barcode = "Base_MatSize",
			label_mat = "Base_MatInfo",
			label_size = "Base_SizeInfo",
			label_card = "Base_CardInfo",
			label_BillCheckMaster = "Base_BillCheckMaster",
			label_BillCheckCondition="Base_BillCheckCondition",
			label_StockInfo = "Base_StockInfo",
			label_BillMaster = "Base_BillMaster",
			label_BillSize = "Base_BillSize",
			label_BillSign = "Base_BillSign";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_datasyn);
		ButterKnife.bind(this);
		vBeginTime.setOnClickListener(this);
		vEndTime.setOnClickListener(this);
		// ini runs before the server-time request, which completes asynchronously. Until it does,
		// serviceTime is null and doDownload falls back to a local time.
		ini();
		getCurrentTimeFromServer();
	}
	private void ini() {
		
		// These three boxes are cleared on every open, while the other boxes keep their layout
		// state.
		vCKBillMaster.setChecked(false);
		vCKBillSign.setChecked(false);
		vCheckMat.setChecked(false);
		cacheDao = new IDCodeNameDao(this);
		vBeginTime.setText(Util.timeFormatDateShort(cBeginTime.getTime()));
		vEndTime.setText(Util.timeFormatDateShort(cEndTime.getTime()));
		
		// A null or empty value here makes the label below fall back to lastTimeStr.
		lastBarcodeSynTime = cacheDao.get(LastSynTimeBarcode);
		lastMatSynTime = cacheDao.get(LastSynTimeMat);
		lastSizeSynTime = cacheDao.get(LastSynTimeSize);
		lastCardSynTime = cacheDao.get(LastSynTimeCard);
		lastBillCheckMasterSynTime = cacheDao.get(LastSynTimeBillCheckMaster);
		lastStockInfoSynTime = cacheDao.get(LastSynTimeStockInfo);
		lastBillMasterSynTime = cacheDao.get(LastSynTimeBillMaster);
		lastBillSignSynTime = cacheDao.get(LastSynTimeBillSign);
		lastMatConditionSynTime = cacheDao.get(LastSynTimeMatCondition);
		
		if(!isNull(lastBarcodeSynTime)){
			vLastTimeBarcode.setText(Util.timeFormat(lastBarcodeSynTime));
		}else{
			vLastTimeBarcode.setText(lastTimeStr);
		}
		
		if(!isNull(lastMatSynTime)){
			vLastTimeMat.setText(Util.timeFormat(lastMatSynTime));
		}else{
			vLastTimeMat.setText(lastTimeStr);
		}
		
		if(!isNull(lastSizeSynTime)){
			vLastTimeSize.setText(Util.timeFormat(lastSizeSynTime));
		}else{
			vLastTimeSize.setText(lastTimeStr);
		}
		
		if(!isNull(lastCardSynTime)){
			vLastTimeCard.setText(Util.timeFormat(lastCardSynTime));
		}else{
			vLastTimeCard.setText(lastTimeStr);
		}
		
		if(!isNull(lastBillCheckMasterSynTime)){
			vLastTimeBillCheckMaster.setText(Util.timeFormat(lastBillCheckMasterSynTime));
		}else{
			vLastTimeBillCheckMaster.setText(lastTimeStr);
		}
		
		if(!isNull(lastStockInfoSynTime)){
			vLastTimeStockInfo.setText(Util.timeFormat(lastStockInfoSynTime));
		}else{
			vLastTimeStockInfo.setText(lastTimeStr);
		}
		
		if(!isNull(lastBillMasterSynTime)){
			vLastTimeBillMaster.setText(Util.timeFormat(lastBillMasterSynTime));
		}else{
			vLastTimeBillMaster.setText(lastTimeStr);
		}
		
		if(!isNull(lastBillSignSynTime)){
			vLastTimeBillSign.setText(Util.timeFormat(lastBillSignSynTime));
		}else{
			vLastTimeBillSign.setText(lastTimeStr);
		}
		if(!isNull(lastMatConditionSynTime)){
		    // Unlike the other kinds, the stored condition time is shown as stored, without
		    // Util.timeFormat.
		    vLastTimeBillCheckMatCondition.setText(lastMatConditionSynTime);
        }else{
            vLastTimeBillCheckMatCondition.setText(lastTimeStr);
        }
	}
	@Override
	public void onClick(View v) {
		// Tapping either date label opens a picker and ticks the period box, so choosing a date
		// switches the run to range mode.
		switch (v.getId()) {
		case R.id.datasyn_begin_time:
			showDateSelect(this, vBeginTime, cBeginTime);
			vCKPeriod.setChecked(true);
			break;
			
		case R.id.datasyn_end_time:
			showDateSelect(this, vEndTime, cEndTime);
			vCKPeriod.setChecked(true);
			break;
			
		case R.id.datasyn_bt_begin:
				// In range mode the run is refused while the begin label still equals the
				// m5_datasyn_synstarttime resource text.
				if(vCKPeriod.isChecked()&&getStr(vBeginTime).equalsIgnoreCase(getResStr(R.string.m5_datasyn_synstarttime))){
					playStop();
					toast(getResStr(R.string.m5_datasyn_toast_setstarttime));
					break;
				}
				doDownload();
			break;
			
		case R.id.datasyn_bt_back:
			backSure();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Current time reported by the server. It stays null until getCurrentTimeFromServer succeeds.
	 */
	String serviceTime;
	private void doDownload(){
		
		
		// A nonzero count means an earlier run still has tasks outstanding, so a second run is
		// refused.
		if(taskCount>0){
			toast(getResStr(R.string.m5_datasyn_toast_syndata));
		}else{
			// synEndTime is reset on each run to the server time if known, otherwise to
			// Util.timeFormatDateBegin of now. Range filters built below may then lower it.
			synEndTime = Util.timeFormatDateBegin(new Date());
			if(!isNull(serviceTime)){
				synEndTime = serviceTime;
			}
			
			// Start times come from the label texts, so the value shown on screen is exactly the
			// value put in each filter.
			String timeBarCode = getStr(vLastTimeBarcode),
					timeMat = getStr(vLastTimeMat),
					timeSize = getStr(vLastTimeSize),
					timeCard = getStr(vLastTimeCard),
					timeBillCheckMaster = getStr(vLastTimeBillCheckMaster),
					timeStock = getStr(vLastTimeStockInfo),
					timeBill = getStr(vLastTimeBillMaster),
					timeBillSign = getStr(vLastTimeBillSign),
                    timeBillMatCondition = getStr(vLastTimeBillCheckMatCondition);//获取 陈列条件同步时间
					taskCount = 0;
					vProgressBarCode.setProgress(0);
					vProgressMat.setProgress(0);
					vProgressCard.setProgress(0);
					vProgressBillCheckMaster.setProgress(0);
                    vProgressBillCheckCondition.setProgress(0);
					vProgressStockInfo.setProgress(0);
					vProgressBillMaster.setProgress(0);
					vProgressBillSize.setProgress(0);
					vProgressSize.setProgress(0);
					vProgressBillSign.setProgress(0);
                    vProgressBillCheckCondition.setProgress(0);
			
			
			// Each ticked kind builds its filter first. An empty filter means the range input was
			// rejected and a toast was shown. The method then returns at once, skipping later
			// kinds and the button text, while tasks already started keep running.
			if(vCheckSize.isChecked()){
				
				String filter = setTimeFilter(timeSize);
				
				if(isNull(filter)){return;}
				
				taskCount++;
				// Each task is an anonymous subclass whose saveData stores the downloaded
				// DataTable through the matching DAO and returns that DAO's result.
				TaskDataSynBaseActivity task = new TaskDataSynBaseActivity(this, label_size, vProgressSize, filter){
					SizeInfoDao dao = new SizeInfoDao(activity);

					@Override
					protected boolean saveData(DataTable table) {
						return dao.saveFromTable(table);
					}
				};
				task.executeInBackground();
			}
			
			if(vCheckCard.isChecked()){
				String filter = setTimeFilter(timeCard);
				if(isNull(filter)){return;}
				
				taskCount++;
				TaskDataSynBaseActivity task = new TaskDataSynBaseActivity(this, label_card, vProgressCard, filter){
					CardInfoDao dao = new CardInfoDao(activity);

					@Override
					protected boolean saveData(DataTable table) {
						return dao.saveFromTable(table);
					}
					
				};
				task.executeInBackground();
			}
			
			if(vCKStockInfo.isChecked()){
				String filter = setTimeFilter(timeStock);
				if(isNull(filter)){return;}
				// Stock info is narrowed by company only, not by StockID.
				filter = " CompanyID = '"+Config.CompanyID+"' AND " + filter;
				
				taskCount++;
				TaskDataSynBaseActivity task = new TaskDataSynBaseActivity(this, label_StockInfo, vProgressStockInfo, filter){
					StockInfoDao dao = new StockInfoDao(activity);
					
					@Override
					protected boolean saveData(DataTable table) {
						return dao.saveFromTable(table);
					}
				};
				task.executeInBackground();
				
			}
			
			if(vCheckCheckBillMaster.isChecked()){
				// Check bills use the company and stock filter, and are further limited to
				// BillStatus above 0.
				String filter = setBillFilter(Config.CompanyID, Comm.StockID, timeBillCheckMaster);
				if(isNull(filter)){return;}
				filter += " AND BillStatus > 0";
				taskCount++;
				TaskDataSynBaseActivity task = new TaskDataSynBaseActivity(this, label_BillCheckMaster, vProgressBillCheckMaster, filter){
					BillCheckMasterDao dao = new BillCheckMasterDao(activity);
					
					@Override
					protected boolean saveData(DataTable table) {
						return dao.saveFromTable(table);
					}
				};
				task.executeInBackground();
			}
			if(vCheckMatCondition.isChecked()){
                String filter = getCheckMatConditionFilter(timeBillMatCondition);
                if(isNull(filter)){return;}
                taskCount++;
                // This task alone is built with an extra argument of 1.
                TaskDataSynBaseActivity task = new TaskDataSynBaseActivity(this, label_BillCheckCondition, vProgressBillCheckCondition, filter ,1){
                    BillCheckConditionDao dao = new BillCheckConditionDao(activity);

                    @Override
                    protected boolean saveData(DataTable table) {
                        return dao.saveFromTable(table);
                    }
                };
                task.executeInBackground();
            }
			
			if(vCKBillMaster.isChecked()){
				String filter = setBillFilter(Config.CompanyID, Comm.StockID, timeBill);
				if(isNull(filter)){return;}
				// Counted twice because the checkbox starts two tasks, master and size, that share
				// one filter. The counter reaches zero only after both report.
				taskCount+=2;
				TaskDataSynBaseActivity task = new TaskDataSynBaseActivity(this, label_BillMaster, vProgressBillMaster, filter){
					BillMasterDao dao = new BillMasterDao(activity);
					
					@Override
					protected boolean saveData(DataTable table) {
						return dao.saveFromTable(table);
					}
				};
				task.executeInBackground();
				
				TaskDataSynBaseActivity task2 = new TaskDataSynBaseActivity(this, label_BillSize, vProgressBillSize, filter){
					BillSizeDao dao = new BillSizeDao(activity);
					
					@Override
					protected boolean saveData(DataTable table) {
						return dao.saveFromTable(table);
					}
				};
				task2.executeInBackground();
			}
			if(vCKBillSign.isChecked()){
				// Bill signs ignore range mode and the setTimeFilter checks, and always start from
				// the time in their own label.
				String filter = " CompanyID = '"+Config.CompanyID+"' And StockID = '"+Comm.StockID+"' And ModifyDTM >='"+timeBillSign+"' ";
				
				taskCount++;
				TaskDataSynBaseActivity task = new TaskDataSynBaseActivity(this, label_BillSign, vProgressBillSign, filter){
					BillSignDao dao = new BillSignDao(activity);
					
					@Override
					protected boolean saveData(DataTable table) {
						return dao.saveFromTable(table);
					}
				};
				task.executeInBackground();
			}
			
			if(vCheckBarCode.isChecked()){
				String BeginTime,EndTime;
				// Barcode and material tasks take separate begin and end strings instead of a
				// filter.
				BeginTime = getBarcodeBeginTime(timeBarCode);
				// In range mode this call also lowers synEndTime to the picked end date at
				// 23:59:59.
				EndTime = getBarcodeEndTime();
				if(isNull(BeginTime) || isNull(EndTime)){return;}
				
				taskCount++;
				new TaskDataSyn4BarcodeActivity(this, label_barcode, vProgressBarCode, BeginTime, EndTime){
					BarcodeDao dao = new BarcodeDao(activity);
					MatSizeBarcodeDao matSizeDao = new MatSizeBarcodeDao(activity);
					@Override
					protected boolean saveData(DataTable table) {
						// Each barcode table is written to both DAOs, and success needs both
						// writes. With && the second write is skipped if the first fails.
						return dao.saveFromTable(table) && matSizeDao.saveFromTable(table);
					}
				}.executeInBackground();
			}
			
			if(vCheckMat.isChecked()){
				String BeginTime,EndTime;
				BeginTime = getBarcodeBeginTime(timeMat);
				EndTime = getBarcodeEndTime();
				if(isNull(BeginTime) || isNull(EndTime)){return;}
				
				taskCount++;
				new TaskDataSyn4BarcodeActivity(this, label_mat, vProgressMat, BeginTime, EndTime){
					MatInfoDao dao = new MatInfoDao(activity);
					@Override
					protected boolean saveData(DataTable table) {
						return dao.saveFromTable(table);
					}
				}.executeInBackground();
			}
			
			// Still zero here means no box was ticked, because each started kind raised the count.
			if(taskCount==0){
				toast(getResStr(R.string.m5_datasyn_toast_selectsyndata));
			}else{
				vBeginDown.setText(getResStr(R.string.m5_datasyn_msg_syndata));
			}
		}
	}
	
	String synEndTime;
	/**
	 * 设置同步截至时间，其应该是服务器的时间与筛选的截至时间进行比较，保存的是小的哪个
	 * @param time 筛选的时间，同步结束日期
	 */
	private void setSynEndTime(String time){
		
		// Keeps the earlier of the given time and serviceTime. The compareTo is a string
		// comparison, so it orders correctly only when both strings have the same fixed-width
		// year-first layout.
		synEndTime = time;
		if(isNull(serviceTime)){return;}
		// For example, a picked end of "d 23:59:59" is replaced by serviceTime whenever
		// serviceTime sorts before it.
		if(synEndTime.compareTo(serviceTime)>0){
			synEndTime = serviceTime;
		}
	}
	
	private String setBillFilter(String CompanyID,String StockID,String lastTime){
		String timeFilter = setTimeFilter(lastTime);
		if(isNull(timeFilter)){return "";}
		// timeFilter begins with a space, so it joins "And" without a gap. An empty timeFilter
		// returns "" so the caller stops.
		String filter = " CompanyID = '"+CompanyID+"' And StockID = '"+StockID+"' And" + timeFilter;
		return filter;
	}
	
	private String setTimeFilter(String lastTime) {
		String filter ="";
		// Range mode uses the picked dates, and incremental mode uses lastTime as the lower bound
		// only.
		if(vCKPeriod.isChecked()){
			String beginTime = getStr(vBeginTime);
			String endTime = getStr(vEndTime);
			if(isNull(endTime)){
				if(isNull(beginTime)){
					toast(getResStr(R.string.m5_datasyn_toast_syndatanonull));
					return "";
				}
				filter = " ModifyDTM >='"+beginTime+"' ";
			}else{
				// The end date is widened to the end of that day. A begin equal to the end date
				// still passes the check below, because "d" sorts before "d 23:59:59" as its
				// prefix.
				endTime+=" 23:59:59";
				if(isNull(beginTime)){
					filter = " ModifyDTM <='"+endTime+"' ";
				}else{
					if(beginTime.compareTo(endTime)>0){
						toast(getResStr(R.string.m5_datasyn_toast_time_diff));
						return "";
					}
					// With begin B and end E this gives " ModifyDTM >='B'  AND ModifyDTM <='E
					// 23:59:59' ".
					filter = " ModifyDTM >='"+beginTime+"'  AND ModifyDTM <='"+endTime+"' ";
				}
				// Only a range with an end date moves synEndTime. A begin-only range leaves it at
				// the run's starting value.
				setSynEndTime(Util.timeFormat(endTime));
			}
		}else{
			filter = " ModifyDTM >='"+lastTime+"' ";
		}
		return filter;
	}


	/**
	 * 获取条码上次同步的开始时间
	 * @param lastTime 上次同步的结束时间
	 * @return
	 */
	private String getBarcodeBeginTime(String lastTime) {
		String beginTime;
		// Range mode uses the picked begin date, which has no time part. Otherwise the time from
		// the label is used.
		if(vCKPeriod.isChecked()){
			beginTime = getStr(vBeginTime);
			if(isNull(beginTime)){
				toast(getResStr(R.string.m5_datasyn_toast_syndatanonull));
				return "";
			}
		}else{
			beginTime = lastTime;
		}
		return beginTime;
	}
	/**
	 * 获取条码同步的结束时间
	 * @return
	 */
	private String getBarcodeEndTime() {
		// Outside range mode this only returns the current synEndTime. Inside it, it also caps
		// synEndTime, so every call can change shared state.
		if(vCKPeriod.isChecked()){
			
			String endTime = getStr(vEndTime);
			if(isNull(endTime)){
				toast(getResStr(R.string.m5_datasyn_toast_syndatanonull));
				return "";
			}
			
			endTime+=" 23:59:59";
			setSynEndTime(endTime);
		}
		return synEndTime;
	}
	/**
	 * 设置陈列管理的过滤条件
	 */
	private String getCheckMatConditionFilter(String timeBillMatCondition) {
        // The lower bound is the later of the label time (or, in range mode, the picked begin at
        // 00:00:00) and synEndTime minus two months.
        String beginTime=timeBillMatCondition,endTime;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    try {
            Date dateSynEnd = sdf.parse(synEndTime);//同步结束时间
            Calendar calendar=Calendar.getInstance();
            calendar.setTime(dateSynEnd);//获取日历
            // Calendar.add moves the month and clamps the day when needed. An end on the 31st of a
            // month whose month two back has 30 days lands on the 30th.
            calendar.add(Calendar.MONTH,-2);//设置为前2个月
            //获取陈列管理表最后一次保存时间并判断是否满足2个月限制
            if(vCKPeriod.isChecked()){
                beginTime = getStr(vBeginTime)+" 00:00:00";
            }
            // If the chosen begin is older than the two-month floor, the floor replaces it.
            // Otherwise the begin is kept as is.
            Date dateBillCheckLast = sdf.parse(beginTime);
            if(dateBillCheckLast.before(calendar.getTime())){//如果在两个月之前，使用两个月前的
                beginTime = Util.timeFormat(calendar.getTime());
            }
        } catch (ParseException e) {
            // On ParseException the floor is skipped and beginTime keeps its value from before the
            // failure.
            e.printStackTrace();
        }
        // This part begins with "And" because it is appended after the fixed company, stock,
        // CheckBound and BillStatus conditions below.
        String filter = " And ModifyDTM >='"+beginTime+"' ";
        if(vCKPeriod.isChecked()) {
            endTime = getStr(vEndTime);
            // The end bound here does not pass through setSynEndTime, so synEndTime is not changed
            // by this kind.
            filter+=" And ModifyDTM <='"+endTime+" 23:59:59' ";
        }
	    String checkCondition = " CompanyID = '%s' And StockID = '%s' AND CheckBound IN (3,4) AND BillStatus > 0 ";
	    checkCondition = String.format(checkCondition,Config.CompanyID,Comm.StockID);
	    checkCondition =checkCondition+filter;
        return checkCondition;
    }
	/**
	 * Number of started tasks not yet reported through onDataSynOver.
	 */
	int taskCount = 0;
	public void onDataSynOver(boolean isOK,String label,String msg) {
		
		// Each call counts one task as finished, whether it succeeded or failed.
		taskCount--;
		try{
		// On success the kind's label is updated, its box is cleared so the next run skips it
		// unless ticked again, and the cut-off is saved under its key.
		if(isOK){
			if(label_barcode.equalsIgnoreCase(label)){
				// Barcode and material times are recomputed through getBarcodeEndTime at
				// completion time. Each call, in range mode, caps synEndTime again.
				vLastTimeBarcode.setText(getBarcodeEndTime());
				vCheckBarCode.setChecked(false);
				cacheDao.save(LastSynTimeBarcode, getBarcodeEndTime());
			}else if(label_mat.equalsIgnoreCase(label)){
				vLastTimeMat.setText(getBarcodeEndTime());
				vCheckMat.setChecked(false);
				cacheDao.save(LastSynTimeMat, getBarcodeEndTime());
			}else if(label_size.equalsIgnoreCase(label)){
				// The label shows the formatted synEndTime, but the raw string is what gets stored
				// and later shown through Util.timeFormat in ini.
				vLastTimeSize.setText(Util.timeFormat(synEndTime));
				vCheckSize.setChecked(false);
				cacheDao.save(LastSynTimeSize, synEndTime);
			}else if(label_card.equalsIgnoreCase(label)){
				vLastTimeCard.setText(Util.timeFormat(synEndTime));
				vCheckCard.setChecked(false);
				cacheDao.save(LastSynTimeCard, synEndTime);
			}else if(label_BillCheckMaster.equalsIgnoreCase(label)){
				vLastTimeBillCheckMaster.setText(Util.timeFormat(synEndTime));
				vCheckCheckBillMaster.setChecked(false);
				cacheDao.save(LastSynTimeBillCheckMaster, synEndTime);
			}else if(label_StockInfo.equalsIgnoreCase(label)){
				vLastTimeStockInfo.setText(Util.timeFormat(synEndTime));
				vCKStockInfo.setChecked(false);
				cacheDao.save(LastSynTimeStockInfo, synEndTime);
			}else if(label_BillMaster.equalsIgnoreCase(label)){
				// The master's cut-off is saved as soon as the master task finishes, independent
				// of the size task. label_BillSize matches no branch and only lowers the count.
				vLastTimeBillMaster.setText(Util.timeFormat(synEndTime));
				vCKBillMaster.setChecked(false);
				cacheDao.save(LastSynTimeBillMaster, synEndTime);
			}else if(label_BillSign.equalsIgnoreCase(label)){
				vLastTimeBillSign.setText(Util.timeFormat(synEndTime));
				vCKBillSign.setChecked(false);
				cacheDao.save(LastSynTimeBillSign, synEndTime);
			}else if(label_BillCheckCondition.equalsIgnoreCase(label)){
                vLastTimeBillCheckMatCondition.setText(Util.timeFormat(synEndTime));
                vCheckMatCondition.setChecked(false);
                cacheDao.save(LastSynTimeMatCondition, synEndTime);//对陈列管理的最后一条数据时间。
            }
		}else{
			// A failed task keeps its box ticked and its stored time unchanged, so the next run
			// asks for the same range again.
			showDialogWithErrorSound(msg);
		}
		
		}catch(Exception e){
			
		}
		// The finish toast and button text appear once the count is no longer positive, that is,
		// after the last task reports.
		if (taskCount > 0) {
			return;
		}else{
			toast(getResStr(R.string.m5_datasyn_toast_synfinish));
			vBeginDown.setText(getResStr(R.string.m5_datasyn_msg_synfinish));
		}
	}
	
	private void backSure(){
		// While tasks remain, leaving needs confirmation. OK only finishes the activity, and
		// nothing here stops the tasks.
		if(taskCount>0){
			HKDialog2 dialog = new HKDialog2(activity, getResStr(R.string.m5_datasyn_dialog_msg)){
				@Override
				protected void onBtnOKClick() {
					DataSynActivity.this.finish();
				}
			};
			dialog.show();
		}else{
			finish();
		}
	}
	
	/**
	 * 从服务器获取当前时间
	 */
	private void getCurrentTimeFromServer(){
		
		// Requests the server time with no arguments.
		TaskExcuteByLabel task = new TaskExcuteByLabel(this, "Base_CurrentTime", new String[0]) {
			
			@Override
			public void onTaskSuccess(boolean isAsk, String msg, ArrayList<String> msgList) {
				// The first returned message is taken as the time. It also replaces synEndTime,
				// which doDownload resets on each run anyway.
				serviceTime = msgList.get(0);
				synEndTime = serviceTime;
			}
		};
		task.executeInBackground();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key goes through the same confirmation as the back button and is
		// consumed by returning true.
		case KeyEvent.KEYCODE_BACK:
			backSure();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	protected void showDateSelect(Context context, final TextView view, final Calendar calendar) {

		// With no calendar there is nothing to open the picker on or to store the choice into.
		if (calendar == null) {
			return;
		}

		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months are zero-based like Calendar.MONTH, so the picked values go
				// straight into the shared Calendar. Only the label text feeds the filters.
				calendar.set(year, monthOfYear, dayOfMonth);
				view.setText(Util.timeFormatDateShort(calendar.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
		calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
}
