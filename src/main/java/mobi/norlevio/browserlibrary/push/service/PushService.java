/*
 * Runs notification and alarm work on a worker thread. Callers queue an intent with sendAction,
 * and onHandleIntent routes it first by the action name inside its bundle, then by the intent's
 * own action. A notification tap logs the push id, adds to a counter and opens the wrapped intent
 * as an activity (or, for push id 1005, as a service), then collapses the status bar. Delete and
 * alarm actions are handed to NotificationUtil.
 */
package mobi.norlevio.browserlibrary.push.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.Method;

import app.push.FlashManager;
import app.push.IntegerUtil;
import app.push.NotificationUtil;
import app.push.StatLogger;
import app.push.StatisticsUtil;

import mobi.norlevio.browserlibrary.push.PushConstants;

public class PushService extends IntentService {

    /**
     * The no-argument constructor lets the system create the service; the name labels its worker
     * thread.
     */
    public PushService() {
        super("PushService");
    }

    public PushService(String name) {
        super(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Work arrives only through start intents, so binding is refused.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        // This key must match the one sendAction writes.
        Bundle bundle = intent.getBundleExtra("pushBunder");
        String actionName = "";
        if (bundle != null) {
            actionName = bundle.getString(PushConstants.Extras.ACTION);
        }
        // A missing or empty name becomes "", so the comparisons below need no null check.
        if (TextUtils.isEmpty(actionName)) {
            actionName = "";

        }
        // This check is separate from the chain below, so the intent's own action is still tested
        // afterwards.
        if (actionName.equalsIgnoreCase(PushConstants.NOTIFICATION_SHOW_ACTION)) {
            Intent i = bundle.getParcelable(PushConstants.PUSH_INTENT_KEY);
            if (i == null) {
                return;
            }
            // A wrapped intent without an id gives -1, which is still logged and passed to cancel.
            int pushId = i.getIntExtra(PushConstants.Extras.PUSH_ID, -1);
            StatLogger.log(IntegerUtil.toText(pushId));
            StatisticsUtil.addCount(1);
            // Cancelling before launching removes the tapped notification.
            NotificationUtil.getInstance(this).cancel(pushId);
            startActivity(i);
            collapseStatusBar(this);
        }
        // Unlike the branch above, this one never cancels the notification, so it stays shown.
        if (actionName.equalsIgnoreCase("com.melnovio.skjin.NOTIFICATION_SHOW_PERSIST_ACTION")) {
            Intent i = bundle.getParcelable(PushConstants.PUSH_INTENT_KEY);
            if (i != null) {
                int pushId = i.getIntExtra(PushConstants.Extras.PUSH_ID, -1);
                StatLogger.log(IntegerUtil.toText(pushId));
                StatisticsUtil.addCount(1);
                // push id 1005 is started as a service instead of an activity
                if (pushId == 1005) {
                    try {
                        // release runs before the service starts; an exception from either call is
                        // printed and the launch is skipped.
                        FlashManager.getInstance(this).release();
                        if (i != null) {
                            startService(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startActivity(i);
                    collapseStatusBar(this);
                }
            }
        } else if (PushConstants.ACTION_DELETE_PUSH.equalsIgnoreCase(action)) {
            if (bundle != null) {
                // Deletion reads the id from the bundle itself, not from a wrapped intent.
                int pushId = bundle.getInt(PushConstants.Extras.PUSH_ID, -1);
                NotificationUtil.getInstance(this).cancel(pushId);
            }
        } else if (action.equals("com.melnovio.skjin.ACTION_FAST_TIME_CHECK")) {
            NotificationUtil.getInstance(this).fastTimeCheck();
        } else if (action.equals("com.melnovio.skjin.ACTION_SLOW_TIME_CHECK")) {
            NotificationUtil.getInstance(this).slowTimeCheck();
        } else if (action.equals("com.melnovio.skjin.ACTION_SLOWER_TIME_CHECK")) {
            NotificationUtil.getInstance(this).slowerTimeCheck();

        } else if (action.equals("com.melnovio.skjin.ACTION_SLOWEST_TIME_CHECK")) {
            // The slowest check goes through handleAlarm with its action, like the alarm group
            // below.
            NotificationUtil.getInstance(this).handleAlarm(action);

        } else if (action.equalsIgnoreCase("com.melnovio.skjin.ACTION_LOW_POWER_ALARM")
                || action.equalsIgnoreCase("com.melnovio.skjin.ACTION_MEMORY_CLEAN_ALARM")
                || action.equalsIgnoreCase("com.melnovio.skjin.ACTION_JUNK_FOND_ALARM")
                || action.equalsIgnoreCase("com.melnovio.skjin.ACTION_PRIVATE_CLEAN_ALARM")
                || action.equalsIgnoreCase("com.melnovio.skjin.ACTION_PROMT_SCAN_ALARM")
                || action.equalsIgnoreCase("com.melnovio.skjin.ACTION_PROMT_LONG_SCAN_ALARM")
                || action.equalsIgnoreCase("com.melnovio.skjin.ACTION_CPU_COOL_ALARM")
                || action.equalsIgnoreCase("com.melnovio.skjin.ACTION_APP_LOCKER_ALARM")
                || action.equalsIgnoreCase("com.melnovio.skjin.ACTION_APP_LOCKER_SNOOPER_ALARM")
                || action.equalsIgnoreCase("com.melnovio.skjin.ACTION_PUSH_VIRUS_UPDATE_ALARM")) {
            // Each alarm action is forwarded unchanged so handleAlarm can tell them apart.
            NotificationUtil.getInstance(this).handleAlarm(action);
        }
    }

    /**
     * A null bundle is not attached; onHandleIntent then sees an empty action name and routes only
     * by the intent action.
     */
    public static void sendAction(Context context, String action, Bundle bundle) {
        Intent i = new Intent(context, PushService.class);
        if (bundle != null) {
            i.putExtra("pushBunder", bundle);
        }
        i.setAction(action);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(i);
    }

    public static void collapseStatusBar(Context context) {
        try {
            // The status bar service has no public collapse call, so the method is looked up by
            // reflection.
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;
            // Up to API 16 the method is named collapse, and later it is collapsePanels. Any
            // failure, such as a missing method, is printed and ignored.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
