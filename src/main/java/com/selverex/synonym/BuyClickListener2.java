/*
 * Buy button handler for ForceUpgradeDialog: dismisses the dialog first, then calls the owner's
 * onBuyClicked hook.
 */
package com.selverex.synonym;

import android.app.Dialog;
import android.view.View;

class BuyClickListener2 implements View.OnClickListener {
    
    private final Dialog dialog;
    final ForceUpgradeDialog owner;
    
    BuyClickListener2(final ForceUpgradeDialog newOwner, final Dialog newDialog) {
    	
		owner = newOwner;
    	dialog = newDialog;
    }

    @Override
    public void onClick(View v) {
		
	 	 dialog.dismiss();
	 	 owner.onBuyClicked();
    }
}
