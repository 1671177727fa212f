/*
 * Wraps InAppBillingHelper for a premium subscription. setup creates the helper and starts it with
 * a SetupListener, which on success queries inventory through inventoryListener. launchPurchase
 * starts a purchase flow whose result reaches purchaseListener, but only if the activity forwards
 * its results to handleActivityResult. Those listener classes set setupDone and premiumOwned. They
 * ignore callbacks once dispose has nulled billingHelper.
 */
package com.selverex.synonym;

import android.content.Intent;

import com.selverex.synonym.billing.InAppBillingHelper;
import com.selverex.synonym.billing.OnInventoryQueriedListener;
import com.selverex.synonym.billing.OnPurchaseFinishedListener;
import com.selverex.synonym.billing.Purchase;

public class BillingHelper {

  InAppBillingHelper billingHelper;
  
  /**
   * Request codes kept for callers to pass into launchPurchase.
   */
  int purchaseRequestCode;
  int offerRequestCode;
  
  final MainActivity activity;
  
  boolean setupDone;
  
  boolean premiumOwned;
  
  OnInventoryQueriedListener inventoryListener;
  OnPurchaseFinishedListener purchaseListener;
  
  BillingHelper(final MainActivity newActivity) {
	  
	  purchaseRequestCode = 1001;
	  offerRequestCode = 1002;
	  setupDone = false;
	  premiumOwned = false;
	  inventoryListener = new InventoryListener(this);
	  purchaseListener = new PurchaseListener(this);
	  
	  activity = newActivity;
  }
  
  String offerSku() {
	  
	  return "snm_premium_offer";  
  }
  
  String premiumSku() {
	  
	  return "snm_premium";
  }
  
  String publicKey() {
	  
	  // Paste your public key here
	  	  	  
	  return "BASE64_PUBLIC_KEY_PLACEHOLDER";
  }
  
  /**
   * Exceptions are swallowed, so billingHelper can stay null and later calls must cope with that.
   */
  void setup() {
	  
	  try {
		  // Create billing helper
		  billingHelper = new InAppBillingHelper(activity, publicKey());
	
		  // Start setup; the specified listener will be called once setup completes.
		  if (billingHelper != null) {
			  billingHelper.startSetup(new SetupListener(this));
		  }
	  }
	  catch(Exception e) { }
  }
  
  void dispose() {
	  
	  // Dispose of helper
	  try {
		  if (billingHelper != null) {
			  				  
			  billingHelper.dispose();
		  }
		  billingHelper = null;
	  }
	  catch(Exception e) { }
  }
  
  /**
   * Does nothing once premium is owned. A failed launch disposes the helper and runs setup again,
   * so the next attempt gets a fresh helper; the failed purchase is not retried.
   */
  void launchPurchase(String sku, int requestCode) {

	  if (!premiumOwned) {
			  
		  try {
			  // Launch purchase flow for the sku. We will be notified of completion via purchaseListener
			  billingHelper.launchPurchaseFlow(activity, sku, "subs", requestCode, purchaseListener, "com.selverex.synonym");
		  }
		  catch(Exception e) {
			  // Recreate the helper after a failed launch
			  if (billingHelper != null) {
				  
				  billingHelper.dispose();
			  }
			  
			  billingHelper = null;
			  setup();
		  }
	  }
  }

  /**
   * Returns false when no helper exists, so the caller treats the result as not handled by
   * billing.
   */
  boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
	  
	  if (billingHelper == null) {
		  
		  return false;
	  } else {
		  return billingHelper.handleActivityResult(requestCode, resultCode, data);
	  }
  }
  
  /**
   * The payload must match the package-name string passed in launchPurchase.
   */
  boolean isPremiumPurchase(Purchase purchase) {
	  
	  return purchase.getDeveloperPayload().equals("com.selverex.synonym");
  }
}
