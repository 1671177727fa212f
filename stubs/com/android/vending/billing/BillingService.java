/*
 * Stand-in for Google Play's billing service, which is not rebuilt here. It answers as the store
 * does for a user who has paid nothing: subscriptions can be billed, nothing is owned, and a
 * purchase gets the Intent of the store's purchase screen (whose answer reaches the activity's
 * onActivityResult).
 */
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class BillingService {

    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    public static int isBillingSupported(String packageName, String itemType) {
        return 0;
    }

    public static Bundle getPurchases(String packageName, String itemType) {
        Bundle owned = new Bundle();
        owned.putInt("RESPONSE_CODE", 0);
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return owned;
    }

    /**
     * The store's getBuyIntent returns a Bundle holding a PendingIntent under BUY_INTENT; this
     * stub returns a plain Intent built from its arguments.
     */
    public static Intent getBuyIntent(String packageName, String sku, String itemType, String developerPayload) {
        return new Intent(ACTION_PURCHASE).setPackage("com.android.vending")
                .putExtra("packageName", packageName).putExtra("sku", sku)
                .putExtra("itemType", itemType).putExtra("developerPayload", developerPayload);
    }
}
