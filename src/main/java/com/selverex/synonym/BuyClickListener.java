/*
 * Handles a tap on the buy button: it first records a buy_clicked ui_action event, then asks the
 * activity to start the premium purchase.
 */
package com.selverex.synonym;

import android.view.View;

class BuyClickListener implements View.OnClickListener {

    final MainActivity activity;
    BuyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("ui_action", "onTouch", "buy_clicked", 1L);
        activity.buyPremium();
    }
}
