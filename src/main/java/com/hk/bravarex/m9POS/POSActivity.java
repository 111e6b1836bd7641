package com.hk.bravarex.m9POS;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.hk.bravarex.BaseFragmentActivity;
import com.hk.bravarex.R;
import com.hk.bravarex.m9pojo.FragmentPagerAdapter;
import com.hk.bravarex.m9pojo.M9MoveOutFragment1;
import com.hk.bravarex.m9pojo.M9MoveOutFragment2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * POS sale screen: page 0 enters the sale (M9MoveOutFragment1), page 1 holds its settings
 * (M9MoveOutFragment2). Both pages are built at once, since the settings page stores the bill
 * number, ticket number and assistant that checkout reads. CashierActivity finishes this screen
 * through instance after a sale and opens a fresh one.
 */
public class POSActivity extends BaseFragmentActivity {
    public static POSActivity instance;

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos);
        instance = this;

        viewPager = (ViewPager) findViewById(R.id.pos_viewpager);
        Fragment[] fragmentArray = new Fragment[]{M9MoveOutFragment1.newInstance("销售"), new M9MoveOutFragment2()};
        List<String> titles = Arrays.asList("销售", "设置");
        List<Fragment> fragments = new ArrayList<>(Arrays.asList(fragmentArray));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragmentArray, titles, fragments));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the settings page returns to the sale page; on the sale page it leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK && viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
