/*
 * Turns the message dialog into a confirm dialog: Cancel replaces Close, and OK runs the
 * subclass's onBtnOKClick() before dismissing.
 */
package com.hk.calnovan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class HKDialog2 extends HKDialog1 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the base onCreate has bound the buttons, so it can swap Close for Cancel.
        btClose.setVisibility(View.GONE);
        btCancel.setVisibility(View.VISIBLE);
    }

    public HKDialog2(Context context) {
        super(context);

        this.context = context;

    }

    public HKDialog2(Context context, String msg) {
        super(context);
        this.context = context;
        this.msg = msg;
    }

    public HKDialog2(Context context, int msgResId) {
        super(context);

        this.context = context;
        msg = context.getString(msgResId);

    }

    public HKDialog2(Context context, String title, String msg) {
        super(context);

        this.context = context;
        this.title = title;
        this.msg = msg;

    }

    /**
     * Replaces the base handler, so the input is not cleared here; the subclass action runs before
     * dismiss().
     */
    @Override
    protected void btnOKClick() {
        onBtnOKClick();
        dismiss();
    }

    protected abstract void onBtnOKClick();
}
