/*
 * Drives NewMainActivity through the launch intents and user actions that raise its pop-ups, then
 * checks which dialog, overlay or activity follows: the score dialog, the camera permission
 * request and settings guide, the usage-access pay dialog leading to PayResultActivity, the
 * upgrade dialog, and the screen ad after a return from background. Each test launches through
 * start or buildActivity and runs the main looper so work posted during launch has run. It then
 * reads ShadowDialog's list of shown dialogs and, through nextStarted, the application's queue of
 * started intents. Within a test, state carries between steps through PrefStore and the
 * AppStateManager, FlashManager and PayManager singletons.
 */
package com.melnovio.skjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingStandIn;
import com.melnovio.skjin.activity.NewMainActivity;
import com.melnovio.skjin.activity.PayResultActivity;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.view.PermissonGrantView;
import com.melnovio.skjin.view.ScreenAdDialog;
import com.melnovio.skjin.view.UsagePayDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.push.AppStateManager;
import app.push.FlashManager;
import app.push.PayManager;
import app.push.PrefStore;
import app.push.ScoreDialog;
import app.push.UpgradeDialog;

/** Score and "Permissions" intents, screen ad, usage access → pay result, upgrade. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {
    /**
     * The Robolectric application: its shadow records every activity started, and PrefStore reads
     * and writes go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The question count 3 is the number score_message is formatted with in the score test;
     * start(null) passes a null type, which the tests use as a plain launch.
     */
    private Intent intent(String type) {
        return new Intent(app, NewMainActivity.class).putExtra(Constant.IntentAction.INTNT_TYPE, type)
                .putExtra(Constant.Params.PARAMS_QUESTION_NUM, 3);
    }

    private ActivityController<NewMainActivity> start(String type) {
        // setup() runs create through resume, and idling afterwards runs what those callbacks
        // posted, so a dialog shown from a posted task is already up when the caller asserts.
        ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class, intent(type)).setup();
        ShadowLooper.idleMainLooper();
        return c;
    }

    /**
     * Each call removes and returns the oldest unread started intent, or null when none is left,
     * so the order of calls must follow the order in which the activity starts things.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void scoreIntentShowsDialogOnceAndRatingOpensStore() {
        ActivityController<NewMainActivity> c = start(Constant.IntentAction.INTNT_TYPE_SCORE_DIALOG);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ScoreDialog && d.isShowing());
        assertEquals(app.getString(R.string.score_message, 3),
                ((TextView) d.findViewById(R.id.score_message)).getText().toString());
        // The first showing stores the current day in yyyy-MM-dd form, using the default time zone
        // and clock.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, PrefStore.getString(app, Constant.Pref.FIRST_SCAN_TIME, ""));
        // Overwriting the stored day and sending the same intent again proves a later showing
        // leaves an existing value alone.
        PrefStore.put(app, Constant.Pref.FIRST_SCAN_TIME, "2020-01-01");
        c.newIntent(intent(Constant.IntentAction.INTNT_TYPE_SCORE_DIALOG));
        assertEquals("2020-01-01", PrefStore.getString(app, Constant.Pref.FIRST_SCAN_TIME, ""));
        // The count covers every dialog shown in the test, so 1 means the repeated score intent
        // raised no second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Rating dismisses the dialog and opens a VIEW intent on the store details page for this
        // package.
        d.findViewById(R.id.score_rate).performClick();
        assertFalse(d.isShowing());
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=" + app.getPackageName()));
        // Zeroing SCORE_TIME would make any time gate due, so a count still at 1 shows that having
        // rated is enough to suppress the dialog.
        PrefStore.putLong(app, Constant.Pref.SCORE_TIME, 0L); // a day later: rated, so still none
        c.newIntent(intent(Constant.IntentAction.INTNT_TYPE_SCORE_DIALOG));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void permissionsAskedThenSettingsWithGuide() {
        // A camera "0" that reports a flash unit has to exist, or FlashManager would have no torch
        // to toggle.
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(cc).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cm).addCamera("0", cc);
        FlashManager flash = FlashManager.getInstance(app);
        boolean was = flash.isOpen();
        flash.toggle(); // torch wanted without CAMERA: the main screen asks ("Permissions")
        // The activity is built from the intent FlashManager itself started, so it sees exactly
        // the launch the torch request made.
        ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class, nextStarted()).setup();
        NewMainActivity a = c.get();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // Request code 3 ties the permission request to this result call and to the later result
        // from the settings page.
        assertEquals(3, r.requestCode);
        assertEquals(Manifest.permission.CAMERA, r.requestedPermissions[0]);
        // denied without rationale: the system will not ask again
        a.onRequestPermissionsResult(3, r.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Once a denial says the system will not ask again, the state manager marks the permission
        // as not requestable, which is why the next "permissions" intent goes to app details
        // settings instead of asking.
        assertFalse(AppStateManager.getInstance().isPermissionRequestable());

        c.newIntent(intent("permissions"));
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The guide overlay is added after a delay; half a second of looper time lets it appear,
        // and the loop keeps the last PermissonGrantView among the window manager's views.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
        View guide = null;
        for (View v : wm.getViews()) {
            if (v instanceof PermissonGrantView) guide = v;
        }
        assertTrue(guide != null);
        // Closing the guide removes the view from the window manager, not just hides it.
        guide.findViewById(R.id.grant_close).performClick();
        assertFalse(wm.getViews().contains(guide));
        // granted in the settings page: back with its request code, the pending torch toggles
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // receiveResult matches the settings intent to its pending request; the page returns
        // RESULT_CANCELED even after a grant, so the activity must re-check the permission instead
        // of trusting the result code.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // The torch state is compared with its value before the test because the singleton may
        // already have been on.
        assertTrue(flash.isOpen() != was);
    }

    /**
     * Sets the usage-stats app op for this app's uid and package, the state the activity polls
     * after sending the user to usage access settings.
     */
    private void setUsageMode(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void usageAccessOpensPayResult() {
        // Registers a handler for the usage access settings action, so that intent resolves on the
        // test package manager.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        setUsageMode(AppOpsManager.MODE_DEFAULT); // not granted yet
        NewMainActivity a = start(null).get();
        // With access not granted, the request first shows UsagePayDialog; only its confirm button
        // opens settings.
        a.jumpToUsageSetting(true);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UsagePayDialog && d.isShowing());
        d.findViewById(R.id.usage_pay_confirm).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted().getAction());
        // Two seconds with access still off start nothing, showing the activity keeps checking
        // instead of giving up or moving on.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(nextStarted()); // still polling
        setUsageMode(AppOpsManager.MODE_ALLOWED);
        // After the grant, 600 ms of looper time is enough for the next check to see it and start
        // PayResultActivity.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent pay = nextStarted();
        assertEquals(PayResultActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(PayManager.getInstance().isPayOpened());
        // the guide toast, and no pay tip on this first open
        assertEquals(app.getString(R.string.dialog_usage_guide_content), ShadowToast.getTextOfLatestToast());
        // The result screen is built from the very intent that was started, so it sees the extras
        // the main screen put in.
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, pay).setup().get();
        assertEquals(app.getString(R.string.pay_result_on),
                ((TextView) result.findViewById(R.id.pay_state_title)).getText().toString());

        // setPurchased must be reset in finally, or a failed assertion would leave pay_protection
        // purchased for later tests.
        assertFalse(PayManager.getInstance().isPurchased());
        BillingStandIn.setPurchased("pay_protection", true);
        try {
            assertTrue(PayManager.getInstance().isPurchased());
        } finally {
            BillingStandIn.setPurchased("pay_protection", false);
        }
    }

    @Test
    public void upgradeDialogOnlyForNewerVersion() {
        // A config version_code of 1 shows nothing, while 2 shows the dialog, so the dialog needs
        // a newer configured version than the running one.
        PrefStore.put(app, "UPDATE_CONFIG", "{\"enable\":1,\"version_code\":1,\"show_interval\":86400}");
        start(null);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        PrefStore.put(app, "UPDATE_CONFIG", "{\"enable\":1,\"version_code\":2,\"show_interval\":86400}");
        start(null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UpgradeDialog && d.isShowing());
        // The update button opens the same store details page as the rating button.
        d.findViewById(R.id.upgrade_update).performClick();
        assertTrue(nextStarted().getDataString().endsWith("details?id=" + app.getPackageName()));
        start(null); // shown within show_interval: not due
        // Three launches in this test and still one dialog: the third launch came within
        // show_interval of the second.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Puts the activity through a full trip to the background and back, then runs the tasks the
     * return posted.
     */
    private void backgroundAndReturn(ActivityController<NewMainActivity> c) {
        c.pause().stop().restart().resume(); // restart() also starts
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void screenAdOnReturnFromBackground() {
        ActivityController<NewMainActivity> c = start(null);
        // Screen ad enabled with show_interval 600 and launch_interval 1, written to AD_CONFIG.
        String config = "{\"screen_ad\":{\"enable\":1,\"show_interval\":600,\"launch_interval\":1}}";
        PrefStore.put(app, "AD_CONFIG", config);
        backgroundAndReturn(c); // the main tab is visible and not scanning: no ad
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // Clearing AD_CONFIG leaves no server permission, so the next return must show nothing
        // even off the main tab.
        PrefStore.put(app, "AD_CONFIG", (String) null);
        // showFragment(1) leaves the idle main tab, the one state in which the ad is held back.
        c.get().showFragment(1); // off the idle main tab
        ShadowLooper.idleMainLooper();
        backgroundAndReturn(c); // no ad config: server does not allow
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        PrefStore.put(app, "AD_CONFIG", config);
        backgroundAndReturn(c);
        // No ad is loaded in the test, so the dialog shows its no-fill state; it still counts as
        // shown and stores SCREEN_AD_SHOW_TIME.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ScreenAdDialog && d.isShowing());
        assertEquals(app.getString(R.string.screen_ad_no_fill),
                ((TextView) d.findViewById(R.id.screen_ad_state)).getText().toString());
        long shown = PrefStore.getLong(app, Constant.Pref.SCREEN_AD_SHOW_TIME, 0L);
        assertTrue(shown > 0);
        d.findViewById(R.id.screen_ad_close).performClick();
        assertFalse(d.isShowing());
        backgroundAndReturn(c); // within show_interval
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // An unchanged show time confirms the return within show_interval did not show the ad
        // again.
        assertEquals(shown, PrefStore.getLong(app, Constant.Pref.SCREEN_AD_SHOW_TIME, 0L));
    }
}
