// Stand-in billing service: always unpaid unless a test's own call sets it.
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

public class BillingStandIn {
    private static final Set<String> sPurchased = new HashSet<String>();

    public static synchronized boolean isPurchased(String sku) {
        return sPurchased.contains(sku);
    }

    /** Only for tests: records (or drops) a purchase of the given product. */
    public static synchronized void setPurchased(String sku, boolean purchased) {
        if (purchased) {
            sPurchased.add(sku);
        } else {
            sPurchased.remove(sku);
        }
    }
}
