/*
 * Connects DataSynActivity's thirty-two view fields to their views by ID under a source view: ten
 * check boxes that choose data sets, nine last-sync-time labels, the begin and end time labels,
 * ten progress bars and the start button. Each lookup names the field, so a missing view or a view
 * of the wrong type can be reported by field name. unbind nulls every one of these fields and then
 * the stored target, so calling it twice throws IllegalStateException.
 */
package com.hk.bravarex.m5datasyn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class DataSynActivity_ViewBinding<T extends DataSynActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DataSynActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Several IDs do not match their field names. For example, vCheckCheckBillMaster uses
    // datasyn_check_check and vCheckMatCondition uses datasyn_check_checkbill_matcondition, so
    // search by ID when editing the layout.
    target.vCheckBarCode = Utils.findRequiredViewAsType(source, R.id.datasyn_check_barcode, "field 'vCheckBarCode'", CheckBox.class);
    target.vCheckMat = Utils.findRequiredViewAsType(source, R.id.datasyn_check_mat, "field 'vCheckMat'", CheckBox.class);
    target.vCheckSize = Utils.findRequiredViewAsType(source, R.id.datasyn_check_size, "field 'vCheckSize'", CheckBox.class);
    target.vCheckCard = Utils.findRequiredViewAsType(source, R.id.datasyn_check_card, "field 'vCheckCard'", CheckBox.class);
    target.vCheckCheckBillMaster = Utils.findRequiredViewAsType(source, R.id.datasyn_check_check, "field 'vCheckCheckBillMaster'", CheckBox.class);
    target.vCheckMatCondition = Utils.findRequiredViewAsType(source, R.id.datasyn_check_checkbill_matcondition, "field 'vCheckMatCondition'", CheckBox.class);
    // These three check boxes use the vCK prefix and IDs that have no "check" part, unlike the six
    // above them.
    target.vCKStockInfo = Utils.findRequiredViewAsType(source, R.id.datasyn_Stock_Info, "field 'vCKStockInfo'", CheckBox.class);
    target.vCKBillMaster = Utils.findRequiredViewAsType(source, R.id.datasyn_Bill_Master, "field 'vCKBillMaster'", CheckBox.class);
    target.vCKBillSign = Utils.findRequiredViewAsType(source, R.id.datasyn_Bill_Sign, "field 'vCKBillSign'", CheckBox.class);
    target.vCKPeriod = Utils.findRequiredViewAsType(source, R.id.datasyn_check_period, "field 'vCKPeriod'", CheckBox.class);
    // Labels for the last sync time of each data set. The mat-condition label ID adds a
    // "check_checkbill" part.
    target.vLastTimeBarcode = Utils.findRequiredViewAsType(source, R.id.datasyn_LastTime_barcode, "field 'vLastTimeBarcode'", TextView.class);
    target.vLastTimeMat = Utils.findRequiredViewAsType(source, R.id.datasyn_LastTime_mat, "field 'vLastTimeMat'", TextView.class);
    target.vLastTimeSize = Utils.findRequiredViewAsType(source, R.id.datasyn_LastTime_size, "field 'vLastTimeSize'", TextView.class);
    target.vLastTimeCard = Utils.findRequiredViewAsType(source, R.id.datasyn_LastTime_card, "field 'vLastTimeCard'", TextView.class);
    target.vLastTimeBillCheckMaster = Utils.findRequiredViewAsType(source, R.id.datasyn_LastTime_check, "field 'vLastTimeBillCheckMaster'", TextView.class);
    target.vLastTimeBillCheckMatCondition = Utils.findRequiredViewAsType(source, R.id.datasyn_LastTime_check_checkbill_matcondition, "field 'vLastTimeBillCheckMatCondition'", TextView.class);
    target.vLastTimeStockInfo = Utils.findRequiredViewAsType(source, R.id.datasyn_LastTime_StockInfo, "field 'vLastTimeStockInfo'", TextView.class);
    target.vLastTimeBillMaster = Utils.findRequiredViewAsType(source, R.id.datasyn_LastTime_BillMaster, "field 'vLastTimeBillMaster'", TextView.class);
    target.vLastTimeBillSign = Utils.findRequiredViewAsType(source, R.id.datasyn_LastTime_BillSign, "field 'vLastTimeBillSign'", TextView.class);
    // Begin and end labels for the time range.
    target.vBeginTime = Utils.findRequiredViewAsType(source, R.id.datasyn_begin_time, "field 'vBeginTime'", TextView.class);
    target.vEndTime = Utils.findRequiredViewAsType(source, R.id.datasyn_end_time, "field 'vEndTime'", TextView.class);
    // Progress bars, one for each sync task. Their IDs mix lower and upper case, such as
    // progress_barcode and progress_BillSign.
    target.vProgressBarCode = Utils.findRequiredViewAsType(source, R.id.datasyn_progress_barcode, "field 'vProgressBarCode'", ProgressBar.class);
    target.vProgressMat = Utils.findRequiredViewAsType(source, R.id.datasyn_progress_mat, "field 'vProgressMat'", ProgressBar.class);
    target.vProgressSize = Utils.findRequiredViewAsType(source, R.id.datasyn_progress_size, "field 'vProgressSize'", ProgressBar.class);
    target.vProgressCard = Utils.findRequiredViewAsType(source, R.id.datasyn_progress_card, "field 'vProgressCard'", ProgressBar.class);
    // vProgressBillCheckMaster uses datasyn_progress_check, following the same short form as the
    // check box.
    target.vProgressBillCheckMaster = Utils.findRequiredViewAsType(source, R.id.datasyn_progress_check, "field 'vProgressBillCheckMaster'", ProgressBar.class);
    target.vProgressStockInfo = Utils.findRequiredViewAsType(source, R.id.datasyn_progress_StockInfo, "field 'vProgressStockInfo'", ProgressBar.class);
    target.vProgressBillMaster = Utils.findRequiredViewAsType(source, R.id.datasyn_progress_BillMaster, "field 'vProgressBillMaster'", ProgressBar.class);
    // vProgressBillSize and vProgressBillCheckCondition are progress bars with no check box or
    // time label of their own here.
    target.vProgressBillSize = Utils.findRequiredViewAsType(source, R.id.datasyn_progress_BillSize, "field 'vProgressBillSize'", ProgressBar.class);
    target.vProgressBillSign = Utils.findRequiredViewAsType(source, R.id.datasyn_progress_BillSign, "field 'vProgressBillSign'", ProgressBar.class);
    target.vProgressBillCheckCondition = Utils.findRequiredViewAsType(source, R.id.datasyn_progress_checkCondition, "field 'vProgressBillCheckCondition'", ProgressBar.class);
    // The button that starts the download.
    target.vBeginDown = Utils.findRequiredViewAsType(source, R.id.datasyn_bt_begin, "field 'vBeginDown'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is copied into a local before the check, so the fields below are cleared on the
    // instance that was bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vCheckBarCode = null;
    target.vCheckMat = null;
    target.vCheckSize = null;
    target.vCheckCard = null;
    target.vCheckCheckBillMaster = null;
    target.vCheckMatCondition = null;
    target.vCKStockInfo = null;
    target.vCKBillMaster = null;
    target.vCKBillSign = null;
    target.vCKPeriod = null;
    target.vLastTimeBarcode = null;
    target.vLastTimeMat = null;
    target.vLastTimeSize = null;
    target.vLastTimeCard = null;
    target.vLastTimeBillCheckMaster = null;
    target.vLastTimeBillCheckMatCondition = null;
    target.vLastTimeStockInfo = null;
    target.vLastTimeBillMaster = null;
    target.vLastTimeBillSign = null;
    target.vBeginTime = null;
    target.vEndTime = null;
    target.vProgressBarCode = null;
    target.vProgressMat = null;
    target.vProgressSize = null;
    target.vProgressCard = null;
    target.vProgressBillCheckMaster = null;
    target.vProgressStockInfo = null;
    target.vProgressBillMaster = null;
    target.vProgressBillSize = null;
    target.vProgressBillSign = null;
    target.vProgressBillCheckCondition = null;
    target.vBeginDown = null;

    // Clearing the target last is what makes a second unbind throw.
    this.target = null;
  }
}
