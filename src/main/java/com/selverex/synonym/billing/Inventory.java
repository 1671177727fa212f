/*
 * Holds verified purchases keyed by SKU; queryInventoryAsync fills the map and callers read it
 * through getPurchase.
 */
package com.selverex.synonym.billing;

import java.util.HashMap;

/**
 * The owned purchases, by SKU.
 */
public class Inventory {
    final HashMap purchases = new HashMap();

    /**
     * Returns null when the SKU is not owned.
     */
    public Purchase getPurchase(String sku) {
        return (Purchase) purchases.get(sku);
    }
}
