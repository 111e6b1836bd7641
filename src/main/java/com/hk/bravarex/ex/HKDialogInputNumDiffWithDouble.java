/*
 * Shows a centered dialog for entering a number. The dialog prefills an edit box with defaultValue
 * at two decimals and offers OK and Cancel buttons plus a radio group that starts hidden. The OK
 * button, any editor action, or a newline typed into the box all go through onBtnOKClick(). That
 * method reformats the text to two decimals, hands it to the subclass's onBtnOKClick(String) and
 * then dismisses. Title and defaultValue come only from the constructors and are read once in
 * onCreate, so they must be set before the dialog is first shown.
 */
package com.hk.bravarex.ex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.base.Util;

import java.text.DecimalFormat;

/**
 *
 * 从中间弹出的一个数字输入对话框
 *
 */
public abstract class HKDialogInputNumDiffWithDouble extends Dialog  implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	
	public Button btOK;
	public Button btCancel;
	public TextView vTitle;
	public EditText vEdit;

	/**
	 * Formatted with pattern "0.00" when the dialog is created; for example, 3.5 is shown as
	 * "3.50".
	 */
	public double defaultValue ;
	String title;

    RadioGroup radioGroup;
	/**
	 * Starts at 1, is switched by onCheckedChanged, and is read by onBtnOKClick() to decide
	 * whether to submit.
	 */
	int  inputMode = 1;    // 输入模式  -1 减  ,  1 加，
	Context context;

	public HKDialogInputNumDiffWithDouble(Context context){
		super(context);
		this.context= context;
	}
	public HKDialogInputNumDiffWithDouble(Context context,double defaultValue){
		this(context);
		this.defaultValue = defaultValue;
	}
	public HKDialogInputNumDiffWithDouble(Context context,String title,double defaultValue){
		this(context,defaultValue);
		this.title= title;
	}
	/**
	 * Subclass hook that receives the entered value already formatted to two decimals, such as
	 * "7.00" for an input of "7".
	 */
	protected abstract void onBtnOKClick(  String newPrice);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so these calls come before the
		// layout is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(-1);
		super.onCreate(savedInstanceState);
		// 显示:  一个输入框  确定  取消按钮
		setContentView(R.layout.hk_dialog_input_1);
		vTitle = (TextView) findViewById(R.id.hk_dialog_input_title);
		vEdit = (EditText) findViewById(R.id.hk_dialog_input_edit);
		vEdit.setGravity(Gravity.CENTER);
		//设置显示的小数点
		DecimalFormat dcmFmt = new DecimalFormat("0.00");
        vEdit.setText(dcmFmt.format(this.defaultValue));

		btOK = (Button) findViewById(R.id.hk_dialog_input_ok);
		btCancel = (Button) findViewById(R.id.hk_dialog_input_cancel);

		radioGroup =(RadioGroup) findViewById(R.id.hk_dialog_input_radioGroup);

		btOK.setOnClickListener(this);
		btCancel.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);

		// With the group hidden, no radio change can fire, so inputMode keeps its initial value 1
		// unless the group is shown again.
		radioGroup.setVisibility(View.GONE);

		// A null or empty title falls back to the default message title from resources.
		if (title == null || "".equals(title)) {
			title = context.getResources().getString(R.string.ex_msg_title);
		}
		vTitle.setText(title);
		// 设置宽度
		WindowManager.LayoutParams p = getWindow().getAttributes();
		if (p != null) {
			// The width is set as 280 dp, converted to pixels by Util.dip2px.
			p.width = Util.dip2px(context, 280);
		}

		vEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Any editor action, such as Done on the soft keyboard, submits; returning false
				// lets the default editor handling continue as well.
				onBtnOKClick();
				return false;
			}
		});

		/**
		 * 输入完成后按 换行符 的处理
		 */
		vEdit.addTextChangedListener(new TextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// A newline entered into the box submits the value, covering Enter keys that
				// insert text instead of raising an editor action.
				int enterIndex = s.toString().indexOf('\n');
				if(enterIndex>=0){
					onBtnOKClick();
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}

		});

		// Runs last, so the selection is applied to the text set above.
		ini();
	}



	/*
	 * 初始化
	 */
	protected void ini() {
		// Selecting the whole default value lets the first keystroke replace it rather than append
		// to it.
		vEdit.setSelection(0, vEdit.length());// 全选文本

	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		System.out.println("inputMode1:"+inputMode);
		switch(checkedId){
		// Both choices reset the text to "1" and select it; the first sets subtract mode (-1), the
		// second sets add mode (1).
		case R.id.hk_dialog_input_radio0:
			inputMode = -1;
			vEdit.setText("1");
            vEdit.setSelection(0, vEdit.length());// 全选文本
			break;
		case R.id.hk_dialog_input_radio1:
			inputMode = 1;
			vEdit.setText("1");

			vEdit.setSelection(0, vEdit.length());// 全选文本
			break;

		}
		System.out.println("inputMode2:"+inputMode);
	}
	
	/**
	 * 设置对话框高度
	 * 
	 * @param height
	 */
	public void setHeight(int height) {
		WindowManager.LayoutParams p = getWindow().getAttributes();
		if (p != null) {
			p.height = height;
		}
	}

	/**
	 * 设置按钮可见性
	 * 
	 * @param index
	 * @param need
	 */
	public void setButtonVisible(int index, boolean need) {
		// Index 1 is the OK button and 2 is Cancel; other indexes are ignored. The buttons exist
		// only after onCreate has run.
		switch (index) {
		case 1:
			if (need)
				btOK.setVisibility(View.VISIBLE);
			else
				btOK.setVisibility(View.GONE);
			break;
		case 2:
			if (need)
				btCancel.setVisibility(View.VISIBLE);
			else
				btCancel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置按钮文字
	 * 
	 * @param index
	 * @param text
	 */
	public void setButtonText(int index, String text) {
		// Text for which Util.isNull is true leaves the label unchanged.
		if (Util.isNull(text))
			return;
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

	public void setDefaultValue(double defaultValue) {

	}

	protected void onBtnOKClick() {
		System.out.println("inputMode:"+inputMode);
		switch(inputMode){
			case 1: //增加
				double valAdd = Util.toDouble(vEdit.getText().toString());

				DecimalFormat dcmFmt = new DecimalFormat("0.00");
				onBtnOKClick(dcmFmt.format(valAdd));

				this.dismiss();
				break;
		}
	}

	protected void onBtnCancelClick() {
		this.dismiss();
	}

	/**
	 * Dispatches by view id to the OK or Cancel handler.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hk_dialog_input_ok:
			onBtnOKClick();
			break;
		case R.id.hk_dialog_input_cancel:
			onBtnCancelClick();
			break;
		}

	}

	/**
	 * Returning true consumes every key, so the back key only dismisses and other keys get no
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss();
		}
		return true;
	}

}
