/*
 * Screen for picking a material. The user types or scans a material code, and a background task
 * looks it up through MatInfoDao while a loading dialog shows. onGetData then queries the server
 * procedure Base_GetMatSizeInfoByMat with the company ID and that code, and each successful reply
 * fills the ListView with one BoxMatInfo per returned row. Tapping a row returns its barcode to
 * the calling activity under the "BarCode" extra with RESULT_OK and closes the screen.
 */
package com.hk.bravarex.m8printlabel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.hk.bravarex.BaseScanActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.db.MatInfoDao;
import com.hk.bravarex.m3salorder.ShowMatInfoByMatcodeAdapter;
import com.hk.bravarex.pojo.BoxMatInfo;
import com.hk.calnovan.HKBaseActivity;
import com.hk.calnovan.HkDialogLoading;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.util.ArrayList;
import java.util.List;

public class ShowMatCodeForPrintLabelyActivity extends BaseScanActivity
		implements AdapterView.OnItemClickListener, View.OnClickListener {

	EditText vSelectMatcode;
	Button vFileterMatInfo;
	ListView listView;
	HkDialogLoading loadingDialog;
	ShowMatInfoByMatcodeAdapter mAdapter;
	List<BoxMatInfo> mList;
	MatInfoDao matInfoDao;
	String matCode;
	String barCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m3_cerate_salorder_show_matcode);
		vSelectMatcode = (EditText) findViewById(R.id.edt_selectMatcode);
		vFileterMatInfo = (Button) findViewById(R.id.m3_choose_matcode);
		listView = (ListView) findViewById(R.id.listview);
		matInfoDao = new MatInfoDao(this);

		listView.setOnItemClickListener(this);
	}

	private void onDataChange() {
		// The code is read once here, and the server query later reads this field rather than the
		// text box, so edits made while loading are not used.
		matCode = getStr(vSelectMatcode);
		TaskLoadMatInfo task = new TaskLoadMatInfo();
		task.execute(matCode);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the field mList, which holds the rows the list shows.
		BoxMatInfo item = mList.get(position);
		barCode = item.getBarcode();
		Intent intent = new Intent();
		intent.putExtra("BarCode", barCode);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m3_choose_matcode:
			onDataChange();
			break;
		default:
			break;
		}
	}

	private class TaskLoadMatInfo extends
			AsyncTask<String, Integer, List<BoxMatInfo>> {

		@Override
		protected void onPreExecute() {
			// A new dialog is made for every lookup and kept in the field so onPostExecute can
			// dismiss it.
			loadingDialog = new HkDialogLoading(ShowMatCodeForPrintLabelyActivity.this);
			loadingDialog.show();
		}

		@Override
		protected List<BoxMatInfo> doInBackground(String... params) {
			// Runs off the UI thread and leaves the field mList to the list shown.
			return matInfoDao.getMatInfoListByMatCode(params[0]);
		}

		@Override
		protected void onPostExecute(List<BoxMatInfo> result) {
			loadingDialog.dismiss();
			// The server request starts only after the local lookup has finished, back on the UI
			// thread.
			onGetData(result);
		}
	}

	@Override
	protected EditText[] setScanView() {
		// vSelectMatcode is the only view listed, and onScanEnter starts a lookup when its id is
		// reported.
		return new EditText[] { vSelectMatcode };
	}

	@Override
	protected void onScanEnter(int resID, String code) {
		switch (resID) {
		case R.id.edt_selectMatcode:
			onDataChange();
			break;
		default:
			break;
		}
	}

	/**
	 * function:从服务器中加载数据
	 * */
	public void onGetData(final List<BoxMatInfo> result) {
		TaskGetTableByLabel task = new TaskGetTableByLabel(
				ShowMatCodeForPrintLabelyActivity.this,
				"Base_GetMatSizeInfoByMat", new String[] { Config.CompanyID,
						matCode }) {
			@Override
			protected void onTaskSuccessAndHaveData(DataTable table,
					boolean isAsk, String msg, ArrayList<String> list) {
				// Every successful query builds a new list and adapter, replacing what the
				// ListView showed before; the field keeps the list for onItemClick.
				mList = new ArrayList<BoxMatInfo>();
				for (int i = 0; i < table.getRowsCount(); i++) {
					DataRow dr = table.rows.get(i);
					BoxMatInfo mBoxMatInfo = new BoxMatInfo();
					mBoxMatInfo.setBarcode(dr.get("BarCode"));
					mBoxMatInfo.setMatCode(dr.get("MaterialCode"));
					mBoxMatInfo.setMatSize(dr.get("SizeName"));
					mBoxMatInfo.setCardName(dr.get("CardName"));
					mBoxMatInfo.setPrice(dr.get("ProRetailPrice"));
					mBoxMatInfo.setMatID(dr.get("MaterialID"));
					mBoxMatInfo.setSizeID(dr.get("SizeID"));
					mList.add(mBoxMatInfo);
				}
				mAdapter = new ShowMatInfoByMatcodeAdapter(
						ShowMatCodeForPrintLabelyActivity.this, mList);
				listView.setAdapter(mAdapter);
			}

			@Override
			protected void onTaskFailOrNoData(boolean isSuccess, String msg,
					ArrayList<String> list) {
				// On failure or an empty reply, the list keeps what it showed before, since only
				// the success path replaces the adapter.
				toast("货号不存在或没加载服务器数据");
				HKBaseActivity.playError();
			}

		};
		task.execute();
	}
}
