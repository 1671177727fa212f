/*
 * A tap on the search button first records a ui_action event tagged search_from_button through the
 * activity, then starts the search.
 */
package com.selverex.synonym;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final MainActivity activity;
    SearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("ui_action", "onTouch", "search_from_button", 1L);
        activity.startSearch();
    }
}
