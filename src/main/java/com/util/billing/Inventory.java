/*
 * Holds the purchases and product details of one inventory query, each in an insertion-ordered map
 * keyed by SKU, as IabHelper fills them. Readers get fresh list copies rather than the maps
 * themselves.
 */
package com.util.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Owned purchases and product details, by SKU, as one inventory query found them. */
public class Inventory {
    private final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    public List<SkuDetails> getAllSkuDetails() { return new ArrayList<SkuDetails>(mSkuMap.values()); }

    public List<Purchase> getAllPurchases() { return new ArrayList<Purchase>(mPurchaseMap.values()); }

    /**
     * Null for a SKU that is not owned.
     */
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    /**
     * A repeated SKU replaces the earlier value, but LinkedHashMap keeps the key's first position.
     */
    public void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }

    void addSkuDetails(SkuDetails d) { mSkuMap.put(d.getSku(), d); }

    List<String> getAllOwnedSkus() { return new ArrayList<String>(mPurchaseMap.keySet()); }
}
