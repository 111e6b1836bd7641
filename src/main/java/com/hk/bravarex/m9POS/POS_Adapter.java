/*
 * Supplies the rows of the POS sale search list. It is a BaseAdapter over an ArrayList of Goods,
 * held by reference and not copied, that inflates or reuses one m9_pos_item_layout row per entry
 * and fills it from the Goods getters. The row id is the position itself.
 */
package com.hk.bravarex.m9POS;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.bravarex.m9pojo.Goods;

import java.util.ArrayList;

/**
 * pos销售  查询listview的适配器
 */

public class POS_Adapter extends BaseAdapter {


    private Context context = null;

    ArrayList<Goods> data;

    public POS_Adapter(Context context, ArrayList<Goods> data) {
        this.context = context;
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, because its size is read here.
        return data.size();
    }

    @Override
    public Goods getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout ll ;
        // A recycled row is reused as it is, so every field below is rewritten on each call to
        // avoid showing another entry's values.
        if (convertView != null) {
            ll = (RelativeLayout) convertView;
        } else {
            // Inflating with a null parent skips the root's layout parameters from XML, and the
            // root of the layout must be a RelativeLayout for this cast.
            ll = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.m9_pos_item_layout,null);

        }
        Goods data=getItem(position);
        TextView Barcode  =  (TextView)ll.findViewById(R.id.Barcode);
        TextView MaterialCode  =  (TextView)ll.findViewById(R.id.MaterialCode);
        TextView materialShortName  =  (TextView)ll.findViewById(R.id.materialShortName);
        TextView qty  =  (TextView)ll.findViewById(R.id.qty);
        TextView price  =  (TextView)ll.findViewById(R.id.price);
        TextView balaPrice  =  (TextView)ll.findViewById(R.id.balaPrice);
        TextView size  =  (TextView)ll.findViewById(R.id.size);
        // The price is drawn struck through. The flag is set on every bind, so recycled rows keep
        // the same look.
        price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        Barcode.setText(data.getBarcode());
        MaterialCode.setText(data.getMaterialCode());
        materialShortName.setText(data.getMaterialShortName());
        qty.setText(data.getQty());
        price.setText(data.getPrice());
        balaPrice.setText(data.getBalaPrice());
        size.setText(data.getSize());


        return ll;
    }
}
