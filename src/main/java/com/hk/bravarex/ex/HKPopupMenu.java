/*
 * Shows a list of strings in a dialog and reports which row the user taps. onCreate builds the
 * title and the list and sets the window width. A tap calls the subclass's onItemClick with the
 * position, then closes the dialog. Touching outside the dialog also closes it, without any
 * callback.
 */
package com.hk.bravarex.ex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hk.bravarex.R;
import com.hk.calnovan.adapter.HKPopupMenuAdapter;
import com.hk.calnovan.base.Util;

import java.util.ArrayList;

/**
 * Single-choice list of texts, like HKSelectDialog3 without keys. An empty title hides the title
 * line. The dialog closes after onItemClick.
 */
public abstract class HKPopupMenu extends Dialog implements AdapterView.OnItemClickListener {

    Context context;
    String title;
    ArrayList<String> items;

    public HKPopupMenu(Context context, String title, ArrayList<String> items) {
        super(context);
        this.context = context;
        this.title = title;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before the content is set, which is why this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hk_popup_menu);

        TextView vTitle = (TextView) findViewById(R.id.hk_pop_menu_title);
        ListView vList = (ListView) findViewById(R.id.hk_pop_menu_list);
        if (Util.isNull(title))
            vTitle.setVisibility(View.GONE);
        else
            vTitle.setText(title);
        vList.setAdapter(new HKPopupMenuAdapter(context, items));
        vList.setOnItemClickListener(this);

        ViewGroup.LayoutParams p = getWindow().getAttributes();
        // Fixes the width at 310dp, converted to pixels for the device's density.
        if (p != null)
            p.width = Util.dip2px(context, 310);
        setCanceledOnTouchOutside(true);
    }

    public abstract void onItemClick(int position);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The callback runs before dismiss, so it can still use the dialog; position is the index
        // into items.
        onItemClick(position);
        dismiss();
    }
}
