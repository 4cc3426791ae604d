/*
 * Builds and posts the always-on notification bar. The bar is a custom RemoteViews layout with six
 * tappable slots, a corner badge, a flashlight icon that reflects the current flash state, and a
 * ring bitmap showing the clean percentage. Each slot is wired by getButtonIntent() to a broadcast
 * aimed at PushReceiver; that broadcast carries the real target intent as an extra and uses a
 * distinct request id per slot. show() builds the notification, records a stat through onShow(),
 * then posts it under the fixed persistent id, so each call replaces the previous bar instead of
 * adding another.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;
import com.melnovio.skjin.activity.CleanActivity;
import com.melnovio.skjin.activity.PhoneBoostActivity;
import com.melnovio.skjin.activity.ResultSafetyActivity;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.entity.AppEntity;
import com.melnovio.skjin.service.BackgroudWorkService;

import mobi.norlevio.browserlibrary.push.PushConstants;
import mobi.norlevio.browserlibrary.push.receiver.PushReceiver;

import org.dragonboy.alog.ALog;

public class PersistentNotify extends PushItem {
    /**
     * When true, the corner badge is shown and the first slot's request id changes from 1008 to
     * 1007.
     */
    private boolean redStatus = false;

    public PersistentNotify(boolean redStatus) {
        this.redStatus = redStatus;
        // With a fixed id, every post updates the same entry, and the delete broadcast is keyed to
        // that id too.
        this.notifyId = NotificationUtil.PERSIST_NOTIFY_ID;
    }

    @Override
    public String getPushName() {
        return "OnGoingNotify";
    }

    @Override
    public String getActionName() {
        return "com.melnovio.skjin.ACTION_NOTIFY_PERSIST";
    }

    @Override
    public Intent createIntent(Context context) {
        return null;
    }

    @Override
    public void onShow(Context context) {
        // Logs the notification id as text together with the inherited statKey, then lets
        // NotificationUtil run its own show step.
        StatLogger.log(notifyId + "", statKey);
        NotificationUtil.getInstance(context).show();
    }

    @Override
    public boolean show(Context context) {
        Notification notification = buildNotification(context);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // onShow() runs before notify, so the stat is logged even if posting then throws. Any
        // exception is printed and true is still returned.
        try {
            onShow(context);
            notificationManager.notify(this.notifyId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Maps a layout slot id to a PendingIntent. The target is not started directly: it is wrapped
     * into a broadcast for PushReceiver under PUSH_INTENT_KEY, together with the slot's request id
     * and a fixed action string.
     */
    protected PendingIntent getButtonIntent(Context context, int id) {
        Intent intent = null;
        Intent delIntent = new Intent(context,
                PushReceiver.class);

        String action = "com.melnovio.skjin.NOTIFICATION_SHOW_PERSIST_ACTION";
        // 1001 remains the request id only for an unrecognised slot id, which gets a broadcast
        // with no wrapped target.
        int requestId = 1001;
        if (id == R.id.ly_first) {
            intent = new Intent(context,
                    MyApp.getInstance().getMainActivityClass());
            if (redStatus) {
                requestId = 1007;
            } else {
                requestId = 1008;
            }
        } else if (id == R.id.ly_secend) {
            long phoneBoostLastTime = AppStateManager.getInstance().getValue
                    ("PHONE_BOOST_LAST_TIME", 0L);
            long over = System.currentTimeMillis() - phoneBoostLastTime;
            // The boost screen opens only if the last boost was over five minutes ago. For
            // example, 3 minutes since the last boost opens the result page instead, with zero
            // cleaned space and zero memory.
            if (over > DateUtils.MINUTE_IN_MILLIS * 5) {
                intent = new Intent(context, PhoneBoostActivity.class);
            } else {
                intent = new Intent(context, ResultSafetyActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity
                        .ProcessType.PHONE_BOOST);
                intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
                intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
            }
            requestId = 1002;

        } else if (id == R.id.ly_third) {
            // When CleanState reports an empty clean, the cleaner opens; otherwise the clean
            // result page opens with zero space.
            if (CleanState.getInstance().isEmptyClean()) {
                intent = new Intent(context, CleanActivity.class);
            } else {
                intent = new Intent(context, ResultSafetyActivity.class);
                intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity
                        .ProcessType.CLEAN);
                intent.putExtra(Constant.ProcessKey.Booster.CleanSpace, 0);
            }
            requestId = 1003;
        } else if (id == R.id.ly_fourth) {
            // System Settings screen. FLAG_ACTIVITY_NEW_TASK is required because the launch does
            // not come from an activity context.
            intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            requestId = 1004;
            intent.putExtra(Constant.IntentAction.INTNT_TYPE,
                    Constant.IntentAction.INTNT_TYPE_OPEN_RECENT);

        } else if (id == R.id.ly_fifth) {
            // This slot targets a service rather than an activity, using the flashlight action.
            intent = new Intent(MyApp.getContext(), BackgroudWorkService.class);
            intent.setAction("com.melnovio.skjin.service.action.ACTION_FLASH_LIGHT");
            requestId = 1005;
        } else if (id == R.id.ly_six) {
            intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
            requestId = 1006;
        }

        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PushConstants.Extras.NOTIFY_ID,
                    requestId);
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.persistPush);
            // The target travels inside the broadcast as a Parcelable extra; when no slot matched,
            // no target is added.
            delIntent.putExtra(PushConstants.PUSH_INTENT_KEY, intent);
        }
        delIntent.setAction(getActionName());
        delIntent.putExtra(PushConstants.Extras.NOTIFY_ID, requestId);
        delIntent.putExtra(PushConstants.Extras.ACTION, action);

        // Distinct request ids keep the six broadcasts separate. They share component and action,
        // so without different request codes they would match as one PendingIntent, and
        // FLAG_UPDATE_CURRENT would overwrite one slot's extras with another's.
        return PendingIntent.getBroadcast(context, requestId, delIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected Intent getDeleteIntent(Context context) {
        // Broadcast the system sends when this notification is deleted, tagged with the persistent
        // id.
        Intent delIntent = new Intent(context,
                PushReceiver.class);
        delIntent.setAction(PushConstants.ACTION_DELETE_PUSH);
        delIntent.putExtra(PushConstants.Extras.NOTIFY_ID,
                notifyId);
        return delIntent;
    }

    @Override
    protected RemoteViews buildRemoteViews(Context context) {
        RemoteViews contentView = new RemoteViews(
                context.getPackageName(),
                R.layout.notification_bar);

        // Each slot gets its click target first and then its label text.
        PendingIntent pi = getButtonIntent(context, R.id.ly_first);
        if (pi != null) {
            contentView.setOnClickPendingIntent(R.id.ly_first, pi);
            contentView.setTextViewText(R.id.tv_first, context.getText(R
                    .string.home));
        }

        pi = getButtonIntent(context, R.id.ly_secend);
        if (pi != null) {
            contentView.setOnClickPendingIntent(R.id.ly_secend, pi);
            contentView.setTextViewText(R.id.tv_secend, context.getText(R
                    .string.notifi_secend));
        }

        pi = getButtonIntent(context, R.id.ly_third);
        if (pi != null) {
            contentView.setOnClickPendingIntent(R.id.ly_third, pi);
            contentView.setTextViewText(R.id.tv_third, context.getText(R
                    .string.notifi_third));
        }

        pi = getButtonIntent(context, R.id.ly_fourth);
        if (pi != null) {
            contentView.setOnClickPendingIntent(R.id.ly_fourth, pi);
            contentView.setTextViewText(R.id.tv_fourth, context.getText(R
                    .string.notifi_fourth));
        }

        pi = getButtonIntent(context, R.id.ly_fifth);
        if (pi != null) {
            contentView.setOnClickPendingIntent(R.id.ly_fifth, pi);
            contentView.setTextViewText(R.id.tv_fifth, context.getText(R
                    .string.notifi_fifth));
        }

        // The sixth slot gets a click target but no label text.
        pi = getButtonIntent(context, R.id.ly_six);
        if (pi != null) {
            contentView.setOnClickPendingIntent(R.id.ly_six, pi);
        }

        return contentView;
    }

    /**
     * @param sizeDp            直径dp
     * @param radiusExpandWidth 圆与边缘的间距dp
     * @param strokeWidth       线宽dp
     * @param percent           占比
     */
    public static Bitmap createNumberBitmap(int sizeDp, int radiusExpandWidth, int
            strokeWidth, float percent) {
        // 画园
        int size = DimenUtil.dp2px(MyApp.getContext(), sizeDp);
        // All three inputs are in dp and are converted to pixels; the bitmap is a square whose
        // side is the converted size.
        radiusExpandWidth = DimenUtil.dp2px(MyApp.getContext(), radiusExpandWidth);
        strokeWidth = DimenUtil.dp2px(MyApp.getContext(), strokeWidth);


        Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        RectF oval = new RectF(0, 0, canvas.getWidth(),
                canvas.getHeight());
        ALog.e("getNumberBitmap", 2, canvas.getWidth() + "  " + canvas
                .getHeight() + "  " + size + "  " + radiusExpandWidth + "  " +
                strokeWidth
        );
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        // Half the width is both the radius and the centre on each axis, because the bitmap is
        // square.
        float radius = oval.centerX();
        float x = oval.centerX();
        float y = oval.centerY();

        // The ring radius leaves room for half the stroke plus the gap, keeping the stroke inside
        // the bitmap. For example, at 1 px per dp with 25, 1 and 2: 12.5 - 1 - 1 = 10.5, truncated
        // to 10.
        int bigArcRadius = (int) (radius - strokeWidth / 2 -
                radiusExpandWidth);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);// 设置画笔的锯齿效果

        // The dark grey full circle is the track that the coloured arc is drawn over.
        canvas.drawCircle(x, y, bigArcRadius, paint);

        // 设置文字相关参数
        int fontSize = DimenUtil.sp2px(MyApp.getContext(), 8);
        int color = 0;
        Log.e("log", radius + "");
        // Colour bands are below 60 blue, 60 up to 80 yellow, and 80 or more red; for example,
        // 72.5 is yellow.
        if (percent < 60) {
            color = MyApp.getContext().getResources().getColor(R.color
                    .nt_blue_main);
        } else if (percent < 80) {
            color = MyApp.getContext().getResources().getColor(R.color
                    .nt_yellow_main);
        } else {
            color = MyApp.getContext().getResources().getColor(R.color
                    .nt_red_main);
        }

        // draw number and %
        paint.setStrokeWidth(1);
        paint.setColor(color);
        paint.setTextSize(fontSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Truncates to a whole number, so 72.9 prints "72%"; a result of zero draws no text.
        int number = (int) (100 * (percent / 100F));
        float numberOffset = paint.measureText(number + "%");
        if (number != 0) {
            // Centres the text horizontally by shifting it left by half its width. The baseline
            // sits half the font size below the centre.
            canvas.drawText(number + "%", radius -
                    numberOffset / 2, fontSize / 2 + radius, paint);
        }

        //draw mian arc
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);

        RectF bigOval = new RectF(radius - bigArcRadius, radius -
                bigArcRadius, bigArcRadius
                + radius,
                bigArcRadius + radius);
        paint.setStyle(Paint.Style.STROKE);
        // The arc starts at 0 degrees (the three o'clock position) and sweeps clockwise in
        // proportion; for example, 25 percent draws 90 degrees.
        canvas.drawArc(bigOval, 0, 360 * percent / 100, false, paint);
        return bm;
    }

    @Override
    public Notification buildNotification(Context context) {
        Notification.Builder builder = new Notification.Builder(
                context);
        RemoteViews contentView = buildRemoteViews(context);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        }

        // Reports the badge state as "1" or "0" each time the bar is built.
        EventStat.getInstance().report("app_nf_red_status",
                "" + (redStatus ? 1 : 0));

        contentView.setViewVisibility(R.id.iv_righttop, redStatus ? View
                .VISIBLE : View.GONE);

        // The flashlight icon reflects FlashManager's state at build time, so it changes only when
        // the bar is rebuilt.
        if (FlashManager.getInstance(MyApp.getContext()).isOpen()) {
            contentView.setImageViewResource(R.id.iv_fifth, R.drawable
                    .flash_light);
        } else {
            contentView.setImageViewResource(R.id.iv_fifth, R.drawable
                    .flash_light_off);
        }
        // If drawing the ring fails, that slot keeps the layout's default image and the
        // notification is still built.
        try {
            Bitmap bitmap = createNumberBitmap(25, 1,
                    2, AdManager.getInstance().getCleanPercent());
            contentView.setImageViewBitmap(R.id.iv_secend, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.setContent(contentView);
        Intent intent = this.getDeleteIntent(context);
        if (intent != null) {
            // The delete broadcast uses the persistent id as its request code.
            PendingIntent pendingIntent = PendingIntent.getBroadcast
                    (context, this.notifyId, intent, PendingIntent
                            .FLAG_UPDATE_CURRENT);
            builder.setDeleteIntent(pendingIntent);
        }
        builder.setWhen(System.currentTimeMillis());
        // There is no content intent: taps are handled only by the per-slot PendingIntents.
        builder.setOngoing(isPersistent()).setAutoCancel(true)
                .setContentIntent(null)
                .setSmallIcon(R.drawable.notify_small_logo);
        Notification notification = builder.getNotification();
        // Plain assignment replaces every flag the builder set, including auto-cancel. The result
        // is an ongoing entry that clear-all does not remove.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification
                .FLAG_NO_CLEAR;
        return notification;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }
}
