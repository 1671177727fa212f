package com.selverex.synonym;

class ToggleLayoutRunnable implements Runnable {

    final MainActivity activity;
    ToggleLayoutRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Below 7 days of use this passes b() with c; from day 7 it passes a() with b.
        if(activity.daysOfUse < 7) {
            activity.billingHelper.a(activity.billingHelper.b(), activity.billingHelper.c);
        } else {
            activity.billingHelper.a(activity.billingHelper.a(), activity.billingHelper.b);
        }
    }
}
