package com.hk.bravarex.ex;

import android.content.Context;

/**
 * The text input dialog of m9Print, closing itself once OK has handed over the value: none of the
 * callers of this one dismisses it in onBtnOKClick.
 */
public abstract class HKDialogInputText extends com.hk.bravarex.m9Print.HKDialogInputText {

    public HKDialogInputText(Context context, String title, String defaultValue) {
        super(context, title, defaultValue);
    }

    public HKDialogInputText(Context context, String title, String defaultValue, String msg) {
        super(context, title, defaultValue, msg);
    }

    @Override
    protected void onBtnOKClick() {
        // An Enter that also leaves a newline in the text comes here twice: only the first counts.
        if (!isShowing())
            return;
        super.onBtnOKClick();
        dismiss();
    }
}
