/*
 * Builds a view intent for a package's store listing and starts it from any context.
 */
package app.push;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the store page of a package: the market app when one resolves, else the web store.
 */
public class MarketHelper {
    public static void openStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If nothing handles the web link either, the failure is logged instead of thrown.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("MarketHelper", "no app can open " + intent.getData());
        }
    }
}
