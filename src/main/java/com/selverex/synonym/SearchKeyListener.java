/*
 * Starts a search when the keyboard's search action fires and logs a search_from_keyboard event.
 */
package com.selverex.synonym;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchKeyListener implements TextView.OnEditorActionListener {

    final MainActivity activity;
    SearchKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView aView, int aKey, KeyEvent aEvent) {
        if (aKey==EditorInfo.IME_ACTION_SEARCH) {

            activity.trackEvent("ui_action", "onTouch", "search_from_keyboard", 1L);

            activity.startSearch();
            // Returning true marks the action as consumed.
            return true;
        }
        // Any other editor action returns false, which leaves its default handling in place.
        return false;
    }
}
