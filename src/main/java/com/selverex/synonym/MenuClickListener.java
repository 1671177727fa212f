package com.selverex.synonym;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

    final MainActivity activity;
    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click just posts a UI update, and the clicked view is ignored.
        activity.postUiUpdate();
    }
}
