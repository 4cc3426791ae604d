package mobi.norlevio.browserlibrary.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import mobi.norlevio.browserlibrary.push.PushConstants;
import mobi.norlevio.browserlibrary.push.service.PushService;

import org.dragonboy.alog.ALog;

import app.push.AlarmScheduler;
import app.push.PrefStore;
import app.push.PushConfigManager;

public class PushReceiver extends BroadcastReceiver {
    private final String alarmTag = "PushAlarmReceiver";
    private final String versionKey = "PUHS_VERSION_KRY";

    private long getLastVersion(Context context){
         return  PrefStore.getLong(context, versionKey, -1L);
    }
    private void saveVersion(Context context, long version){
        PrefStore.putLong(context, versionKey, version);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            ALog.d(alarmTag, 2, "onReceive:PushAlarmReceiver");
            String intentAction = intent.getAction();
            if (intentAction == null) {
                intentAction = "";
            }
            String intentBackAction = intent.getStringExtra(PushConstants.Extras.BACK_ACTION);
            if (TextUtils.isEmpty(intentBackAction)) {
                intentBackAction = "";
            }
            if (intentAction.equalsIgnoreCase("com.melnovio.skjin.APP_CONFIG_CHANGE")) {
                long lastVersion = getLastVersion(context);
                long currentVersion = PushConfigManager.getConfig(context).getPushConfigBean().getVersion();
                if (lastVersion < currentVersion) {
                    ALog.d("PushManager", 4, "push 配置更新了 :" + currentVersion + " lastVersion:" + lastVersion);
                    saveVersion(context, currentVersion);
                    AlarmScheduler.scheduleAlarms(context, true);
                }
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.APP_PUSH_CONFIG_CHANGE")) {
                PushConfigManager.refreshPushConfig(context);
            }  else if (intentBackAction.equalsIgnoreCase(PushConstants.NOTIFICATION_SHOW_ACTION)) {
                Bundle intentBundle = new Bundle();
                intentBundle.putParcelable(PushConstants.PUSH_INTENT_KEY, intent.getParcelableExtra(PushConstants.PUSH_INTENT_KEY));
                intentBundle.putString(PushConstants.Extras.BACK_ACTION, PushConstants.NOTIFICATION_SHOW_ACTION);
                PushService.sendAction(context, intentAction, intentBundle);
            } else if (intentBackAction.equalsIgnoreCase("com.melnovio.skjin.NOTIFICATION_SHOW_PERSIST_ACTION")) {
                Bundle intentBundle = new Bundle();
                intentBundle.putParcelable(PushConstants.PUSH_INTENT_KEY, intent.getParcelableExtra(PushConstants.PUSH_INTENT_KEY));
                intentBundle.putString(PushConstants.Extras.BACK_ACTION, "com.melnovio.skjin.NOTIFICATION_SHOW_PERSIST_ACTION");
                PushService.sendAction(context, intentAction, intentBundle);
            } else if (PushConstants.ACTION_DELETE_PUSH.equalsIgnoreCase(intentAction)) {
                int pushId = intent.getIntExtra(PushConstants.Extras.PUSH_ID, -1);
                Bundle intentBundle = new Bundle();
                intentBundle.putInt(PushConstants.Extras.PUSH_ID, pushId);
                PushService.sendAction(context, intentAction, intentBundle);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_LOW_POWER_ALARM")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_LOW_POWER_ALARM", null);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_MEMORY_CLEAN_ALARM")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_MEMORY_CLEAN_ALARM", null);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_JUNK_FOND_ALARM")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_JUNK_FOND_ALARM", null);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_PRIVATE_CLEAN_ALARM")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_PRIVATE_CLEAN_ALARM", null);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_PROMT_SCAN_ALARM")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_PROMT_SCAN_ALARM", null);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_PROMT_LONG_SCAN_ALARM")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_PROMT_LONG_SCAN_ALARM", null);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_CPU_COOL_ALARM")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_CPU_COOL_ALARM", null);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_APP_LOCKER_ALARM")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_APP_LOCKER_ALARM", null);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_APP_LOCKER_SNOOPER_ALARM")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_APP_LOCKER_SNOOPER_ALARM", null);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_PUSH_VIRUS_UPDATE_ALARM")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_PUSH_VIRUS_UPDATE_ALARM", null);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_FAST_TIME_CHECK")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_FAST_TIME_CHECK", null);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_SLOW_TIME_CHECK")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_SLOW_TIME_CHECK", null);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_SLOWER_TIME_CHECK")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_SLOWER_TIME_CHECK", null);
            } else if (intentAction.equalsIgnoreCase("com.melnovio.skjin.ACTION_SLOWEST_TIME_CHECK")) {
                PushService.sendAction(context, "com.melnovio.skjin.ACTION_SLOWEST_TIME_CHECK", null);
            }

        }
    }
}
