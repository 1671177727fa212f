/*
 * Parses the purchase JSON once at construction, keeping productId as the SKU along with the
 * developer payload; a missing productId throws JSONException, while a missing payload does not.
 */
package com.selverex.synonym.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the store's purchase JSON.
 */
public class Purchase {
    final String sku;
    final String developerPayload;

    Purchase(String json) throws JSONException {
        JSONObject purchase = new JSONObject(json);
        sku = purchase.getString("productId");
        developerPayload = purchase.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
