/*
 * Receives whether subscription billing is available, called directly from startSetup.
 */
package com.selverex.synonym.billing;

public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
