/*
 * Hosts a two-page ViewPager with a filter fragment on page 0 and a list fragment on page 1, and
 * keeps the header title in step with the selected page. The activity publishes itself through the
 * static instance field so the fragments can call back into it. The filter fragment passes query
 * results to updateFrag2, which moves to page 1, keeps the table in dtBill and gives it to the
 * list fragment. Back on page 1 returns to page 0 instead of closing the activity.
 */
package com.hk.bravarex.m1pickup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.hk.bravarex.BaseFragmentActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.m1salout.HKFragmentPagerAdapter;
import com.hk.calnovan.hktable.DataTable;

/**
 * <p>
 * 拣货作业
 */
public class PickUpMaster extends BaseFragmentActivity implements
        View.OnClickListener {
    /**
     * Assigned in onCreate and never cleared here, so it refers to the most recently created
     * activity; the fragments read it to reach updateFrag2 and the preferences context.
     */
    public static PickUpMaster instance = null;
    PickUpMasterFilter frag1;
    PickUpMasterList frag2;
    TextView vTitle;
    ViewPager viewPager;

    /**
     * The table last passed to updateFrag2; after a successful query with no rows it is an empty
     * table.
     */
    public DataTable dtBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2_movereq);
        // Set before the pager and its fragments are created, because the filter fragment queries
        // through instance as soon as it builds its view.
        instance = this;

        vTitle = (TextView) findViewById(R.id.m2_movereq_Title);
        viewPager = (ViewPager) findViewById(R.id.m2_movereq_ViewPager);

        iniViewPager();
    }


    private void iniViewPager() {
        frag1 = new PickUpMasterFilter();
        frag2 = new PickUpMasterList();

        Fragment[] fragmentArray = {frag1, frag2};
        HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentArray);

        // onPageSelected runs only when the page changes, so this starting title stays until the
        // user first switches pages.
        vTitle.setText(getResStr(R.string.m1_pickup_title_8));
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        vTitle.setText(getResStr(R.string.m1_pickup_title_9));
                        break;
                    case 1:
                        vTitle.setText(getResStr(R.string.m1_pickup_title_10));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void updateFrag2(DataTable dt) {
        // frag2.iniData sets an adapter on the list fragment's ListView, so that fragment's view
        // must already exist when this runs.
        viewPager.setCurrentItem(1);
        dtBill = dt;
        frag2.iniData(dt);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On the list page Back only returns to the filter page, and result stays true so
                // the event counts as handled.
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                    break;
                }
                // On any other page the activity finishes, and the key event still goes on to the
                // superclass handler.
                this.finish();
                // falls through to the default handling
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }
}
