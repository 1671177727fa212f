/*
 * Watches the search input and, after every edit, sets the activity's clear icon visibility from
 * the text length; the two earlier callbacks are left empty.
 */
package com.selverex.synonym;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear-word icon only while the input holds text.
 */
class TextWatcherAdapter implements TextWatcher {

    final MainActivity activity;
    TextWatcherAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the hidden icon takes no layout space.
        activity.clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
