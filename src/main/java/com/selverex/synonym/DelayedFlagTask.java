/*
 * Once the DelayedCallback delay elapses, sets the activity's searchEnabled flag to the value
 * given at construction.
 */
package com.selverex.synonym;

class DelayedFlagTask extends DelayedCallback {

    final MainActivity activity;
    private final boolean flag;

    DelayedFlagTask(MainActivity activity, int delay, boolean flag) {
        super(delay);
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    void onTimeout() {
        activity.searchEnabled = flag;
    }
}
