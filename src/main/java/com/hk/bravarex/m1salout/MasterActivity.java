/*
 * Hosts the sales-out bill list screen as a two-page ViewPager over MasterFragment1 and
 * MasterFragment2, with the title following the selected page. A static instance lets other code
 * call updateFrag2. That method hands a bill table to the second page and switches to it when the
 * table is present. Back on the second page returns to the first; on the first page it finishes
 * the activity.
 */
package com.hk.bravarex.m1salout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hk.bravarex.BaseFragmentActivity;
import com.hk.bravarex.R;
import com.hk.calnovan.hktable.DataTable;

//销售出库 - 列表
public class MasterActivity extends BaseFragmentActivity implements View.OnClickListener
{
    /**
     * Set in onCreate to the most recently created activity.
     */
    public static MasterActivity instance;

    TextView vTitle;
    ViewPager viewPager;
    MasterFragment1 frag1;
    MasterFragment2 frag2;
    public DataTable dtBill;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m1_master);
        instance = this;

        vTitle = (TextView) findViewById(R.id.m1_master_Title);
        viewPager = (ViewPager) findViewById(R.id.m1_master_ViewPager);

        iniViewPager();
    }

    private void iniViewPager()
    {
        frag1 = new MasterFragment1();
        frag2 = new MasterFragment2();

        Fragment[] fragmentArray = new Fragment[] { frag1, frag2 };
        HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(getSupportFragmentManager(), fragmentArray);

        // Initial title; onPageSelected is not called for the starting page, so the title is set
        // here.
        vTitle.setText(getResStr(R.string.m1_salout_title_14));
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                switch (position)
                {
                    case 0:
                        vTitle.setText(getResStr(R.string.m1_salout_title_15));
                        break;
                    case 1:
                        vTitle.setText(getResStr(R.string.m1_salout_title_16));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    public void updateFrag2(DataTable dt)
    {
        // A table that DataTable.isNull rejects is still stored and passed to frag2, but the pager
        // stays on its current page.
        if(!DataTable.isNull(dt))
        {
            viewPager.setCurrentItem(1);
        }
        dtBill = dt;
        frag2.iniData(dt);
    }

    @Override
    public void onClick(View v)
    {
        v.getId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean r = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if(viewPager.getCurrentItem() == 1)
                {
                    // The break skips both finish and the super call, so r stays true and the key
                    // is consumed.
                    viewPager.setCurrentItem(0);
                    break;
                }
                // On the first page the activity finishes.
                finish();
                // falls through to the default handling
            default:
                r = super.onKeyDown(keyCode, event);
                break;
        }
        return r;
    }
}
