package com.selverex.synonym;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainActivity activity;
    private final RelativeLayout layout;
    private final boolean restored;

    LayoutReadyListener(MainActivity activity, RelativeLayout layout, boolean restored) {
        this.activity = activity;
        this.layout = layout;
        this.restored = restored;
    }
    
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // The listener is removed first so this runs once per registration. API 16 renamed the
        // method, so older devices need the deprecated name.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        if(activity.debugMode) {
            activity.showToast("onGlobalLayout()");
        }

        // restore or start only when no send intent was handled
        if(!activity.handleSendIntent()) {
            // A restore reapplies saved state, and an empty saved word leaves the input unchanged.
            if (restored) {
                activity.loadState();
                if (!activity.searchWord.equals(""))
                    activity.wordInput.setText(activity.searchWord);

                // The saved language is selected first, then the saved search type.
                activity.selectLanguage(activity.apiLanguage);
                activity.checkRadioButton(activity.searchType);

                // State 2 shows results and state 3 shows the premium prompt; any other state
                // refreshes the history.
                if(activity.currentState == 2) {
                    activity.showResults();
                } else if(activity.currentState == 3) {
                    activity.showPremiumPrompt();
                } else {
                    activity.history.refresh();
                }
            }
            else {
                activity.selectLanguage(activity.apiLanguage);
                activity.history.refresh();
            }

            // Searching is enabled after either path, but not here when a send intent was handled.
            activity.setSearchEnabledLater(true, 1000);
            if (activity.premiumUnlocked)
                activity.markPremium();
        }
    }
}
