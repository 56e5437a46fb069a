/*
 * Keeps purchases keyed by SKU and SKU details keyed by product id in two hash maps. The maps are
 * filled through package-private add methods and read through lookups by SKU.
 */
package com.selnozo.inapp.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map skuDetails = new HashMap();
    Map purchases = new HashMap();

    Inventory() {
    }

    /**
     * Walks every stored purchase and collects the SKUs whose item type equals the given type. The
     * order follows HashMap iteration, so it is not fixed.
     */
    List getSkusByType(String type) {
        List result = new ArrayList();
        for (Purchase p : (Collection<Purchase>) this.purchases.values()) {
            if (p.getItemType().equals(type)) {
                result.add(p.getSku());
            }
        }
        return result;
    }

    /**
     * A later purchase with the same SKU replaces the earlier one.
     */
    void addPurchase(Purchase p) {
        this.purchases.put(p.getSku(), p);
    }

    void addSkuDetails(SkuDetails sd) {
        this.skuDetails.put(sd.getProductId(), sd);
    }

    /**
     * Returns null when no purchase was added for that SKU.
     */
    public Purchase getPurchase(String sku) {
        return (Purchase) this.purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return this.purchases.containsKey(sku);
    }
}
