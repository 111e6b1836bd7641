/*
 * Hosts a two-page ViewPager of receipt fragments and keeps the header title in step with the page
 * selected. The activity publishes itself through a static field so other screens can reach it.
 * updateFrag2 stores a bill table, jumps to the second page and hands the table to that page. The
 * back key first returns from page 1 to page 0 before closing the screen.
 */
package com.hk.bravarex.m2receipt;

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


public class ReceiptActivity extends BaseFragmentActivity {
    /**
     * Set in onCreate. ReceiptDetailActivity reads dtBill through this field, so it must point at
     * a live instance before that screen opens.
     */
    public static ReceiptActivity instance;
    /**
     * Bill list last passed to updateFrag2. ReceiptDetailActivity picks its row by the index in
     * its param0 extra, so row order must stay the same while a detail screen is open.
     */
    public DataTable dtBill;
    @BindView(R.id.m2_receipt_Title)
    TextView vTitle;
    @BindView(R.id.m2_receipt_ViewPager)
    ViewPager viewPager;

    ReceiptFragment1 frag1;
    ReceiptFragment2 frag2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2_receipt);
        instance = this;
        // Binding must come before initViewPager, which uses vTitle and viewPager.
        ButterKnife.bind(this);
        initViewPager();
    }

    private void initViewPager() {
        frag1 = new ReceiptFragment1();
        frag2 = new ReceiptFragment2();

        Fragment[] fragmentArray = {frag1, frag2};

        HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(getSupportFragmentManager(), fragmentArray);
        vTitle.setText(getResStr(R.string.m2_receipt_title_8));
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page index follows fragmentArray order: 0 is frag1 and 1 is frag2. Any other
                // index leaves the title unchanged.
                switch (position) {
                    case 0:
                        vTitle.setText(getResStr(R.string.m2_receipt_title_8));
                        break;
                    case 1:
                        vTitle.setText(getResStr(R.string.m2_receipt_title_9));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void updateFrag2(DataTable dt) {
        // Switches to page 1, then stores the table and passes it to frag2.initData.
        viewPager.setCurrentItem(1);
        this.dtBill = dt;
        frag2.initData(dt);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On the second page, back only returns to the first page and consumes the key by
                // returning true.
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                    return true;
                }
                // From the first page the screen finishes, and the key is also passed to the
                // superclass.
                finish();
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
