/*
 * Handles a tap on refresh by asking the activity to retry its request through retryAfterPremium.
 */
package com.selverex.synonym;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final MainActivity activity;
    RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retryAfterPremium();
    }
}
