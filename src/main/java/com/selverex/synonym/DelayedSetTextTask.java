/*
 * Once the given delay has elapsed, hides the soft keyboard attached to the activity's word input
 * field.
 */
package com.selverex.synonym;

class DelayedSetTextTask extends DelayedCallback {

    final MainActivity activity;
    DelayedSetTextTask(MainActivity activity, int delay) {
        super(delay);
        this.activity = activity;
    }

    @Override
    void onTimeout() {
        activity.hideKeyboard(activity.wordInput);
    }
}
