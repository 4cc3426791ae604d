// Stand-in for the ad network SDK: it has no inventory unless stock() adds some, so requests do not fill.
package com.melnovio.adnetwork;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdNetwork {
    private static final Set<String> inventory = new HashSet<String>();
    private static final Set<String> cache = new HashSet<String>();
    private static final Map<String, Integer> requests = new HashMap<String, Integer>();

    /** Requests an ad for the slot; true when one was filled into the cache. */
    public static synchronized boolean load(String slotId) {
        Integer n = requests.get(slotId);
        requests.put(slotId, n == null ? 1 : n + 1);
        if (inventory.remove(slotId)) {
            cache.add(slotId);
            return true;
        }
        return false;
    }

    public static synchronized boolean isCached(String slotId) {
        return cache.contains(slotId);
    }

    public static synchronized int getRequestCount(String slotId) {
        Integer n = requests.get(slotId);
        return n == null ? 0 : n;
    }

    /** Makes one ad available for the slot's next request. */
    public static synchronized void stock(String slotId) {
        inventory.add(slotId);
    }
}
