/*
 * Reduces TextWatcher to a single callback that receives the current full text as a String on each
 * change.
 */
package com.hk.bravarex.ex;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only hands on the new text.
 */
public abstract class TextWatcher2 implements TextWatcher {

    public abstract void onTextChanged(String text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Passes on the whole new text, not the changed range; start, before and count are
        // dropped.
        onTextChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
