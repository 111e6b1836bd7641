package com.hk.bravarex;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * About screen, opened from the settings: the app and its version, and the way to send advice.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.about_version)).setText(
                getString(R.string.app_name) + " v" + LoginActivity.currentVersionNo);
        findViewById(R.id.about_advice).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_advice:
                gotoActivity(AdviceActivity.class);
                break;
        }
    }
}
