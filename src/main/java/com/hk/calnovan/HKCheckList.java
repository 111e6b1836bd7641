/*
 * Shows a checkable list of a DataTable's rows in a popup and reports the checked rows when the
 * user confirms. The constructor inflates the hk_check layout and wires every button to onClick,
 * then ini() binds an HKCheckTableAdapter, whose listSelected array holds the checked state for
 * each row position. Row taps and the bulk buttons update listSelected and the running checkNum
 * together, and dataChanged() redraws the list and the count title. OK builds a quoted id string
 * and a comma-joined name string from the checked rows, passes them to the subclass's onOK, then
 * dismisses the popup.
 */
package com.hk.calnovan;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.HKCheckTableAdapter;
import com.hk.calnovan.adapter.Holder4Check;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.hktable.DataTable;

/**
 * 带check的list
 */
public abstract class HKCheckList implements View.OnClickListener {
    /**
     * Row count taken from the table in ini() and refresh(); every loop in onClick stops here, so
     * rows added to the table are ignored until refresh() runs.
     */
    private int size = 0;
    private HKCheckTableAdapter adapter;
    /**
     * Running number of checked rows shown in the title; it is adjusted one row at a time, except
     * by select-all, which sets it to size.
     */
    private int checkNum;

    /**
     * Stays null until the first showAsDropDown() call builds it.
     */
    private PopupWindow popWindow;

    private Activity activity;
    private DataTable table;
    private String showColumn;
    private String idColumn;

    View vMain;
    private TextView vTitle;
    private TextView vRefresh;
    private ListView vList;

    private Button btSelectall, btCancel, btDeselectall, btOK, btClose;

    public HKCheckList(Activity activity, DataTable table, String idColumn,
            String showColumn) {
        super();
        this.activity = activity;
        this.table = table;
        this.idColumn = idColumn;
        this.showColumn = showColumn;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view becomes the popup's content rather than part of
        // the activity's layout.
        vMain = inflater.inflate(R.layout.hk_check, null);
        vTitle = (TextView) vMain.findViewById(R.id.hkcheck_title);
        vRefresh = (TextView) vMain.findViewById(R.id.hkcheck_refresh);
        vList = (ListView) vMain.findViewById(R.id.hkcheck_list);

        btSelectall = (Button) vMain.findViewById(R.id.hkcheck_selectall);
        btCancel = (Button) vMain.findViewById(R.id.hkcheck_cancelselectall);
        btDeselectall = (Button) vMain.findViewById(R.id.hkcheck_deselectall);
        btOK = (Button) vMain.findViewById(R.id.hkcheck_ok);
        btClose = (Button) vMain.findViewById(R.id.hkcheck_close);

        vRefresh.setOnClickListener(this);
        btSelectall.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        btDeselectall.setOnClickListener(this);
        btOK.setOnClickListener(this);
        btClose.setOnClickListener(this);

        // Runs after vList and vTitle are looked up, because ini() binds the adapter and the item
        // listener to them.
        ini();
    }

    private void ini() {
        adapter = new HKCheckTableAdapter(activity, table, showColumn);
        size = table.rows.size();
        vList.setAdapter(adapter);
        vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on each row view carrying a Holder4Check tag that exposes its check box.
                Holder4Check holder = (Holder4Check) view.getTag();

                holder.vCheck.toggle();

                // The toggled state is stored by list position so that the bulk buttons and OK
                // read the same state the user sees.
                adapter.listSelected.put(position,
                        holder.vCheck.isChecked());// 改变视图
                if (holder.vCheck.isChecked()) {
                    checkNum++;
                } else {
                    checkNum--;
                }

                String msg = activity.getResources().getString(
                        R.string.main_util_select_left)
                        + checkNum
                        + activity.getResources().getString(
                                R.string.main_util_select_right);
                vTitle.setText(msg);

            }
        });
    }

    /**
     * Redraws the rows from listSelected and rewrites the title with the current checkNum, after a
     * bulk change.
     */
    private void dataChanged() {
        adapter.notifyDataSetChanged();

        String msg = activity.getResources().getString(
                R.string.main_util_select_left)
                + checkNum
                + activity.getResources().getString(
                        R.string.main_util_select_right);
        vTitle.setText(msg);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hkcheck_cancelselectall:
                // Unchecks every checked row, taking one from checkNum for each row changed, so a
                // count that matched the rows drops to zero.
                for (int i = 0; i < size; i++) {
                    if (adapter.listSelected.get(i)) {
                        adapter.listSelected.put(i, false);
                        checkNum--;
                    }
                }
                dataChanged();
                break;
            case R.id.hkcheck_close:
                hide();
                break;
            case R.id.hkcheck_deselectall:
                // Inverts each row; for example, with 5 rows and 2 checked, 3 rows become checked
                // and checkNum changes by +3 −2.
                for (int i = 0; i < size; i++) {
                    if (adapter.listSelected.get(i)) {
                        adapter.listSelected.put(i, false);
                        checkNum--;
                    } else {
                        adapter.listSelected.put(i, true);
                        checkNum++;
                    }
                }
                dataChanged();
                break;
            case R.id.hkcheck_ok:
                // ids starts with a quote, and each checked id adds "id','"; with ids a and b this
                // gives 'a','b',' before trimming.
                String ids = "'";
                String names = "";
                for (int i = 0; i < size; i++) {
                    if (adapter.listSelected.get(i)) {
                        ids += table.rows.get(i).get(idColumn);
                        ids += "','";
                        names += table.rows.get(i).get(showColumn);
                        names += ",";
                    }
                }

                String _ids = "";
                String _names = "";
                // Dropping the last two characters removes the trailing ,' and leaves 'a','b';
                // with nothing checked ids is just ' (length 1), so _ids stays empty.
                if (ids.length() > 2) {
                    _ids = ids.substring(0, ids.length() - 2);
                }
                // Removes the trailing comma, so "x,y," becomes "x,y"; with nothing checked _names
                // stays empty.
                if (names.length() > 0) {
                    _names = names.substring(0, names.length() - 1);
                }

                // Passes the adapter's own listSelected object, so the receiver sees the same
                // array the list uses.
                onOK(adapter.listSelected, _ids, _names);
                popWindow.dismiss();
                break;
            case R.id.hkcheck_refresh:

                onRefresh();
                break;
            case R.id.hkcheck_selectall:
                for (int i = 0; i < size; i++) {
                    adapter.listSelected.put(i, true);
                }

                // Sets the count directly because every row from 0 to size−1 is now checked.
                checkNum = size;
                dataChanged();
                break;

            default:
                break;
        }

    }

   

    /**
     * Called by the refresh text view; empty here so that subclasses can override it to reload
     * data.
     */
    public void onRefresh(   ) {
    	
    }

    public void setRefreshButtonVisibility(boolean isShow){
    	if(isShow){
    		vRefresh.setVisibility(View.VISIBLE);
    	}else{
    		vRefresh.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Receives the checked-state array, the quoted, comma-separated ids and the comma-joined
     * display names built in onClick.
     */
    public abstract void onOK(SparseBooleanArray listSelected, String ids, String names);

    public void showAsDropDown(View parent) {

        // Built once at 300×500 dp and reused on later calls; focusable so that its buttons and
        // list receive input.
        if (popWindow == null) {
            popWindow = new PopupWindow(vMain, Util.dip2px(activity, 300),
                    Util.dip2px(activity, 500));
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            // A background drawable lets the outside-touch setting dismiss the popup.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        // Anchors below parent, shifted 3 px to the right.
        popWindow.showAsDropDown(parent, 3, 0);
    }

    public void hide() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    /**
     * Call after the table's rows change so that the loops in onClick cover the new row count and
     * the list redraws.
     */
    public void refresh() {
        size = table.rows.getSize();// 记录条数
        adapter.notifyDataSetChanged();
    }
}
