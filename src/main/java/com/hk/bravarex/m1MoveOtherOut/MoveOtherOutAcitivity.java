/*
 * Lists out-request bills on a two-page ViewPager, with MoveOtherOutFragment1 on page 0 and
 * MoveOtherOutFragement2 on page 1. updateFrag2 stores the fetched table in dtBill, hands it to
 * page 1 and switches to that page. The static instance lets the detail activity read dtBill rows
 * by index later. The title follows the selected page, and Back steps from page 1 to page 0 before
 * it closes the activity.
 */
package com.hk.bravarex.m1MoveOtherOut;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hk.bravarex.BaseFragmentActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.m1salout.HKFragmentPagerAdapter;
import com.hk.calnovan.hktable.DataTable;

public class MoveOtherOutAcitivity extends BaseFragmentActivity {
    /**
     * Set in onCreate, and other screens reach dtBill through it, so this activity must exist
     * before they run.
     */
    public static MoveOtherOutAcitivity instance;
    @BindView(R.id.m1_otherOutReq_Title)
    TextView vTitle;
    @BindView(R.id.m1_otherOutReq_ViewPager)
    ViewPager viewPager;
    MoveOtherOutFragment1 frag1;
    MoveOtherOutFragement2 frag2;
    /**
     * Holds the last table passed to updateFrag2; its row positions are the indexes the detail
     * screen reads.
     */
    public DataTable dtBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_other_out);
        instance = this;
        // vTitle and viewPager must be bound before initViewPager uses them.
        ButterKnife.bind(this);
        initViewPager();

    }

    private void initViewPager() {
        frag1 = new MoveOtherOutFragment1();
        frag2 = new MoveOtherOutFragement2();
        Fragment[] fragmentArray = new Fragment[]{frag1, frag2};
        HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(getSupportFragmentManager(), fragmentArray);
        vTitle.setText("查询出库申请单");
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        vTitle.setText("查询出库申请单");
                        break;
                    case 1:
                        vTitle.setText("出库申请单查询");
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void updateFrag2(DataTable dt) {
        viewPager.setCurrentItem(1);
        // dtBill is stored before frag2 gets the table, so it matches what page 1 shows.
        this.dtBill = dt;
        frag2.initData(dt);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On page 1, Back returns to page 0 and consumes the event; on page 0 it finishes
                // the activity.
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                    return true;
                }
                finish();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
