/*
 * Click handler that only dismisses the given dialog.
 */
package com.selverex.synonym;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    
    private final Dialog dialog;
    
    CloseDialogListener(final Dialog newDialog) {
    	
		dialog = newDialog;
    }

    @Override
    public void onClick(View v) {
		  dialog.dismiss();
    }
}
