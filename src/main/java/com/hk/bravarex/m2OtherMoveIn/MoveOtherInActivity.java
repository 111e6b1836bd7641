/*
 * Hosts a two-page ViewPager (MoveOtherInFragment1, then MoveOtherInFragment2) and keeps the
 * header title in step with the selected page. The activity exposes itself through the static
 * instance and the public dtBill, so the detail screen can read the bill table by row index.
 * updateFrag2 stores a new bill table, switches to the second page and passes the table to the
 * second fragment. The back key on the second page returns to the first page instead of closing
 * the screen.
 */
package com.hk.bravarex.m2OtherMoveIn;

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

public class MoveOtherInActivity extends BaseFragmentActivity {
    @BindView(R.id.m2_receipt_Title)
    TextView vTitle;
    @BindView(R.id.m2_receipt_ViewPager)
    ViewPager viewPager;
    MoveOtherInFragment1 frag1;
    MoveOtherInFragment2 frag2;
    public DataTable dtBill;
    /**
     * Assigned in onCreate; MoveOtherInDetailAcitivity reads instance.dtBill, so this screen must
     * exist and have dtBill set before the detail screen opens.
     */
    public static MoveOtherInActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_other_in);
        instance = this;
        ButterKnife.bind(this);
        initViewPager();
    }

    private void initViewPager() {
        frag1 = new MoveOtherInFragment1();
        frag2 = new MoveOtherInFragment2();

        Fragment[] fragmentArray = {frag1,frag2 };
        HKFragmentPagerAdapter adapter = new HKFragmentPagerAdapter(getSupportFragmentManager(), fragmentArray);
        // The title for page 0 is set here because onPageSelected only fires when the page
        // changes.
        vTitle.setText(getResStr(R.string.m2_other_title_1));
        viewPager.setAdapter(adapter);


        //维护头部标题
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Indices follow the fragmentArray order; any other index leaves the title
                // unchanged.
                switch (i){
                    case 0:
                        vTitle.setText(getResStr(R.string.m2_other_title_1));
                        break;
                    case 1:
                        vTitle.setText(getResStr(R.string.m2_other_title_2));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 刷新frag2
     */
    public void updateFrag2(DataTable dt) {
        viewPager.setCurrentItem(1);
        // The table is kept on the activity because the detail screen later picks its bill row
        // from dtBill by position.
        dtBill = dt;
        frag2.initData(dt);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // On the second page, back returns to the first page and the key is consumed,
                // since result stays true.
                if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                    break;
                }
                finish();
                // 结束后继续交给父类处理返回键
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


}
