/*
 * Wraps the support library's runtime-permission calls for an Activity, and sends the user to the
 * system settings when a permission must be granted by hand. Results come back to the activity: a
 * request through onRequestPermissionsResult with the caller's code, and the settings page through
 * onActivityResult with REQUEST_SETTING.
 */
package app.push;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions of the home screen (CAMERA for the flashlight).
 */
public class PermissionUtil {
    /** Request code NewMainActivity.onActivityResult answers for the settings page. */
    public static final int REQUEST_SETTING = 2;
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Needs every entry of PERMISSIONS granted; the first missing one ends the loop with false.
     */
    public static boolean hasAllPermissions(Activity activity) {
        for (String p : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Also false before the first request and after the user chose not to be asked again, so on
     * its own it can't tell those two cases apart.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** Opens this app's details page in the system settings. */
    public static void openPermissionSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, REQUEST_SETTING);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), REQUEST_SETTING);
        }
    }
}
