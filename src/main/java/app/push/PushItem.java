/*
 * Builds and posts one push notification, while subclasses supply its name, action and the Intent
 * a tap opens. show runs buildNotification, posts the result under notifyId, and only then has
 * onShow record it in stats and PushHistory. When createIntent gives null the chain stops, so
 * nothing is posted or counted. Both the tap and the dismissal reach PushReceiver as broadcasts
 * that carry notifyId.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.melnovio.skjin.R;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;
import mobi.norlevio.browserlibrary.push.PushConstants;
import mobi.norlevio.browserlibrary.push.receiver.PushReceiver;

/**
 * One notification. Its tap is a broadcast to PushReceiver carrying createIntent() under
 * PUSH_INTENT_KEY; PushService then cancels it and starts that intent.
 */
public abstract class PushItem {
    protected String title;
    protected String desc;
    protected String button;
    protected Bitmap icon;
    protected int notifyId;
    protected PushConfigBean.PushRuleItem ruleItem;
    /** Stat event key of a show. */
    protected String statKey = "push_show";

    /**
     * Leaves every field null or 0; a subclass using it must set them before show.
     */
    protected PushItem() {
    }

    public PushItem(String title, String desc, String button, Bitmap icon, int notifyId,
                    PushConfigBean.PushRuleItem ruleItem) {
        this.title = title;
        this.desc = desc;
        this.button = button;
        this.icon = icon;
        this.notifyId = notifyId;
        this.ruleItem = ruleItem;
    }

    public abstract String getPushName();

    public abstract String getActionName();

    /** Target of a tap; null = nothing to open, so the push is not shown. */
    public abstract Intent createIntent(Context context);

    /**
     * Persistent items are posted ongoing and without auto-cancel, so neither a swipe nor a tap
     * removes them.
     */
    public boolean isPersistent() {
        return false;
    }

    /** Records the show (stats + PushHistory under the rule name, else the push name). */
    public void onShow(Context context) {
        StatLogger.log(notifyId + "", statKey);
        // A rule name, when present, is the history key, so pushes sharing a rule share their
        // counts.
        PushHistory.record(context, ruleItem != null && ruleItem.getName() != null
                ? ruleItem.getName() : getPushName());
    }

    public boolean show(Context context) {
        Notification notification = buildNotification(context);
        if (notification == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // onShow runs only after notify, so a push that failed to build is never counted.
        manager.notify(notifyId, notification);
        onShow(context);
        return true;
    }

    protected Intent getDeleteIntent(Context context) {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction(PushConstants.ACTION_DELETE_PUSH);
        intent.putExtra(PushConstants.Extras.NOTIFY_ID, notifyId);
        return intent;
    }

    protected RemoteViews buildRemoteViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.push_notification);
        if (icon != null) {
            views.setImageViewBitmap(R.id.push_icon, icon);
        } else {
            views.setImageViewResource(R.id.push_icon, R.drawable.ic_push);
        }
        views.setTextViewText(R.id.push_title, title);
        views.setTextViewText(R.id.push_desc, desc);
        views.setTextViewText(R.id.push_button, button);
        // A null button text hides the button view instead of showing an empty one.
        views.setViewVisibility(R.id.push_button, button == null ? View.GONE : View.VISIBLE);
        return views;
    }

    public Notification buildNotification(Context context) {
        Intent target = createIntent(context);
        if (target == null) {
            return null;
        }
        // The intent is started later from outside any activity, which needs NEW_TASK.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.putExtra(PushConstants.Extras.PUSH_ID, notifyId);
        Intent tap = new Intent(context, PushReceiver.class);
        tap.setAction(PushConstants.NOTIFICATION_SHOW_ACTION);
        tap.putExtra(PushConstants.Extras.ACTION, PushConstants.NOTIFICATION_SHOW_ACTION);
        tap.putExtra(PushConstants.Extras.NOTIFY_ID, notifyId);
        tap.putExtra(PushConstants.PUSH_INTENT_KEY, target);

        // Request code notifyId with FLAG_UPDATE_CURRENT: a later item with the same id updates
        // the extras of the existing PendingIntent instead of creating another.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_push)
                .setContentTitle(title)
                .setContentText(desc)
                .setWhen(System.currentTimeMillis())
                .setOngoing(isPersistent())
                .setAutoCancel(!isPersistent())
                .setContentIntent(PendingIntent.getBroadcast(context, notifyId, tap,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        RemoteViews views = buildRemoteViews(context);
        // The null check lets a subclass drop the custom layout by returning null from
        // buildRemoteViews.
        if (views != null) {
            builder.setContent(views);
        }
        Intent delete = getDeleteIntent(context);
        // The delete PendingIntent shares the request code but has another action, so it stays
        // separate from the tap one.
        if (delete != null) {
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, notifyId, delete,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return builder.build();
    }

    /** Pushes of this rule sent today. */
    public static int getDailyCount(Context context, PushConfigBean.PushRuleItem rule) {
        return PushHistory.getDailyCount(context, rule);
    }
}
