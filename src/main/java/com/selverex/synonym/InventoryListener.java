/*
 * Handles the inventory result that SetupListener requests. A failure is only shown as a toast in
 * debug mode. On success, the user counts as premium when either the premium or the offer SKU has
 * a purchase whose payload passes isPremiumPurchase. The activity is then switched to the premium
 * or the normal profile.
 */
package com.selverex.synonym;

import com.selverex.synonym.billing.BillingResult;
import com.selverex.synonym.billing.Inventory;
import com.selverex.synonym.billing.OnInventoryQueriedListener;
import com.selverex.synonym.billing.Purchase;

class InventoryListener implements OnInventoryQueriedListener {
    
	final BillingHelper owner;
	
	InventoryListener(final BillingHelper newOwner) {
		
		owner = newOwner;
	}

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
    	
        // Have we been disposed of in the meantime? If so, quit.
        if (owner.billingHelper == null) return;
        
        if (result.isFailure()) {
        	
        	if (owner.activity.debugMode) {
    	    	
    	    	owner.activity.showToast("ERROR: Failed to query inventory: " + result);
        	}
            
        } else {
        	
            Purchase purchase = inventory.getPurchase(owner.premiumSku());
            Purchase purchase2 = inventory.getPurchase(owner.offerSku());
            
            // For example, no premium purchase plus an offer purchase with the matching payload
            // still gives true.
            owner.premiumOwned = (purchase != null && owner.isPremiumPurchase(purchase)) || (purchase2 != null && owner.isPremiumPurchase(purchase2));
            
            if (owner.premiumOwned) {
            	
            	owner.activity.markPremium();
            } else {
            	
            	owner.activity.setNormalProfile();
            }
        }
    }
}
