package com.selverex.synonym;

import com.selverex.synonym.billing.BillingResult;
import com.selverex.synonym.billing.OnSetupFinishedListener;

/**
 * On success, sets setupDone and queries inventory at once. On failure, setupDone stays false and
 * only debug mode shows a toast.
 */
class SetupListener implements OnSetupFinishedListener {
    
	final BillingHelper owner;
	
	SetupListener(final BillingHelper newOwner) {
		
		owner = newOwner;
	}

    @Override
    public void onSetupFinished(BillingResult result) {
        
    	if (!result.isSuccess()) {
        	
        	if (owner.activity.debugMode) {
    	    	
    	    	// Oh noes, there was a problem.
    	    	owner.activity.showToast("Problem setting up In-app Billing: " + result);
        	}
            
        } else {
        	
        	owner.setupDone = true;
        	
        	if (owner.activity.debugMode) {
    	    	
        		owner.activity.showToast("setting up In-app Billing... Ok");
        	}

            // IAB is fully set up. Now, let's get an inventory of stuff we own.
            owner.billingHelper.queryInventoryAsync(owner.inventoryListener);
        }
    }
}
