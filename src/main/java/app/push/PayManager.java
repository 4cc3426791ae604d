/*
 * Keeps two flags for pay protection behind a lazily created singleton. The opened flag lives in
 * PrefStore under PREF_PAY_OPENED. The bought state is asked of the billing class by SKU on every
 * call and is never stored here.
 */
package app.push;

import com.android.vending.billing.BillingStandIn;
import com.melnovio.skjin.MyApp;

/**
 * Pay-protection state: whether its result screen was opened, and whether it was bought.
 */
public class PayManager {
    static final String PREF_PAY_OPENED = "PAY_PROTECTION_OPENED";
    static final String SKU_PAY_PROTECTION = "pay_protection";
    private static PayManager sInstance;

    public static synchronized PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    /**
     * False until markPayOpened has run once; nothing in this class sets it back.
     */
    public boolean isPayOpened() {
        return PrefStore.getBoolean(MyApp.getContext(), PREF_PAY_OPENED, false);
    }

    public void markPayOpened() {
        PrefStore.putBoolean(MyApp.getContext(), PREF_PAY_OPENED, true);
    }

    /** Asks the billing service; no key, date or setting passes this check. */
    public boolean isPurchased() {
        return BillingStandIn.isPurchased(SKU_PAY_PROTECTION);
    }
}
