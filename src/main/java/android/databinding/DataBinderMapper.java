/*
 * Resolves data-binding objects for this app's layouts. getLayoutId turns a view tag such as
 * "layout/activity_log_0" into a layout resource id. getDataBinder takes that id with a root view
 * and calls the matching generated binding class's bind method. Unknown tags give 0 and unknown
 * ids give null, so callers must treat those results as having no binding. convertBrIdToString
 * maps binding variable ids back to names through a one-entry table that mirrors BR.
 */
package android.databinding;

import android.view.View;

import com.hk.bravarex.R;
import com.hk.bravarex.databinding.ActivityLogBinding;
import com.hk.bravarex.databinding.ActivityPurAddDetailBinding;
import com.hk.bravarex.databinding.ActivityPurAddMasterBinding;
import com.hk.bravarex.databinding.ActivityPurMasterBinding;
import com.hk.bravarex.databinding.ActivityPurShowBinding;
import com.hk.bravarex.databinding.GetMatQtyByScanBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;
  public DataBinderMapper() {
  }

  /**
   * Each case hands the view and the component to the binding class for that layout, and any
   * layout id outside these six falls through to null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case R.layout.activity_log:
        return ActivityLogBinding.bind(view, bindingComponent);
      case R.layout.activity_pur_add_detail:
        return ActivityPurAddDetailBinding.bind(view, bindingComponent);
      case R.layout.activity_pur_add_master:
        return ActivityPurAddMasterBinding.bind(view, bindingComponent);
      case R.layout.activity_pur_master:
        return ActivityPurMasterBinding.bind(view, bindingComponent);
      case R.layout.activity_pur_show:
        return ActivityPurShowBinding.bind(view, bindingComponent);
      case R.layout.get_mat_qty_by_scan:
        return GetMatQtyByScanBinding.bind(view, bindingComponent);
    }
    return null;
  }

  /**
   * Layouts with several root views are not mapped here, so the result is null for every input.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on the hash code narrows the tag to at most one candidate. The equals check inside
    // each case then rejects other strings that share that hash, and those fall through to return
    // 0.
    final int code = tag.hashCode();
    switch(code) {
      case -1649407414: {
        if(tag.equals("layout/activity_log_0")) {
          return com.hk.bravarex.R.layout.activity_log;
        }
        break;
      }
      case -960212451: {
        if(tag.equals("layout/activity_pur_add_detail_0")) {
          return com.hk.bravarex.R.layout.activity_pur_add_detail;
        }
        break;
      }
      case -1721031698: {
        if(tag.equals("layout/activity_pur_add_master_0")) {
          return com.hk.bravarex.R.layout.activity_pur_add_master;
        }
        break;
      }
      case 556141712: {
        if(tag.equals("layout/activity_pur_master_0")) {
          return com.hk.bravarex.R.layout.activity_pur_master;
        }
        break;
      }
      case 951885227: {
        if(tag.equals("layout/activity_pur_show_0")) {
          return com.hk.bravarex.R.layout.activity_pur_show;
        }
        break;
      }
      case 33054496: {
        if(tag.equals("layout/get_mat_qty_by_scan_0")) {
          return com.hk.bravarex.R.layout.get_mat_qty_by_scan;
        }
        break;
      }
    }
    return 0;
  }

  String convertBrIdToString(int id) {
    // Out-of-range ids are rejected before indexing. With the single "_all" entry, id 0 returns
    // "_all" while 1 or -1 return null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"};
    }
}
