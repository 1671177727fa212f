/*
 * Forwards a tap on its view to the activity's clearSearch, using the activity given at
 * construction.
 */
package com.selverex.synonym;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final MainActivity activity;
    ClearClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearSearch();
    }
}
