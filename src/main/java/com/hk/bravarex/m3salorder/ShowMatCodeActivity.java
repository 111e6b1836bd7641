/*
 * Screen for finding materials by code and adding one to the order being built. A tap on the
 * choose button runs TaskLoadMatInfo, which queries MatInfoDao off the main thread and shows the
 * matches through ShowMatInfoByMatcodeAdapter. Tapping a match adds one unit of it to matList, the
 * list shared with CreateSalOrderBillActivity. It also stores the match's ID in
 * CreateSalOrderBillFragment2.mMatID, then returns to that activity and finishes this one.
 */
package com.hk.bravarex.m3salorder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.db.MatInfoDao;
import com.hk.bravarex.pojo.BoxMatInfo;
import com.hk.bravarex.pojo.MatInfo;
import com.hk.calnovan.HkDialogLoading;

import java.util.List;

public class ShowMatCodeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    EditText vSelectMatcode;
    Button vFileterMatInfo;
    ListView listView;
    List<BoxMatInfo> mList;//根据物料条码搜索出来的List

    List<MatInfo> matList;//要保存在订单里的List


    MatInfoDao matInfoDao;

    ShowMatInfoByMatcodeAdapter mAdapter;

    String matCode;

    /**
     * Static, so the value outlives this activity, which finishes right after a pick.
     */
    public static String mMatCode;

    HkDialogLoading loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m3_cerate_salorder_show_matcode);

        vSelectMatcode = (EditText) findViewById(R.id.edt_selectMatcode);
        vFileterMatInfo = (Button) findViewById(R.id.m3_choose_matcode);
        listView = (ListView) findViewById(R.id.listview);
        matInfoDao = new MatInfoDao(this);
        listView.setOnItemClickListener(this);

        // Same list object as CreateSalOrderBillActivity.mList, so getDataByMatCode edits that
        // screen's list in place.
        matList = CreateSalOrderBillActivity.mList;
    }

    private void onDataChange() {
        // The code is read at click time, and each click starts a new task.
        matCode = getStr(vSelectMatcode);
        TaskLoadMatInfo task = new TaskLoadMatInfo();
        task.execute(matCode);

    }

    /**
     * 查询物料信息异步处理
     */
    private class TaskLoadMatInfo extends AsyncTask<String, Integer, List<BoxMatInfo>> {

        @Override
        protected void onPreExecute() {
            loadingDialog = new HkDialogLoading(ShowMatCodeActivity.this);
            loadingDialog.show();
        }

        @Override
        protected List<BoxMatInfo> doInBackground(String... params) {
            // Also stored in mList, so onItemClick can map a tapped position back to its record.
            mList = matInfoDao.getMatInfoListByMatCode(params[0]);

            return mList;
        }

        @Override
        protected void onPostExecute(List<BoxMatInfo> result) {
            loadingDialog.dismiss();
            // The adapter is replaced in both branches. When isNull reports the result empty, a
            // not-found toast is also shown.
            if (isNull(result)) {
                toast(getResStr(R.string.m2_salorder_materalnoexist));
                mAdapter = new ShowMatInfoByMatcodeAdapter(ShowMatCodeActivity.this, result);
                listView.setAdapter(mAdapter);

            } else {

                mAdapter = new ShowMatInfoByMatcodeAdapter(ShowMatCodeActivity.this, result);
                listView.setAdapter(mAdapter);

            }
        }
    }

    //把获取到的物料记录更改到matList中去
    public void getDataByMatCode(String code, int qty) {
        // A code that isNull rejects changes nothing.
        if (!isNull(code)) {
            MatInfo objNow = null;
            // Codes are compared ignoring case, and the first match wins.
            for (MatInfo obj : matList) {
                if (code.equalsIgnoreCase(obj.MaterialCode)) {
                    objNow = obj;
                    break;
                }
            }
            if (objNow == null) {
                // A code not yet in the list becomes a new MatInfo filled from the DAO record. Its
                // Qty starts from MatInfo's default.
                BoxMatInfo boxmat = matInfoDao.getOneMatInfoByMatCode(code);
                objNow = new MatInfo();
                objNow.MaterialID = boxmat.getMatID();
                objNow.MaterialCode = boxmat.getMatCode();
                objNow.MaterialShortName = boxmat.getMatName();
            } else {
                matList.remove(objNow);
            }
            // Example: with list [A qty 2, B qty 1], code "b" and qty 1, B is removed, goes to qty
            // 2 and is put first, giving [B 2, A 2]. The latest pick is always at index 0.
            objNow.Qty += qty;
            matList.add(0, objNow);
        }
    }


    //listview里的Item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions match mList because the adapter was built from that same list.
        BoxMatInfo matInfo = mList.get(position);

        mMatCode = matInfo.getMatCode();//拿到物料编号
        getDataByMatCode(mMatCode, 1);

        CreateSalOrderBillFragment2.mMatID = matInfo.getMatID();//获取matID
        // The shared list and mMatID are updated before the return, and finish removes this screen
        // so going back does not reopen it.
        gotoExistActivity(CreateSalOrderBillActivity.class);
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m3_choose_matcode:
                onDataChange();
                break;
        }
    }
}
