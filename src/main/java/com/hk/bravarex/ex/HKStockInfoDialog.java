/*
 * Runs an activity, styled as a dialog, for picking a stock item. On refresh, the code and name
 * typed by the user are passed with Config.CompanyID to StockInfoDao. The matches are listed by
 * code and name, and the soft keyboard is hidden. Tapping a row returns its StockID, StockName and
 * StockCode in a result Intent and finishes. Clear returns empty ID and name instead. The DAO is
 * created in onCreate, before any refresh can run a query.
 */
package com.hk.bravarex.ex;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.db.StockInfoDao;
import com.hk.bravarex.pojo.StockInfo;
import com.hk.calnovan.adapter.CommonAdapter;
import com.hk.calnovan.adapter.ViewHolder;
import com.hk.calnovan.task.Config;

import java.util.List;

public class HKStockInfoDialog extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Values of the last tapped row, copied into the result Intent.
	 */
	String StockID, StockName,StockCode;
	@BindView(R.id.m3_entryBill_dialog_StockCode)
	EditText vStockCode;
	@BindView(R.id.m3_entryBill_dialog_StockName)
	EditText vStockName;
	@BindView(R.id.m3_entryBill_dialog_list)
	ListView listView;

	/**
	 * Replaced on every refresh; onItemClick indexes into it, so list positions line up with the
	 * adapter built from this same list.
	 */
	List<StockInfo> stockInfoList;  // 用以缓存获取到商品 后用于 列表
	CommonAdapter<StockInfo> mAdapter;
	StockInfoDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // 注意 开始就处理的话  会有一个 标题显示
		findViewById(android.R.id.title).setVisibility(View.GONE);

		setContentView(R.layout.hk_stockinfo_dialog);
		// Fills the @BindView fields from the layout just set, so it must follow setContentView
		// and precede any use of listView.
		ButterKnife.bind(this);
        listView.setOnItemClickListener(this);
		init();
	}

	private void init(){
        dao = new StockInfoDao(activity);
	}

	/**
	 * 重新查询库存列表
	 */
	private void showStockInfoList(String CompanyID, String StockCode, String StockName) {
		// Clearing first means a failed query leaves an empty list rather than the previous
		// results.
		listView.setAdapter(null);
		stockInfoList = dao.getStockInfoListNoLostStock(CompanyID,StockCode, StockName);
		// When isNull reports the list, only an error toast is shown and the list stays empty.
		if(isNull(stockInfoList)){
			toast(getResStr(R.string.ex_toast_getmsg_error));
		}else {
			mAdapter = new CommonAdapter<StockInfo>(this, stockInfoList, R.layout.m3_i_entrybill_stockinfo) {
				@Override
				public void convert(ViewHolder holder, StockInfo item) {
					holder.setText(R.id.m3_i_entrybill_stockCode, item.StockCode);
					holder.setText(R.id.m3_i_entrybill_stockname, item.StockName);
				}
			};
			listView.setAdapter(mAdapter);
            //关闭软键
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard so the new results are not covered.
            im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void clearStockInfo(){
		Intent intent = new Intent();
		intent.putExtra("StockID", "");
		intent.putExtra("StockName", "");
		// Clear and selection both use result code 0; clear sends empty StockID and StockName and
		// no StockCode extra.
		setResult(0, intent);

		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m3_entryBill_dialog_clear:
				clearStockInfo();
				break;
			case R.id.m3_entryBill_dialog_refresh:
				showStockInfoList(Config.CompanyID,getStr(vStockCode),getStr(vStockName));
				break;
			default:
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		StockID =stockInfoList.get(position).StockID;
        StockName = stockInfoList.get(position).StockName;
        StockCode =stockInfoList.get(position).StockCode;

		Intent intent = new Intent();
		intent.putExtra("StockID", StockID);
        intent.putExtra("StockName", StockName);
        intent.putExtra("StockCode", StockCode);

		setResult(0, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and is consumed; every other key goes to the superclass.
		boolean b = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				b = super.onKeyDown(keyCode, event);
				break;
		}
		return b;
	}
}
