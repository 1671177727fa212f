/*
 * Reuses the force-upgrade dialog's two buttons as a rating prompt. The buy button opens the store
 * page, and the cancel button exits the app.
 */
package com.selverex.synonym;

import android.content.Context;

class RatePromptDialog extends ForceUpgradeDialog {

    final MainActivity activity;
    RatePromptDialog(MainActivity activity, Context owner) {
        super(owner);
        this.activity = activity;
    }

    @Override
    void onBuyClicked() {
        AppRater.openStore(MainActivity.appContext);
    }

    @Override
    void onCancelClicked() {
        activity.exitApp();
    }
}
