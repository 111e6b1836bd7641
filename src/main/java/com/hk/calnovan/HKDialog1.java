/*
 * Shows a titled message dialog with three buttons and a text input, where OK, Close and Cancel
 * each dismiss the dialog by default. The constructors only store the message and title; onCreate
 * builds the views on first show, fills in a default title when none was given, and calls the
 * overridable ini() and setButtonText() hooks. The OK path can be reached by the OK button, the
 * Enter key or a newline typed into the input, and each of these goes through btnOKClick().
 * Subclasses change behaviour by overriding btnOKClick(), onBtnCloseClick() and
 * onBtnCancelClick(), and through the two hooks.
 */
package com.hk.calnovan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.base.Util;

public class HKDialog1 extends Dialog implements android.view.View.OnClickListener {

    public TextView msgView, titleView;
    public Button btCancel, btOK, btClose;
    /**
     * Defaults to empty, so the message view shows no text when no message is given.
     */
    String msg = "";
    /**
     * Left null unless a constructor sets it; onCreate then uses the dialog_title resource.
     */
    String title;

    Context context;

    public HKDialog1(Context context) {
        super(context);

        this.context = context;

    }

    public HKDialog1(Context context, int resId) {
        super(context);

        this.context = context;
        this.msg = context.getString(resId);

    }

    public HKDialog1(Context context, String msg) {
        super(context);

        this.context = context;
        this.msg = msg;
    }

    public HKDialog1(Context context, String title, String msg) {
        super(context);

        this.context = context;
        this.title = title;
        this.msg = msg;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before setContentView adds content, so these calls
        // come before it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        requestWindowFeature(-1);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.hk_dialog);
        titleView = (TextView) findViewById(R.id.HKDialog_title);
        msgView = (TextView) findViewById(R.id.HKDialog_msg);
        btOK = (Button) findViewById(R.id.HKDialog_bt1);
        btClose = (Button) findViewById(R.id.HKDialog_bt2);
        btCancel = (Button) findViewById(R.id.HKDialog_bt3);

        btOK.setOnClickListener(this);
        btClose.setOnClickListener(this);
        btCancel.setOnClickListener(this);

        // The default title is resolved here rather than in the constructors, so a title that is
        // still null at first show gets the resource text.
        if (title == null) {
            title = context.getResources().getString(R.string.dialog_title);
        }

        titleView.setText(title);
        msgView.setText(msg);

        // Writes a width of 320 dp, converted to pixels, into the window's attribute object.
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        if (params != null) {
            params.width = Util.dip2px(context, 320);
        }

        // Subclass hook that runs after the views are bound and the texts are set.
        ini();
        setCanceledOnTouchOutside(false);
        vInput = (TextView) findViewById(R.id.HKDialog_input);
        // a newline typed into the input acts as pressing OK
        vInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A newline anywhere in the input acts like OK; btnOKClick() clears the input, and
                // the change that follows has no newline, so it does not fire again.
                int enterIndex = s.toString().indexOf('\n');
                if (enterIndex >= 0) {
                    btnOKClick();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        vInput.requestFocus();
        // Runs last, so an override can rename buttons that are already bound.
        setButtonText();
    }

    private TextView vInput;

    protected void ini() {

    }

    @Override
    public void show() {

        super.show();
    }

    /**
     * Height is in pixels and is written into the window's attribute object.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getWindow().getAttributes();
        if (params != null) {
            params.height = height;
        }
    }

    /**
     * 设置按钮文本
     */
    protected void setButtonText() {

    }

    /**
     * 设置按钮显示隐藏
     */
    public void setButtonVisible(int buttonNumber, boolean isVisible) {
        // Button numbers: 1 is OK, 2 is Close and 3 is Cancel; any other number does nothing.
        switch (buttonNumber) {
            case 1:
                if (isVisible) {
                    btOK.setVisibility(View.VISIBLE);
                } else {
                    btOK.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (isVisible) {
                    btClose.setVisibility(View.VISIBLE);
                } else {
                    btClose.setVisibility(View.GONE);
                }
                break;

            case 3:
                if (isVisible) {
                    btCancel.setVisibility(View.VISIBLE);
                } else {
                    btCancel.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 设置按钮文本
     */
    public void setButtonText(int index, String text) {
        // Text for which Util.isNull returns true leaves the button unchanged.
        if (!Util.isNull(text)) {
            switch (index) {
                case 1:
                    btOK.setText(text);
                    break;

                case 2:
                    btClose.setText(text);
                    break;

                case 3:
                    btCancel.setText(text);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置msg
     */
    public void setMsg(String msg) {
        // Only the field changes; msgView reads it in onCreate, so call this before the dialog is
        // first shown.
        this.msg = msg;
    }


    protected void btnOKClick() {
        // Clears the input before dismissing, so a newline left in it is not there when the dialog
        // is shown again.
        vInput.setText("");
        dismiss();
    }

    public void onBtnCloseClick() {
        dismiss();

    }

    protected void onBtnCancelClick() {
        dismiss();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.HKDialog_bt1:
                btnOKClick();
                break;
            case R.id.HKDialog_bt2:
                onBtnCloseClick();
                break;
            case R.id.HKDialog_bt3:
                onBtnCancelClick();
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("keyCode:" + keyCode);
        // Key code 4 is KEYCODE_BACK and 66 is KEYCODE_ENTER; both are consumed, with Back
        // dismissing and Enter taking the OK path.
        if (keyCode == 4) {
            dismiss();
            return true;
        } else if (keyCode == 66) {
            btnOKClick();
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }

    }

}
