/*
 * Handles a tap on the rate button: it records a rate ui_action event, then opens the app's store
 * page.
 */
package com.selverex.synonym;

import android.view.View;

class RateClickListener implements View.OnClickListener {

    final MainActivity activity;
    RateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("ui_action", "onTouch", "rate", 1L);
        AppRater.openStore(MainActivity.appContext);
    }
}
