/*
 * Gson maps the AD_CONFIG JSON onto these public fields by exact name. Keys that are absent leave
 * numbers at 0 and objects at null.
 */
package mobi.melvono.adlibrary.internal.ad.bean;

/**
 * The AD_CONFIG JSON, read with Gson.
 */
public class AdPlacementConfig {
    /**
     * Null when the JSON has no admob_inter key. AdConfigLoader hands that null straight to its
     * caller.
     */
    public InterAd admob_inter;
    public ScreenAd screen_ad;

    /** Interstitial ad options, incl. the floating close/guide button. */
    public static class InterAd {
        public int guide_button_display_enable;
        /** 0..100 */
        public int guide_button_display_rate;
        public int guide_button_max_show_time;
        public String guide_button_url;
    }

    /** Screen (return-from-background) ad options. */
    public static class ScreenAd {
        /**
         * Gson leaves this at 0 when the key is absent.
         */
        public int enable;
        /** seconds */
        public long show_interval;
        public int launch_interval;
    }
}
