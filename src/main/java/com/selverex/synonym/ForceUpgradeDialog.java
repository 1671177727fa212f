/*
 * Shows a non-cancelable dialog with buy and cancel buttons as soon as the object is constructed.
 * Each button dismisses the dialog and then calls onBuyClicked or onCancelClicked. Those hooks are
 * empty here and do something only when a subclass overrides them.
 */
package com.selverex.synonym;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

public class ForceUpgradeDialog {
    
    ForceUpgradeDialog(Context context) {		

    	final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_force_upgrade);
        // With cancel disabled, back and outside taps do nothing; only the two buttons close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setTitle(context.getString(R.string.force_upgrade_title));
        
        Button buyButton = (Button) dialog.findViewById(R.id.buyButton);
        buyButton.setOnClickListener(new BuyClickListener2(this, dialog));

        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new CancelClickListener(this, dialog));

        dialog.show();
    }
    
    void onBuyClicked() { }
    void onCancelClicked() { }
}
