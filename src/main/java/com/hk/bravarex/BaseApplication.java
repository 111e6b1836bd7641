/*
 * Adds nothing to HKBaseApplication; onCreate only runs the parent's startup.
 */
package com.hk.bravarex;

import com.hk.calnovan.HKBaseApplication;

public class BaseApplication extends HKBaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
