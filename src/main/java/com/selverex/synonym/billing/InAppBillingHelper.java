/*
 * Wraps BillingService for subscriptions: startSetup must succeed before launchPurchaseFlow is
 * allowed, and queryInventoryAsync reads owned purchases on a background thread.
 * launchPurchaseFlow remembers the request code and listener, and the activity must pass its
 * onActivityResult arguments to handleActivityResult, which matches the code, clears the pending
 * listener and reports exactly one BillingResult. Both paths turn raw purchase data into Purchase
 * objects through verifiedPurchase, which drops any entry whose signature does not verify. dispose
 * clears the setup flag and any pending listener, so a later result is ignored.
 */
package com.selverex.synonym.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.BillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * The app's client of the store's billing service. Every purchase the store reports is accepted
 * only when its signed data verifies against the app's public key.
 */
public class InAppBillingHelper {

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_ERROR = 6;
    /**
     * Local code reported when a purchase's signature does not verify or its data cannot be read.
     */
    static final int RESULT_VERIFICATION_FAILED = -1003;

    final Context context;
    final String publicKey;
    /**
     * Set only by startSetup and reset by dispose; launchPurchaseFlow throws while it is false.
     */
    boolean setupDone = false;
    /**
     * Request code of the one pending purchase; a second launch replaces it and the listener
     * below, so only the latest flow's result is reported.
     */
    int purchaseRequestCode;
    OnPurchaseFinishedListener purchaseListener;

    public InAppBillingHelper(Context context, String base64PublicKey) {
        this.context = context;
        publicKey = base64PublicKey;
    }

    /**
     * Asks the store whether subscriptions can be billed.
     */
    public void startSetup(OnSetupFinishedListener listener) {
        // The check runs on the calling thread, and the listener is called before startSetup
        // returns.
        int response = BillingService.isBillingSupported(context.getPackageName(), "subs");
        setupDone = response == RESULT_OK;
        listener.onSetupFinished(new BillingResult(response,
                setupDone ? "Setup successful." : "Subscriptions not available."));
    }

    /**
     * Gets the owned purchases off the UI thread and reports them on it.
     */
    public void queryInventoryAsync(final OnInventoryQueriedListener listener) {
        new AsyncTask<Void, Void, Inventory>() {
            // Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
            // the background work finishes.
            BillingResult result;

            @Override
            protected Inventory doInBackground(Void... params) {
                Inventory inventory = new Inventory();
                Bundle owned = BillingService.getPurchases(context.getPackageName(), "subs");
                // A missing RESPONSE_CODE reads as 0, which counts as success.
                int response = owned.getInt("RESPONSE_CODE");
                result = new BillingResult(response,
                        response == RESULT_OK ? "Inventory refreshed." : "Error refreshing inventory.");
                ArrayList data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The two lists are parallel, entry i's signature sitting at index i. Entries that
                // fail verification are skipped, and for a repeated SKU the later purchase
                // replaces the earlier one.
                for (int i = 0; i < data.size(); i++) {
                    Purchase purchase = verifiedPurchase((String) data.get(i), (String) signatures.get(i));
                    if (purchase != null) {
                        inventory.purchases.put(purchase.getSku(), purchase);
                    }
                }
                return inventory;
            }

            @Override
            protected void onPostExecute(Inventory inventory) {
                // Runs on the UI thread with the inventory doInBackground returned.
                listener.onInventoryQueried(result, inventory);
            }
        }.execute();
    }

    /**
     * Opens the store's purchase screen; its answer comes back through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
            OnPurchaseFinishedListener listener, String developerPayload) {
        if (!setupDone) {
            throw new IllegalStateException("Billing is not set up.");
        }
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        activity.startActivityForResult(BillingService.getBuyIntent(context.getPackageName(), sku,
                itemType, developerPayload), requestCode);
    }

    /**
     * Returns false when the result is not the pending purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for another request, or one arriving after the listener was used or disposed,
        // returns false so the caller can handle it elsewhere.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before reporting, so each purchase result reaches the listener only once.
        purchaseListener = null;

        BillingResult result;
        Purchase purchase = null;
        // No data counts as an error; data without a RESPONSE_CODE extra counts as success and
        // goes on to verification.
        int response = data == null ? RESULT_ERROR : data.getIntExtra("RESPONSE_CODE", RESULT_OK);
        // Cancellation is checked first: an activity result of RESULT_CANCELED reports
        // cancellation whatever the response, as does response 1 with RESULT_OK.
        if (resultCode == Activity.RESULT_CANCELED || response == RESULT_USER_CANCELED) {
            result = new BillingResult(RESULT_USER_CANCELED, "Purchase canceled.");
        } else if (resultCode != Activity.RESULT_OK || response != RESULT_OK) {
            result = new BillingResult(response, "Purchase failed.");
        } else {
            // A successful response whose data or signature fails verification is reported as
            // RESULT_VERIFICATION_FAILED with a null purchase.
            purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"),
                    data.getStringExtra("INAPP_DATA_SIGNATURE"));
            result = purchase == null
                    ? new BillingResult(RESULT_VERIFICATION_FAILED, "Signature verification failed.")
                    : new BillingResult(RESULT_OK, "Purchase successful.");
        }
        listener.onPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Returns the purchase when its data verifies against the public key (SHA1withRSA), else null.
     */
    Purchase verifiedPurchase(String json, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the UTF-8 bytes of the JSON exactly as received, so it is
            // verified before any parsing.
            verifier.update(json.getBytes("UTF-8"));
            if (verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
                // Data that verifies but does not parse throws JSONException here and also ends in
                // null.
                return new Purchase(json);
            }
        } catch (Exception e) {
        }
        // Any exception, such as bad Base64, null input or an unavailable algorithm, gives null
        // just as a signature mismatch does.
        return null;
    }

    public void dispose() {
        // Any purchase result arriving after this is not claimed by handleActivityResult.
        setupDone = false;
        purchaseListener = null;
    }
}
