package com.selverex.synonym;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

    final MainActivity activity;
    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click starts buying premium, and the clicked view is ignored.
        activity.buyPremium();
    }
}
