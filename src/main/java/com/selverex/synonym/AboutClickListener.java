package com.selverex.synonym;

import android.view.View;

class AboutClickListener implements View.OnClickListener {

    final MainActivity activity;
    AboutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click is tracked before the dialog shows; appContext is the activity itself.
        activity.trackEvent("ui_action", "onTouch", "about", 1L);
        AboutDialog.show(MainActivity.appContext);
    }
}
