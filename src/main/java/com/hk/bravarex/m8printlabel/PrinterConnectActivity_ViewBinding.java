/*
 * Binds PrinterConnectActivity's device list and its two buttons to their fields. The constructor
 * looks up each required view by id and casts it to its type. unbind nulls the three fields and
 * drops the target, and calling it again throws IllegalStateException, as in the other binding
 * class.
 */
package com.hk.bravarex.m8printlabel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hk.bravarex.R;

public class PrinterConnectActivity_ViewBinding<T extends PrinterConnectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PrinterConnectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.m8_PrinterConn_List, "field 'listView'", ListView.class);
    target.vOpenBlueTooth = Utils.findRequiredViewAsType(source, R.id.m8_PrintConn_openBlueTooth, "field 'vOpenBlueTooth'", Button.class);
    target.vGetBondDevices = Utils.findRequiredViewAsType(source, R.id.m8_PrintConn_GetDevices, "field 'vGetBondDevices'", Button.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.vOpenBlueTooth = null;
    target.vGetBondDevices = null;

    this.target = null;
  }
}
