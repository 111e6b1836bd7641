/*
 * Shows a one-field text input dialog that subclasses finish by implementing onBtnOKClick(String).
 * The constructors only store title, default value and message; the views are looked up and filled
 * in onCreate, so the view fields and button setters can be used only after the dialog is created.
 * The value can be submitted by the OK button, by an editor action on the field, or by a newline
 * entering the text. The base class never dismisses on OK, so closing after a submit is up to the
 * subclass; Cancel and Back both dismiss.
 */
package com.hk.bravarex.m9Print;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.base.Util;

public abstract class HKDialogInputText extends Dialog implements View.OnClickListener {

    Context context;
    String title;
    String msg = "";
    String defaultValue = "";

    public TextView vTitle;
    public TextView vMsg;
    public EditText vEdit;

    public Button btOK;
    public Button btCancel;

    public HKDialogInputText(Context context) {
        super(context);
        this.context = context;
    }

    public HKDialogInputText(Context context, String defaultValue) {
        this(context);
        this.defaultValue = defaultValue;
    }

    public HKDialogInputText(Context context, String title, String defaultValue) {
        this(context, defaultValue);
        this.title = title;
        // Repeats the assignment already made by the delegated constructor; either way
        // defaultValue ends up as the passed value, and a null here reaches setText in onCreate.
        this.defaultValue = defaultValue;
    }

    public HKDialogInputText(Context context, String title, String defaultValue, String msg) {
        this(context, title, defaultValue);
        this.msg = msg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so these calls
        // must stay ahead of the layout being set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.requestWindowFeature(-1);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hk_dialog_input_text);

        vTitle = (TextView) findViewById(R.id.hk_dialog_input_title);
        vMsg = (TextView) findViewById(R.id.hk_dialog_input_msg);
        vEdit = (EditText) findViewById(R.id.hk_dialog_input_edit);

        btOK = (Button) findViewById(R.id.hk_dialog_input_ok);
        btCancel = (Button) findViewById(R.id.hk_dialog_input_cancel);

        btOK.setOnClickListener(this);
        btCancel.setOnClickListener(this);

        // A null or empty title falls back to the ex_msg_title string resource, so the title view
        // is never left blank.
        if (title == null || "".equals(title)) {
            title = context.getResources().getString(R.string.ex_msg_title);
        }
        vTitle.setText(title);
        vEdit.setText(defaultValue);

        // Without a message the message view is removed from layout with GONE instead of showing
        // an empty line.
        if (msg == null || "".equals(msg)) {
            vMsg.setVisibility(View.GONE);
        } else {
            vMsg.setText(msg);
        }

        ViewGroup.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值

        if (p != null) {
            // Sets the width in place on the window's current attributes to whatever Util.dip2px
            // returns for 280; a null attribute object leaves the width unchanged.
            p.width = Util.dip2px(this.context, 280);  //宽度为280dp
        }

        vEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for any editor action, not only Done; returning false lets the field's
                // default action handling continue as well.
                onBtnOKClick();
                return false;
            }
        });


        vEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // A newline anywhere in the text, typed or pasted, is removed and then submits once,
            // so the value passed contains no newline.
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int enterIndex = text.indexOf('\n');
                if (enterIndex >= 0) {
                    // Replacing the content calls this watcher again, but the new text has no
                    // newline, so the nested pass does nothing and the submit still runs once.
                    s.replace(0, s.length(), text.replace("\n", ""));
                    onBtnOKClick();
                }
            }
        });

        ini();
    }

    /**
     * Runs last in onCreate, after the default value is set, and selects all of it so typing
     * replaces it; subclasses can override it for other initial setup.
     */
    protected void ini() {
        vEdit.setSelection(0, vEdit.length());
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值

        if (p != null) {
            // Changes only the height field of the current attributes; as in onCreate, a null
            // attribute object makes this a no-op.
            p.height = height;
        }
    }

    public void setButtonVisible(int buttonIndex, boolean need) {
        // Index 1 is the OK button and 2 is Cancel; any other index is ignored, and calling before
        // onCreate hits null button fields.
        switch (buttonIndex) {
            case 1:
                if (need) {
                    btOK.setVisibility(View.VISIBLE);
                } else {
                    btOK.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (need) {
                    btCancel.setVisibility(View.VISIBLE);
                } else {
                    btCancel.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void setButtonText(int buttonIndex, String text) {
        // Text for which Util.isNull returns true leaves the button label as it is; the index rule
        // matches setButtonVisible.
        if (Util.isNull(text) == false) {
            switch (buttonIndex) {
                case 1:
                    btOK.setText(text);
                    break;
                case 2:
                    btCancel.setText(text);
                    break;
            }
        }
    }

    @SuppressWarnings("UnusedParameters")
    public void setDefaultValue(int d) {

    }

    /**
     * Receives the field's text at submit time; it may be called several times over the dialog's
     * life, since the dialog stays open.
     */
    protected abstract void onBtnOKClick(String value);

    protected void onBtnOKClick() {
        onBtnOKClick(vEdit.getText().toString());
    }

    protected void onBtnCancelClick() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id so one listener serves both buttons registered in onCreate.
        switch (view.getId()) {
            case R.id.hk_dialog_input_ok:
                onBtnOKClick();
                break;
            case R.id.hk_dialog_input_cancel:
                onBtnCancelClick();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                break;
        }
        // Returns true for every key, so all key-down events reaching the dialog are reported as
        // handled; only Back has an effect, dismissing.
        return true;
    }

    /**
     * 回车时全选输入框内容
     */
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Enter re-focuses the field and selects all its text on both key-down and key-up; the
            // listener returns true for every key it receives.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                vEdit.requestFocus();
                Selection.selectAll(vEdit.getText());
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                vEdit.requestFocus();
                Selection.selectAll(vEdit.getText());
            }
            return true;
        }
    };
}
