/*
 * Receives the inventory query's result and purchases on the UI thread.
 */
package com.selverex.synonym.billing;

public interface OnInventoryQueriedListener {
    void onInventoryQueried(BillingResult result, Inventory inventory);
}
