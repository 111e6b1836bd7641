/*
 * Hosts a two-page ViewPager of TranMasterFragment1 and TranMasterFragment2 and keeps the header
 * title in step with the selected page. The running activity is published through the static
 * instance so that the detail screen can read dtBill. updateFrag2 takes a loaded bill table,
 * stores it in dtBill, moves to the second page and hands the table to frag2. The Back key steps
 * from the second page to the first before it closes the activity.
 */
package com.hk.bravarex.m2tranmaster;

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

public class TranMasterActivity extends BaseFragmentActivity {
    /**
     * Set in onCreate; TranMasterDetailActivity reads dtBill through it, so it must point to a
     * live activity before that screen opens.
     */
    public static TranMasterActivity instance;
    @BindView(R.id.m2_tranmaster_Title) TextView vTitle;
    @BindView(R.id.m2_tranmaster_ViewPager) ViewPager viewPager;

    /**
     * Filled only by updateFrag2; TranMasterDetailActivity picks a row from it by the index passed
     * in its intent.
     */
    public DataTable dtBill;

    TranMasterFragment1 frag1;
    TranMasterFragment2 frag2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2_tranmaster);

        instance = this;
        ButterKnife.bind(this);

        initViewPager();
    }

    private void initViewPager() {
        frag1 = new TranMasterFragment1();
        frag2 = new TranMasterFragment2();
        Fragment[] fragmentArray = new Fragment[]{frag1, frag2};

        HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(getSupportFragmentManager(), fragmentArray);

        // Page 0 is shown first, so the title starts with the same text that onPageSelected sets
        // for position 0.
        vTitle.setText(getResStr(R.string.m2_receipt_title_13));

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        vTitle.setText(getResStr(R.string.m2_receipt_title_13));
                        break;
                    case 1:
                        vTitle.setText(getResStr(R.string.m2_receipt_title_14));
                        break;
                }
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //初始化
    public void updateFrag2(DataTable dt) {
        viewPager.setCurrentItem(1);

        this.dtBill = dt;
        frag2.initData(dt);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flg;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On the second page Back returns to page 0 and the key counts as handled; on page
                // 0 the activity finishes.
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                    flg = true;
                    break;
                }
                finish();
                // falls through: the default handler still processes the key
            default:
                flg = super.onKeyDown(keyCode, event);
        }
        return flg;
    }
}
