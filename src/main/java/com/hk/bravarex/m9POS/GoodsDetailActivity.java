/*
 * Edits one line of a sale held in a shared DataTable: the row index arrives in the launching
 * Intent, getData copies the row's prices, discounts, promotion and integral values into views,
 * and setData writes the edited views back to that row. A shop settings request decides whether
 * the line price may be typed, the minimum discount, and whether the integral row shows. A
 * promotion picker can reprice the line through CalcProm or reset it through Refresh, and both
 * change only the views. The row keeps its old values until a confirm dialog runs setData and it
 * sets flag; the activity then returns result code 0 and finishes.
 */
package com.hk.bravarex.m9POS;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk.bravarex.BaseActivity;
import com.hk.bravarex.Comm;
import com.hk.bravarex.R;
import com.hk.bravarex.m9pojo.M9MoveOutFragment1;
import com.hk.bravarex.m9pojo.M9SysPara;
import com.hk.calnovan.HKDialog1;
import com.hk.calnovan.HKDialog2;
import com.hk.calnovan.HKSelect4Table;
import com.hk.calnovan.base.Arith;
import com.hk.calnovan.base.Util;
import com.hk.calnovan.base.UtilPre;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;
import com.hk.calnovan.task.Config;
import com.hk.calnovan.task.TaskGetTableByLabel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.math.BigDecimal.ROUND_HALF_UP;

/**
 * Registered as the TextWatcher of both edit fields, so afterTextChanged receives edits from
 * either one.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    TextView GoodName, tv_Discount, MaterialNo, Barcode, Sizeshow, qty, price, show_VIPDiscount, show_VIPPrice, show_NPPrice,promotion_name_show;
    TextView promotion_id_show,Color,show_IsVIPIntegral,Integral,show_VipIntegralRadio,show_IntegralRateType;
    TextView tv_cash;
    EditText et_cash, et_Discount;
    Button btnOK;
    LinearLayout NPPrice, VIPDiscount, VIPPrice,show_Integral;
    /**
     * Row index into dt, read from the Intent in onCreate; every read and write of the line goes
     * through it.
     */
    int position;
    /**
     * Assigned from M9MoveOutFragment1.dt, so it refers to the same table object and setValue
     * calls change the rows the fragment holds; the result Intent itself carries only an empty
     * Bundle.
     */
    public static DataTable dt;
    /**
     * Defaults used until the AllowChangeDiscountAndPrice task returns. getData runs before that
     * task is started, so the integral row's visibility is first decided with the default "True"
     * and decided again when the task returns.
     */
    String npPriceFlag, vipPriceFlag,SaleMinDisCount="0.0000",IsUseVIPIntegral="True";
    /**
     * Decimal places read from preferences; detailscale picks the decimals allowed in a typed
     * price and the rounding of the saved balaPrice.
     */
    int detailscale,moneyscale;
    /**
     * Set by setData, true only once the row has been written back; both confirm handlers finish
     * the activity only then.
     */
    boolean flag = false;
    /**
     * Holds "false" until the settings request returns a row; while it is not "True", a tap on
     * tv_cash does not open price editing.
     */
    String Allow="false";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m9_pos_goods_edit);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        et_cash = (EditText) findViewById(R.id.et_cash);
        et_cash.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tv_cash = (TextView) findViewById(R.id.tv_cash);
        show_Integral = (LinearLayout) findViewById(R.id.Integral);
        show_VipIntegralRadio = (TextView) findViewById(R.id.show_VipIntegralRadio);
        show_IntegralRateType = (TextView) findViewById(R.id.show_IntegralRateType);
        Integral = (TextView) findViewById(R.id.show_Integral);
        show_IsVIPIntegral = (TextView) findViewById(R.id.show_IsVIPIntegral);
        et_Discount = (EditText) findViewById(R.id.et_Discount);
        et_Discount.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tv_Discount = (TextView) findViewById(R.id.tv_Discount);
        show_VIPDiscount = (TextView) findViewById(R.id.show_VIPDiscount);
        show_VIPPrice = (TextView) findViewById(R.id.show_VIPPrice);
        GoodName = (TextView) findViewById(R.id.GoodName);
        MaterialNo = (TextView) findViewById(R.id.MaterialNo);
        Barcode = (TextView) findViewById(R.id.Barcode);
        show_NPPrice = (TextView) findViewById(R.id.show_NPPrice);
        Sizeshow = (TextView) findViewById(R.id.Sizeshow);
        qty = (TextView) findViewById(R.id.qty);
        price = (TextView) findViewById(R.id.price);
        promotion_name_show = (TextView) findViewById(R.id.promotion_name_show);
        promotion_id_show = (TextView) findViewById(R.id.promotion_id_show);
        Color= (TextView) findViewById(R.id.show_ColorName);
        NPPrice = (LinearLayout) findViewById(R.id.NPPrice);
        VIPDiscount = (LinearLayout) findViewById(R.id.VIPDiscount);
        VIPPrice = (LinearLayout) findViewById(R.id.VIPPrice);
        btnOK = (Button) findViewById(R.id.btnSure);
        dt=M9MoveOutFragment1.dt;

        System.out.println(dt.get(position, "IsVIPIntegral")+"是否使用积分");
        System.out.println(dt.get(position, "VIPIntegral")+"：会员积分");
        // The launcher must pass the row index as the extra "position"; the index must be valid
        // for dt.
        position = (int) getIntent().getExtras().get("position");
        // One watcher serves both fields; afterTextChanged tells them apart by re-validating each
        // field's text.
        et_cash.addTextChangedListener(this);
        et_Discount.addTextChangedListener(this);
        promotion_name_show.setText("");
        promotion_id_show.setText("");
        detailscale =Util.toInt(UtilPre.get(this, UtilPre.Str.detailDecimal));
        moneyscale=Util.toInt(UtilPre.get(this, UtilPre.Str.MoneyDecimal));
        // getData must run before ShowVIPpriceOrVIPDiscout because it sets vipPriceFlag and
        // npPriceFlag, which that method dereferences. The settings request is started last; its
        // callback later updates Allow, SaleMinDisCount, IsUseVIPIntegral and the OK button.
        getData();
        ShowVIPpriceOrVIPDiscout();
        AllowChangeDiscountAndPrice();
    }

    private void getData() {
        // Fills the views from row position of dt. Discount and VIPDiscount are shown with four
        // decimals rounded half up, e.g. "0.85" shows as 0.8500; new BigDecimal throws on empty or
        // non-numeric text.
        tv_cash.setText(M9MoveOutFragment1.round(false, ""+dt.get(position, "balaPrice"), this)+"");
        tv_Discount.setText(new BigDecimal(dt.get(position, "Discount")).setScale(4,ROUND_HALF_UP)+"");
        GoodName.setText(dt.get(position, "MaterialShortName"));
        Barcode.setText(dt.get(position, "BarCode"));
        MaterialNo.setText(dt.get(position, "MaterialCode"));
        Sizeshow.setText(dt.get(position, "SizeName"));
        qty.setText(dt.get(position, "PickQty"));
        price.setText(dt.get(position, "Price"));
        Color.setText(dt.get(position, "ColorName"));
        show_VIPDiscount.setText(new BigDecimal(dt.get(position, "VIPDiscount")).setScale(4,ROUND_HALF_UP)+"");
        show_VIPPrice.setText(dt.get(position, "VIPPrice"));
        show_NPPrice.setText(dt.get(position, "NPPrice"));
        // Kept for ShowVIPpriceOrVIPDiscout and for the VIP discount row toggles in CalcProm and
        // Refresh.
        vipPriceFlag = dt.get(position, "F1034");
        npPriceFlag = dt.get(position, "F1045");
        promotion_name_show.setText(dt.get(position,"PromotionName"));
        promotion_id_show.setText(dt.get(position,"PromotionID"));



        System.out.println("11>>>>>>>>>>>"+Integral.getText().toString());
        // A line that earns no VIP integral shows "0.00", and setData later saves that text as
        // VIPIntegral.
        if (dt.get(position,"IsVIPIntegral").equalsIgnoreCase("True"))
        {
            Integral.setText(dt.get(position,"VIPIntegral"));
            show_IsVIPIntegral.setText("True");
        }
        else {
            Integral.setText("0.00");
            show_IsVIPIntegral.setText("False");
        }
        // The integral row needs both the shop flag and a non-empty VIPNO preference.
        if (IsUseVIPIntegral.equalsIgnoreCase("True")&&!UtilPre.get(this, UtilPre.Str.VIPNO).equalsIgnoreCase(""))

        {
            show_Integral.setVisibility(View.VISIBLE);
        }
        else {
            show_Integral.setVisibility(View.GONE);
        }
        System.out.println(">>>>>>>>>>>"+Integral.getText().toString());

        show_VipIntegralRadio.setText(dt.get(position,"VIPIntegralRatio"));
        show_IntegralRateType.setText(dt.get(position,"IntegralRateType"));
    }

    /**
     * Commits the screen to the row: returns both values to display mode, folds a pending discount
     * or price edit into the other value, checks the result against the shop minimum, and only
     * then writes to dt and sets flag. When the check fails, dt is untouched and flag is false.
     */
    private void setData() {

        tv_cash.setVisibility(View.VISIBLE);
        et_cash.setVisibility(View.GONE);
        tv_Discount.setVisibility(View.VISIBLE);
        et_Discount.setVisibility(View.GONE);
        // A typed discount that differs from the shown one recomputes the price as Discount ×
        // Price × VIPDiscount from the row, e.g. 0.8 × 100 × 0.9 = 72, rounded by
        // M9MoveOutFragment1.round.
        if(!et_Discount.getText().toString().equalsIgnoreCase("")){
            if (!tv_Discount.getText().toString().equals(et_Discount.getText().toString())){
                tv_Discount.setText(et_Discount.getText().toString());
                double Discount = Util.toDouble(tv_Discount.getText().toString());
                double Price = Util.toDouble(dt.get(position, "Price").toString());
                double VIPDiscount = Util.toDouble(dt.get(position, "VIPDiscount").toString());
                System.out.println(Discount+"+Discount---"+Price+"Price--"+VIPDiscount+"VIPDiscount--");
                double result = Discount*Price * VIPDiscount;
                tv_cash.setText(M9MoveOutFragment1.round(false, result+"", this)+"");
            }
        }

        // A typed price that differs from the shown one becomes the new price, and the discount is
        // then derived back from it.
        if(!et_cash.getText().toString().equalsIgnoreCase("")){
            if (!et_cash.getText().toString().equals(tv_cash.getText().toString())){
                tv_cash.setText(et_cash.getText().toString());


                // Price is rounded to two places, while VIPDiscount comes from the shown text at
                // four places, so a VIP discount changed by CalcProm or Refresh is the one used
                // here.
                BigDecimal balaPrice = new BigDecimal(tv_cash.getText().toString()).setScale(2,ROUND_HALF_UP);
                BigDecimal Price1 = new BigDecimal(dt.get(position, "Price").toString()).setScale(2,ROUND_HALF_UP);
                BigDecimal VIPDiscount = new BigDecimal(show_VIPDiscount.getText().toString()).setScale(4,ROUND_HALF_UP);

                System.out.println("aaa"+balaPrice+"+balaPrice---"+Price1+"Price1--"+VIPDiscount+"VIPDiscount--");


               // Division is skipped when the rounded Price or the shown VIPDiscount is zero, when
               // Price is empty or the literal "0.00", or when VIPDiscount is empty or the literal
               // "0.0000". The discount then becomes 1.0000.
               if (Price1.signum()!=0&&VIPDiscount.signum()!=0&&!dt.get(position, "Price").toString().equalsIgnoreCase("0.00")&&!dt.get(position, "Price").toString().equalsIgnoreCase("")&&!dt.get(position, "VIPDiscount").toString().equalsIgnoreCase("")&&!dt.get(position, "VIPDiscount").toString().equalsIgnoreCase("0.0000")){

                    // Example: price 72.00, Price 100.00 and VIPDiscount 0.9000 give 0.72 / 0.9,
                    // shown as 0.8000.
                    BigDecimal dd= Arith.div(balaPrice+"", Price1+"");
                   BigDecimal dd1= Arith.div(dd+"",VIPDiscount+"");
                   tv_Discount.setText(new BigDecimal(dd1+"").setScale(4,ROUND_HALF_UP)+"");


                }
                else {
                    tv_Discount.setText("1.0000");
                    System.out.println("tv_Discount.setText(1.0000);");
                }
                // The integral follows the new price only on lines that earn it: with no ratio it
                // equals the price, otherwise price × ratio, e.g. 72.00 × 0.5 = 36.00, kept to two
                // decimals half up.
                if (show_IsVIPIntegral.getText().toString().equalsIgnoreCase("True"))
                {
                    if (show_VipIntegralRadio.getText().toString().equalsIgnoreCase("")){
                        Integral.setText(new BigDecimal(balaPrice+"").setScale(2,ROUND_HALF_UP)+"");
                    }
                    else {
                        System.out.println(show_VipIntegralRadio.getText().toString()+"show_VipIntegralRadio.getText().toString()");
                        String   dd2= Arith.mul2String(balaPrice+"",show_VipIntegralRadio.getText().toString());
                        System.out.println(dd2+":dd2----balaPrice:"+balaPrice);
                        Integral.setText(new BigDecimal(dd2+"").setScale(2,ROUND_HALF_UP)+"");
                        System.out.println(Integral.getText().toString()+"Integral.getText().toString()");
                    }


                }


            }
        }

        // An empty minimum from the settings request falls back to 0.0000.
        String SaleMin="0.0000";
        if(SaleMinDisCount.equalsIgnoreCase("")){
            SaleMin="0.0000";
        }
        else {
             SaleMin=SaleMinDisCount;
        }
        System.out.println(tv_Discount.getText().toString()+"tv_Discounttv_Discount");
        System.out.println(SaleMin+"SaleMinSaleMinSaleMinSaleMinSaleMin");
        BigDecimal totalDiscount;
        // totalDiscount is the shown price over the shown unit price, so it covers line and VIP
        // discount together, e.g. 72 / 100 = 0.72. An empty or "0.00" Price uses 1 instead of
        // dividing.
        if (!dt.get(position, "Price").toString().equalsIgnoreCase("0.00")&&!dt.get(position, "Price").toString().equalsIgnoreCase("")){
             totalDiscount = Arith.div(tv_cash.getText().toString(), price.getText().toString());
        }
        else {
            totalDiscount=new BigDecimal(1).setScale(2,ROUND_HALF_UP);
        }

        System.out.println("totalDiscounttotalDiscount:"+totalDiscount);
            // No minimum check runs while a promotion ID is shown. Otherwise, when
            // Arith.compareTo(SaleMin, totalDiscount) returns true, the dialog says the discount
            // may not fall below the shop's minimum normal-sale discount and nothing is saved.
            if (promotion_id_show.getText().toString().equalsIgnoreCase("") &&  Arith.compareTo(SaleMin, totalDiscount +"")) {
                HKDialog1 dialog1 = new HKDialog1(GoodsDetailActivity.this,"折扣不能低于该店铺设置的\n正常销售最低折扣："+SaleMin){};
                dialog1.show();
                flag = false;
            } else {
                // balaPrice is saved rounded to detailscale places by PosUtil.roundByScale;
                // Discount is saved as shown.
                String cash = PosUtil.roundByScale(Util.toDouble(tv_cash.getText().toString()), detailscale);
                dt.setValue(position, "Discount", tv_Discount.getText().toString());
                dt.setValue(position,"balaPrice",cash);
                    dt.setValue(position,"PromotionName",promotion_name_show.getText().toString());
                    dt.setValue(position,"PromotionID",promotion_id_show.getText().toString());
                dt.setValue(position,"VIPDiscount",show_VIPDiscount.getText().toString());
                dt.setValue(position,"VIPIntegralRatio",show_VipIntegralRadio.getText().toString());
                dt.setValue(position,"IntegralRateType",show_IntegralRateType.getText().toString());
                System.out.println("Integral.getText().toString()"+Integral.getText().toString());
                dt.setValue(position,"VIPIntegral",Integral.getText().toString());
                // Any text other than "True", in any letter case, is stored as "False".
                if (show_IsVIPIntegral.getText().toString().equalsIgnoreCase("True"))
                {
                    dt.setValue(position,"IsVIPIntegral","True");
                }
                else {
                    dt.setValue(position,"IsVIPIntegral","False");
                }
                flag = true;

            }

    }
    /**
     * Toggles the VIP price, VIP discount and NP price rows from the flags read in getData. "0"
     * shows the VIP discount and hides the VIP price, "1" does the opposite; any other value hides
     * the VIP discount and leaves the VIP price row as it was. NPPrice hides for "0", shows for
     * "1" and is untouched otherwise.
     */
    public void ShowVIPpriceOrVIPDiscout() {

        if (vipPriceFlag.equalsIgnoreCase("0")) {
            VIPPrice.setVisibility(View.GONE);
        }
        if (vipPriceFlag.equalsIgnoreCase("1")) {
            VIPPrice.setVisibility(View.VISIBLE);
        }
        if (vipPriceFlag.equalsIgnoreCase("0")) {
            VIPDiscount.setVisibility(View.VISIBLE);
        } else {
            VIPDiscount.setVisibility(View.GONE);
        }
        if (npPriceFlag.equalsIgnoreCase("0")) {
            NPPrice.setVisibility(View.GONE);
        }
        if (npPriceFlag.equalsIgnoreCase("1")) {
            NPPrice.setVisibility(View.VISIBLE);
        }

    }
    private void AllowChangeDiscountAndPrice() {
        // Requests the AllowChangeDiscountAndPrice settings for the company and shop ID. The
        // defaults are replaced only when the table is non-empty, selectFrist("list", "") finds a
        // row and row 0 has a non-null AllowChangeDiscountAndPrice.
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "AllowChangeDiscountAndPrice", new String[]{Config.CompanyID, UtilPre.get(GoodsDetailActivity.this, UtilPre.Str.ShopID)}) {


            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                if (!DataTable.isNull(table)) {
                    DataRow dr = table.selectFrist("list", "");

                    if (dr == null || table.getRows().get(0).get("AllowChangeDiscountAndPrice") == null) {
                        return;
                    } else {
                       Allow=table.getRows().get(0).get("AllowChangeDiscountAndPrice");
                       SaleMinDisCount=table.getRows().get(0).get("SaleMinDisCount");
                        IsUseVIPIntegral=table.getRows().get(0).get("IsUseVIPIntegral");
                        // Applies getData's visibility rule again with the returned
                        // IsUseVIPIntegral.
                        if ("True".equalsIgnoreCase(IsUseVIPIntegral)&&!UtilPre.get(GoodsDetailActivity.this, UtilPre.Str.VIPNO).equalsIgnoreCase("")) {
                            show_Integral.setVisibility(View.VISIBLE);
                        } else {
                            show_Integral.setVisibility(View.GONE);
                        }
                        System.out.println(SaleMinDisCount+" System.out.println(SaleMinDisCount); System.out.println(SaleMinDisCount);");
                        // OK is hidden when editing is not allowed and system parameter F1032 is
                        // "1" or "2"; Allow "False" with F1032 "0" still shows it.
                        if (!Allow.equalsIgnoreCase("True") && M9SysPara.getPara("F1032").equalsIgnoreCase("1") || !Allow.equalsIgnoreCase("True") && M9SysPara.getPara("F1032").equalsIgnoreCase("2")) {
                            btnOK.setVisibility(View.GONE);
                        } else {
                            btnOK.setVisibility(View.VISIBLE);
                        }


                    }
                }
            }
            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                super.onTaskFailOrNoData(isSuccess, msg, list);
            }
        };
        task.execute();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //确认按钮
            case R.id.btnSure:
                // Confirming runs setData; the activity returns result 0 and finishes only if the
                // row was saved, so a rejected discount keeps the screen open.
                HKDialog2 dialog = new HKDialog2(GoodsDetailActivity.this, "确定修改该商品？") {
                    @Override
                    protected void onBtnOKClick() {
                        System.out.println(dt.get(position,"balaPrice")+"dt.get(position,balaPrice)");
                        setData();
                        if(flag == true){
                            Bundle b = new Bundle();
                            Intent intent = new Intent();
                            intent.putExtras(b);
                            setResult(0, intent);
                            finish();
                        }
                    }

                    @Override
                    protected void onBtnCancelClick() {
                        super.onBtnCancelClick();
                    }
                };
                dialog.show();
                break;
            // Opens the list of promotions this line can join.
            case R.id.promotion_name_show:
                getStockList();
                break;
            case R.id.tv_Discount:
                System.out.println( promotion_id_show.getText().toString()+"promotion_id_show");

                break;

            case R.id.tv_cash:
                // Price editing opens only when the settings allow it and no promotion ID is
                // shown.
                if (Allow.equalsIgnoreCase("True")&&promotion_id_show.getText().toString().equalsIgnoreCase("")){
                    tv_Discount.setVisibility(View.VISIBLE);
                    et_Discount.setVisibility(View.GONE);
                    tv_cash.setVisibility(View.GONE);
                    et_cash.setVisibility(View.VISIBLE);

                    // A pending discount edit is applied first with the same formula as setData,
                    // so the edit field starts from the current price.
                    if(!et_Discount.getText().toString().equalsIgnoreCase("")){
                        if (!tv_Discount.getText().toString().equals(et_Discount.getText().toString())){
                            tv_Discount.setText(et_Discount.getText().toString());
                            double Discount = Util.toDouble(tv_Discount.getText().toString());
                            double Price = Util.toDouble(dt.get(position, "Price").toString());
                            double VIPDiscount = Util.toDouble(dt.get(position, "VIPDiscount").toString());
                            System.out.println("bbb"+Discount+"+Discount---"+Price+"Price--"+VIPDiscount+"VIPDiscount--");
                            double result = Discount*Price * VIPDiscount;
                            tv_cash.setText(M9MoveOutFragment1.round(false, result+"", this)+"");
                        }
                    }
                    // Selecting the whole copied price lets the next keystrokes replace it.
                    et_cash.setText(tv_cash.getText().toString());

                    et_cash.requestFocus();
                    Selection.selectAll(et_cash.getText()); // 选中编辑框的内容
                }

                break;
        }
    }

    //判断输入的小数位数是否符合明细精度的正则表达式
    public  boolean isOnlyPointNumber(String number) {
        // Accepts digits, an optional point and up to detailscale decimals, where scales 0, 1 and
        // 2 all allow two. At scale 2, "12.34" passes, "12.345" fails, and ".5" fails because a
        // digit is needed before the point.
        Pattern pattern = null;
        switch (detailscale) {
            case 0:
            case 1:
            case 2:
                pattern= Pattern.compile("^\\d+\\.?\\d{0,2}$");
                break;
            case 3:
                pattern= Pattern.compile("^\\d+\\.?\\d{0,3}$");
                break;
            case 4:
                pattern= Pattern.compile("^\\d+\\.?\\d{0,4}$");
                break;
        }
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }
    public  boolean isOnlyPointFourNumber(String number) {
            // Same check with a fixed limit of four decimals, applied to the discount field.
            Pattern pattern = null;
            pattern = Pattern.compile("^\\d+\\.?\\d{0,4}$");
        Matcher matcher = pattern.matcher(number);
        return matcher.matches();
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {



    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * If the price text no longer matches its pattern, the character before the cursor is deleted,
     * e.g. typing 5 after "12.34" at scale 2 removes it again; the discount field gets the same
     * treatment with four decimals. Cursor positions are read first, setText then fires this
     * callback again on the trimmed text, and the cursor moves to the end.
     */
    @Override
    public void afterTextChanged(Editable s) {

        int selectionStartcash = et_cash.getSelectionStart();
        int selectionEndcash = et_cash.getSelectionEnd();
        int selectionStartDiscount = et_Discount.getSelectionStart();
        int selectionEndDiscount = et_Discount.getSelectionEnd();
       if(!isOnlyPointNumber(et_cash.getText().toString())&&!et_cash.getText().toString().equalsIgnoreCase("")){
           s.delete(selectionStartcash - 1, selectionEndcash);
           et_cash.setText(s);
           et_cash.setSelection(s.length());
      }
        if(!isOnlyPointFourNumber(et_Discount.getText().toString())&&!et_Discount.getText().toString().equalsIgnoreCase("")){
            s.delete(selectionStartDiscount - 1, selectionEndDiscount);
            et_Discount.setText(s);
            et_Discount.setSelection(s.length());
        }

    }
    /**
     * Fetches the promotions this material can join for the shop, VIP number and card type, only
     * when isNull(Comm.ShopID) is false. A null table shows a dialog saying no promotion can be
     * joined.
     */
    private void getStockList() {
        System.out.println("Comm.ShopID:" + Comm.ShopID);
        if (!isNull(Comm.ShopID)) {
            TaskGetTableByLabel task = new TaskGetTableByLabel(this, "GetJoinPromotion", new String[]{
                   dt.get(position,"MaterialID"), Config.CompanyID, UtilPre.get(this, UtilPre.Str.VIPNO), UtilPre.get(this, UtilPre.Str.ShopID),null,UtilPre.get(GoodsDetailActivity.this,UtilPre.Str.CardTypeID)
            }) {

                @Override
                protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                    if (table!=null) {
                        showBillNoSelect(table);
                    } else {
                        HKDialog1 dailog = new HKDialog1(GoodsDetailActivity.this, "没有可以参加的促销活动");

                        dailog.show();
                    }
                }

                @Override
                protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                    super.onTaskFailOrNoData(isSuccess, msg, list);
                }

            };
            task.execute();

        }


    }
    /**
     * The parameter dt hides the static field here and holds the promotion list. Items show
     * PromotionName and return PromotionID. A chosen item runs CalcProm; menuIndex -1 runs Refresh
     * on the shown barcode, which drops the promotion.
     */
    private void showBillNoSelect(DataTable dt) {
        HKSelect4Table select = new HKSelect4Table(this, "选择促销活动", dt, "PromotionID", "PromotionName") {
            @Override
            public void onItemClick(int menuIndex, DataRow dr, String id, String name) {
                System.out.println(menuIndex + "menuIndexmenuIndexmenuIndex");
              System.out.println(id + "idididididididid");
              if(menuIndex!=-1){
                  CalcProm(id,name);
              }else {

                  Refresh(Barcode.getText().toString());
              }

              }

            @Override
            protected void onRefresh() {

            }

            @Override
            protected void setVisibility4vClear() {
                isVisibility = true;
                super.setVisibility4vClear();
            }
        };
        select.show();

    }
    /**
     * Prices this line under the chosen promotion, sending the row's stored prices and balaPrice
     * with member settings from preferences. The reply is read from list by position: 0 discount,
     * 1 price, 2 VIP discount, 3 integral ratio, 4 rate type, 5 IsVIPIntegral, 6 integral. Only
     * views change; dt is written when setData runs.
     */
    private void CalcProm(final String promID , final String promname) {
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "CalcProm", new String[]{promID,  Config.CompanyID,UtilPre.get(this, UtilPre.Str.VIPNO),
                dt.get(position,"VIPPrice"),dt.get(position,"Price"),dt.get(position,"NPPrice"),dt.get(position,"MaterialID"),
                dt.get(position,"NPBillNo"), UtilPre.get(this, UtilPre.Str.CardTypeID), UtilPre.get(this, UtilPre.Str.BrithDay),
                UtilPre.get(this, UtilPre.Str.VIPDiscount),UtilPre.get(this, UtilPre.Str.IsHighestPriority),Config.UserID,
                UtilPre.get(this, UtilPre.Str.ShopID),UtilPre.get(this, UtilPre.Str.IsIntegralRatePrior),UtilPre.get(this, UtilPre.Str.IntegralRate),
                UtilPre.get(this, UtilPre.Str.IntegralRateType),UtilPre.get(this, UtilPre.Str.MinIntegralPOSDiscount),UtilPre.get(this, UtilPre.Str.IntegralExpType),
                dt.get(position,"CardID"),UtilPre.get(this, UtilPre.Str.VIPCode),dt.get(position,"balaPrice")}) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                if (list != null) {
                    // A shown promotion ID also blocks price editing and skips the minimum check
                    // in setData.
                    promotion_name_show.setText(promname);
                    promotion_id_show.setText(promID);
                    // Clearing et_cash stops setData from applying an older typed price over the
                    // promotion price.
                    et_cash.setVisibility(View.GONE);
                    et_cash.setText("");
                    tv_cash.setVisibility(View.VISIBLE);
                    tv_cash.setText(""+M9MoveOutFragment1.round(false, ""+list.get(1), GoodsDetailActivity.this));
                    tv_Discount.setText(new BigDecimal(list.get(0)).setScale(4,ROUND_HALF_UP)+"");
                    show_VIPDiscount.setText(new BigDecimal(list.get(2)).setScale(4,ROUND_HALF_UP)+"");
                    if (vipPriceFlag.equalsIgnoreCase("0")) {
                        VIPDiscount.setVisibility(View.VISIBLE);
                    } else {
                        VIPDiscount.setVisibility(View.GONE);
                    }
                    if (list.get(5).equalsIgnoreCase("True")) {
                        show_IsVIPIntegral.setText("True");
                    } else {
                        show_IsVIPIntegral.setText("False");
                    }
                    Integral.setText(new BigDecimal(list.get(6)).setScale(2,ROUND_HALF_UP)+"");
                    show_VipIntegralRadio.setText(list.get(3));
                    show_IntegralRateType.setText(list.get(4));
                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                super.onTaskFailOrNoData(isSuccess, msg, list);
            }
        };
        task.execute();
    }
    /**
     * Reprices the line by barcode through the "aa" request, reads row 0 into the views and blanks
     * the promotion fields; as with CalcProm, dt changes only in setData. An empty table leaves
     * the screen as it is.
     */
    private void Refresh(String Barcode) {
        TaskGetTableByLabel task = new TaskGetTableByLabel(this, "aa", new String[]{Config.CompanyID, Barcode, UtilPre.get(this, UtilPre.Str.ShopID), UtilPre.get(this, UtilPre.Str.VIPNO), UtilPre.get(this, UtilPre.Str.VIPDiscountold), "0", "0",
            UtilPre.get(this, UtilPre.Str.CardTypeID), UtilPre.get(this, UtilPre.Str.BrithDay),  UtilPre.get(this, UtilPre.Str.IsHighestPriority),Config.UserID, UtilPre.get(this, UtilPre.Str.IsIntegralRatePrior), UtilPre.get(this, UtilPre.Str.IntegralRate),
                UtilPre.get(this, UtilPre.Str.IntegralRateType), UtilPre.get(this, UtilPre.Str.MinIntegralPOSDiscount),UtilPre.get(this, UtilPre.Str.IntegralExpType),  UtilPre.get(this, UtilPre.Str.VIPCode)
                }) {
            @Override
            protected void onTaskSuccessAndHaveData(DataTable table, boolean isAsk, String msg, ArrayList<String> list) {
                if (!DataTable.isNull(table)) {
                        promotion_name_show.setText("");
                        promotion_id_show.setText("");
                        System.out.println(table.rows.get(0).get("balaPrice") + "table.rows.get(0).get(balaPrice)");
                        tv_cash.setText(M9MoveOutFragment1.round(false, ""+table.rows.get(0).get("balaPrice"), GoodsDetailActivity.this)+"");
                        tv_Discount.setText(""+new BigDecimal(table.rows.get(0).get("Discount")).setScale(4,ROUND_HALF_UP)+"");
                        show_VIPDiscount.setText(""+new BigDecimal(table.rows.get(0).get("VIPDiscount")).setScale(4,ROUND_HALF_UP)+"");
                        if (vipPriceFlag.equalsIgnoreCase("0")) {
                            VIPDiscount.setVisibility(View.VISIBLE);
                        } else {
                            VIPDiscount.setVisibility(View.GONE);
                        }
                        if (table.rows.get(0).get("IsVIPIntegral").equalsIgnoreCase("True")) {

                            show_IsVIPIntegral.setText("True");
                        } else {
                            show_IsVIPIntegral.setText("False");
                        }
                    Integral.setText(new BigDecimal(table.rows.get(0).get("VIPIntegral")).setScale(2,ROUND_HALF_UP)+"");

                        show_VipIntegralRadio.setText(table.rows.get(0).get("VIPIntegralRatio"));
                        show_IntegralRateType.setText(table.rows.get(0).get("IntegralRateType"));

                }
            }

            @Override
            protected void onTaskFailOrNoData(boolean isSuccess, String msg, ArrayList<String> list) {
                super.onTaskFailOrNoData(isSuccess, msg, list);
            }
        };
        task.execute();
    }

    /**
     * Back is consumed and opens a save dialog: cancel finishes without touching dt, while OK
     * saves through setData and finishes only when it succeeds. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                HKDialog1 dialog1 = new HKDialog1(GoodsDetailActivity.this, "保存设置", "确定修改该商品？") {
                    @Override
                    protected void onBtnCancelClick() {
                        super.onBtnCancelClick();
                        finish();
                    }

                    @Override
                    protected void btnOKClick() {
                        super.btnOKClick();
                        setData();
                        if (flag) {

                            Bundle b = new Bundle();
                            Intent intent = new Intent();
                            intent.putExtras(b);
                            setResult(0, intent);
                            finish();
                         }

                    }
                };
                dialog1.show();
                dialog1.setButtonVisible(3, true);
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }


}
