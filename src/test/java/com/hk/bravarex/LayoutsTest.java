/*
 * Inflates, in a Robolectric activity, each layout resource listed as a public field of R.layout
 * and collects every failure, so one run reports all the layouts that fail instead of stopping at
 * the first.
 */
package com.hk.bravarex;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every layout the app names inflates. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> broken = new ArrayList<>();
        for (Field f : R.layout.class.getFields()) {
            try {
                // Each field is a static int resource id, so getInt(null) reads it without an
                // instance; the throwaway parent lets the root's layout params resolve, while
                // attachToRoot false keeps the view out of it.
                inflater.inflate(f.getInt(null), new LinearLayout(activity), false);
            } catch (RuntimeException e) {
                broken.add(f.getName() + ": " + e);
            }
        }
        // Comparing with an empty list makes a failure print every broken layout name next to its
        // exception.
        assertEquals(new ArrayList<String>(), broken);
    }
}
