/*
 * Handles a tap on the share button: it records a share ui_action event, then opens the app's
 * sharing flow.
 */
package com.selverex.synonym;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final MainActivity activity;
    ShareClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("ui_action", "onTouch", "share", 1L);
        AppRater.shareApp(MainActivity.appContext);
    }
}
