/*
 * Keeps the raw purchase JSON and its signature, and pulls the product id and token out of it in
 * the constructor; malformed JSON throws JSONException.
 */
package com.selnozo.inapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned in-app purchase, as the billing service describes it in its purchase data.
 */
public class Purchase {
    String itemType;
    String originalJson;
    String signature;
    String sku;
    String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.sku = o.optString("productId");
        // Reads "token", falling back to "purchaseToken"; with neither, and for a missing
        // productId, the value is an empty string.
        this.token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
