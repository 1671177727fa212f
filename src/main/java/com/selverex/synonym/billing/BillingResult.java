/*
 * Pairs a numeric response with a readable message; only RESULT_OK counts as success, so every
 * other code, including the helper's own negative ones, is a failure.
 */
package com.selverex.synonym.billing;

/**
 * The store's response code with a message; 0 is success.
 */
public class BillingResult {
    final int response;
    final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == InAppBillingHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // Example: "Purchase failed. (response: 6)".
        return message + " (response: " + response + ")";
    }
}
