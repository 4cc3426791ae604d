/*
 * Starts whichever main screen MyApp picked from the stored config; the class inherits all of
 * NewMainActivity.
 */
package com.melnovio.skjin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melnovio.skjin.MyApp;

/**
 * The older main screen entry: the same home as NewMainActivity.
 */
public class MainActivity extends NewMainActivity {

    /** Opens the main screen the app is configured to use. */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as a service, needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
