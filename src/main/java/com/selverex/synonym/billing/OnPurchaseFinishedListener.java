/*
 * Receives a purchase's outcome; the purchase is null unless it succeeded.
 */
package com.selverex.synonym.billing;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
