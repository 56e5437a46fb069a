/*
 * Parses a JSON string of product details into fields, and keeps the raw text and the item type
 * given by the caller alongside them.
 */
package com.selnozo.inapp.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String description;
    String json;
    String itemType;
    String type;
    String buyButton;
    String productId;
    String title;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        // optString does not throw for absent keys, so only malformed JSON makes this constructor
        // raise JSONException.
        JSONObject o = new JSONObject(this.json);
        this.productId = o.optString("productId");
        this.type = o.optString("type");
        this.buyButton = o.optString("buybtn");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    public String getProductId() {
        return this.productId;
    }

    public String toString() {
        return "SkuDetails:" + this.json;
    }
}
