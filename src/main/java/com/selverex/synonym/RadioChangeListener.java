/*
 * Re-runs the search whenever the selected search type changes, then records a radio_changed
 * event.
 */
package com.selverex.synonym;

import android.widget.RadioGroup;

class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {

    final MainActivity activity;
    RadioChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // search word on type change
        if (activity.searchEnabled) {
            // The word is re-read from the input field, so an edit the user typed but never
            // submitted becomes the new search word.
            activity.searchWord = activity.wordInput.getText().toString();
            // An empty input skips the search.
            if (!activity.searchWord.equals("")) {
                activity.startSearch();
            }
        }

        // The event is tracked even when searching is disabled or the input is empty.
        activity.trackEvent("ui_action", "onTouch", "radio_changed", 1L);
    }
}
