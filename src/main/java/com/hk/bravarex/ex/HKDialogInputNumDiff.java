/*
 * Shows a number input dialog with add and subtract radio buttons and passes a signed value to the
 * subclass's onBtnOKClick(int). The radio buttons set inputMode and reset the text to 1. The OK
 * button, the editor action and a typed newline all go through onBtnOKClick(), which parses the
 * text, applies the sign for the mode and dismisses the dialog. The view fields are assigned in
 * onCreate, so the button and height setters that use them must be called after the dialog has
 * been created.
 */
package com.hk.bravarex.ex;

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
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.base.Util;

/**
 * @ClassName: HKDialogInputNumDiff
 * @Description: 输入数字的对话框，带加减单选，需要自己实现 onBtnOKClick(int val) 方法。
 */
abstract public class HKDialogInputNumDiff extends Dialog implements android.view.View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * vTitle, vEdit, btOK and btCancel are looked up in onCreate and stay null until then.
     */
    public TextView vTitle;
    public EditText vEdit;
    public Button btOK;
    public Button btCancel;
    RadioGroup radioGroup;
    String title;

    Context context;
    int inputMode = 1; //值为1是定义为增加，默认是1；值为-1是定义为减值；值为2是定义为输入

    /**
     * Stores only the context. The title, when left unset, falls back to a resource string in
     * onCreate.
     */
    public HKDialogInputNumDiff(Context context) {
        super(context);
        this.context = context;
    }

    public HKDialogInputNumDiff(Context context, int defaultValue) {
        this(context);
    }

    /**
     * The title is set after the chained constructors have run.
     */
    public HKDialogInputNumDiff(Context context, String title, int defaultValue) {
        this(context, defaultValue);
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(0xFFFFFFFF);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hk_dialog_input_1);

        vTitle = (TextView) findViewById(R.id.hk_dialog_input_title);
        vEdit = (EditText) findViewById(R.id.hk_dialog_input_edit);
        btOK = (Button) findViewById(R.id.hk_dialog_input_ok);
        btCancel = (Button) findViewById(R.id.hk_dialog_input_cancel);
        radioGroup = (RadioGroup) findViewById(R.id.hk_dialog_input_radioGroup);

        btOK.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        // A null or empty title is replaced by the resource string.
        if (title == null || "".equals(title)) {
            title = context.getResources().getString(R.string.ex_msg_title);
        }

        vTitle.setText(title);

        // 设置宽度
        ViewGroup.LayoutParams p = getWindow().getAttributes();

        // The width is 280 dp, converted to pixels with Util.dip2px for the device.
        if (p != null) {
            p.width = Util.dip2px(context, 280.0F);
        }

        // Any editor action, such as the keyboard's done key, confirms using the current text.
        vEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                onBtnOKClick();
                return false;
            }
        });

        vEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A newline anywhere in the text also confirms, so either this watcher or the
                // editor action can submit the value.
                int enterIndex = s.toString().indexOf('\n');
                if (enterIndex >= 0) {
                    onBtnOKClick();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ini();
    }

    protected void ini() {
        // Selects all the text so the first keystroke replaces it.
        vEdit.setSelection(0, vEdit.length());
    }

    /**
     * 单选按钮选择
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        System.out.println("inputMode1:" + inputMode);

        // Each choice resets the field to 1 and selects it, so pressing OK straight away adds or
        // subtracts one. Ids other than the two radio buttons leave the mode unchanged.
        switch (checkedId) {
            case R.id.hk_dialog_input_radio0:
                inputMode = -1; //相减
                vEdit.setText("1");
                vEdit.setSelection(0, vEdit.length());
                break;
            case R.id.hk_dialog_input_radio1:
                inputMode = 1; //相加
                vEdit.setText("1");
                vEdit.setSelection(0, vEdit.length());
                break;
            default:
                break;
        }

        System.out.println("inputMode2:" + inputMode);
    }

    public void setDefaultValue(int defaultValue) {

    }

    /**
     * Sets the window attributes' height in pixels. getWindow is used directly, with no other
     * check.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams p = getWindow().getAttributes();
        if (p != null) {
            p.height = height;
        }
    }

    /**
     * 设置显示按钮
     *
     * @param index 按钮序号，1为确定，2为取消
     * @param need  是否显示
     */
    public void setButtonVisible(int index, boolean need) {
        // Index 1 is the OK button and 2 is cancel; any other index does nothing. Hidden buttons
        // use GONE, so they take no layout space.
        switch (index) {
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
            default:
                break;
        }
    }

    public void setButtonText(int index, String text) {
        // Text that Util.isNull reports leaves the label unchanged.
        if (!Util.isNull(text)) {
            switch (index) {
                case 1:
                    btOK.setText(text);
                    break;
                case 2:
                    btCancel.setText(text);
                    break;
                default:
                    break;
            }
        }
    }


    protected void onBtnOKClick() {
        System.out.println("inputMode:" + inputMode);
        // Example: in subtract mode, text 3 passes -3, and in add mode it passes 3. Mode 2 passes
        // the parsed value as it is. Any other mode neither calls back nor dismisses.
        switch (inputMode) {
            case -1:
                int valMinus = Util.toInt(vEdit.getText().toString());
                onBtnOKClick(valMinus * -1);
                dismiss();
                break;
            case 1:
                int valAdd = Util.toInt(vEdit.getText().toString());
                onBtnOKClick(valAdd);
                dismiss();
                break;
            case 2:
                int val = Util.toInt(vEdit.getText().toString());
                onBtnOKClick(val);
                dismiss();
                break;
            default:
                break;
        }

    }

    protected void onBtnCancelClick() {
        dismiss();
    }

    /**
     * Receives the signed amount from onBtnOKClick(). Subclasses decide how to apply it.
     */
    protected abstract void onBtnOKClick(int val);

    @Override
    public void onClick(View v) {
        // Routes clicks by view id to the cancel and OK handlers.
        switch (v.getId()) {
            case R.id.hk_dialog_input_cancel:
                onBtnCancelClick();
                break;

            case R.id.hk_dialog_input_ok:
                onBtnOKClick();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog. true is returned for every key, so no key reaches the default
        // Dialog handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                break;
            default:
                break;
        }

        return true;
    }

}
