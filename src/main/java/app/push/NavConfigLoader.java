/*
 * Parses the stored config string with Gson and always returns a non-null bean whose version is
 * set.
 */
package app.push;

import android.content.Context;

import com.google.gson.Gson;

import mobi.norlevio.browserlibrary.config.jsonbean.NavConfigBean;

/**
 * Reads the stored APP_CONF_FILE config; missing or invalid JSON gives a version-0 bean.
 */
public class NavConfigLoader {
    public static NavConfigBean loadConfig(Context context) {
        String json = PrefStore.getString(context, "APP_CONF_FILE", null);
        NavConfigBean bean = null;
        if (json != null) {
            try {
                bean = new Gson().fromJson(json, NavConfigBean.class);
            } catch (Exception e) {
                android.util.Log.w("NavConfigLoader", "bad APP_CONF_FILE: " + e);
            }
        }
        // Covers a missing string, a parse failure and the JSON text null, for which Gson returns
        // null.
        if (bean == null) {
            bean = new NavConfigBean();
        }
        // A config that parsed but had no version also gets 0.
        if (bean.version == null) {
            bean.version = 0;
        }
        return bean;
    }
}
