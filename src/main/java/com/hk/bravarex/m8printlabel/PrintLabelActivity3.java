/*
 * Hosts PrintFragment1 and PrintFragment2 as the two pages of a ViewPager and sets the title for
 * whichever page is selected. updateFrag2 moves to the second page, stores the table in dtBill and
 * hands it to PrintFragment2. Back on the second page returns to the first page. Back on the first
 * page finishes this activity and also PrintBoxWorkActivity if that one is open.
 */
package com.hk.bravarex.m8printlabel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.hk.bravarex.BaseFragmentActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.m1salout.HKFragmentPagerAdapter;
import com.hk.calnovan.hktable.DataRow;
import com.hk.calnovan.hktable.DataTable;

/*
装箱打印
 */
public class PrintLabelActivity3 extends BaseFragmentActivity {

    public static PrintLabelActivity3 instance;
    PrintFragment1 frag1;
    PrintFragment2 frag2;
    TextView vTitle;
    /**
     * Holds the last table passed to updateFrag2.
     */
    public DataTable dtBill;
    DataRow dr;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m2_print);
        instance = this;
        vTitle = (TextView) findViewById(R.id.m2_print_Title);
        viewPager = (ViewPager) findViewById(R.id.m2_print_ViewPager);
        iniViewPager();

    }

    /**
     * frag2 is only created in iniViewPager, so this must be called after onCreate.
     */
    public void updateFrag2(DataTable dt) {
        viewPager.setCurrentItem(1);
        dtBill = dt;
        frag2.iniData(dt);
    }

    private void iniViewPager() {
        frag1 = new PrintFragment1();
        frag2 = new PrintFragment2();
        // The array order fixes the page indices: 0 is PrintFragment1 and 1 is PrintFragment2.
        // onPageSelected and the back key rely on these indices.
        Fragment[] fragment = new Fragment[]{frag1, frag2};
        HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(getSupportFragmentManager(), fragment);
        // This is the starting title; onPageSelected replaces it whenever the selected page
        // changes.
        vTitle.setText(getResStr(R.string.m8_printlabel_tltle_2));
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        vTitle.setText(getResStr(R.string.m8_printlabel_tltle_3));
                        break;
                    case 1:
                        vTitle.setText(getResStr(R.string.m8_printlabel_tltle_4));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                    ret = true;
                } else {
                    // PrintBoxWorkActivity is finished too, so back from the first page leaves
                    // both screens.
                    if (PrintBoxWorkActivity.instance != null)
                        PrintBoxWorkActivity.instance.finish();
                    finish();
                    ret = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
}
