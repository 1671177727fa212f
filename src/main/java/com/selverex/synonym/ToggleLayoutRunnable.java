package com.selverex.synonym;

class ToggleLayoutRunnable implements Runnable {

    final MainActivity activity;
    ToggleLayoutRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Below 7 days of use this buys the offer; from day 7 the premium SKU.
        if(activity.daysOfUse < 7) {
            activity.billingHelper.launchPurchase(activity.billingHelper.offerSku(), activity.billingHelper.offerRequestCode);
        } else {
            activity.billingHelper.launchPurchase(activity.billingHelper.premiumSku(), activity.billingHelper.purchaseRequestCode);
        }
    }
}
