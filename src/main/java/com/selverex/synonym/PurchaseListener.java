/*
 * Receives the outcome of a purchase flow. Errors are shown as toasts, except results whose text
 * contains "canceled". A purchase whose payload fails isPremiumPurchase is rejected. A valid
 * purchase of either premium SKU marks premium as owned and tells the activity.
 */
package com.selverex.synonym;

import com.selverex.synonym.billing.BillingResult;
import com.selverex.synonym.billing.OnPurchaseFinishedListener;
import com.selverex.synonym.billing.Purchase;

class PurchaseListener implements OnPurchaseFinishedListener {
    
	final BillingHelper owner;
	
	PurchaseListener(final BillingHelper newOwner) {
		
		owner = newOwner;
	}

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
    	
        // if we were disposed of in the meantime, quit.
        if (owner.billingHelper == null) return;
        
        if (result.isFailure()) {
        	// Cancellation is matched by text in the result message, so a user backing out sees no
        	// error.
        	if (!result.toString().contains("canceled")) {
    	    	
    	        owner.activity.showToast("Error: " + result);
        	}
            return;
        }
        
        if (!owner.isPremiumPurchase(purchase)) {
        	
    	    owner.activity.showToast("Error: Authenticity verification failed.");
            return;
        }
        
        // A purchase is in any of our skus?
        if (purchase.getSku().equals(owner.premiumSku()) || purchase.getSku().equals(owner.offerSku())) {
	        
	        // Set before notifying the activity, so a later launchPurchase call becomes a no-op.
	        owner.premiumOwned = true;
	        owner.activity.purchaseSucceeded();
        }
    }
}
