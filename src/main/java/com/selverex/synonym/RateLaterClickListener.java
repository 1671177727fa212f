/*
 * "Later" button handler: only dismisses the dialog and persists nothing.
 */
package com.selverex.synonym;

import android.app.Dialog;
import android.view.View;

class RateLaterClickListener implements View.OnClickListener {
    
    private final Dialog dialog;
    
    RateLaterClickListener(final Dialog newDialog) {
    	
		dialog = newDialog;
    }

    @Override
    public void onClick(View v) {
		  dialog.dismiss();
    }
}
