/*
 * Posts a reminder about one specific locked app, using that app's icon and label. check() spaces
 * sends by push history rather than through canCheck(). The first push waits a configured time
 * after any notification was last shown, and each later even-numbered count waits another
 * configured time after this rule's previous push. When a send is allowed, notifyLockedApp()
 * builds an AppLockPush, and sendPush() posts it and records the time.
 */
package app.push;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;
import com.supo.applock.entity.AppInfo;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

public class AppLockerSnooperPush extends AbstractPushChecker {
    @Override
    public String getPushName() {
        return "PUSH_APP_LOCKER_SNOOPER";
    }
    /**
     * The given app is the only source of the icon and label; a null app makes notifyLockedApp()
     * return without sending.
     */
    public AppLockerSnooperPush(AppInfo app) {
        super();
        appInfo = app;
    }
    private AppInfo appInfo = null;

    void notifyLockedApp() {

        // Both an icon and a non-empty label are required because both go into the notification.
        if (appInfo == null || appInfo.getAppIcon(MyApp.getContext()) == null ||
                TextUtils.isEmpty(appInfo.getAppLabel())) {
            ALog.d("PushManager", 2, "doCheck:" +
                    getPushName() + " not allow, " + "app " +
                    "info " +
                    " null");
            return;
        }
        // The rule may be null here; it is passed to the item as is.
        PushConfigBean.PushRuleItem item = PushConfigManager.getInstance
                (MyApp.getContext()).getPushConfigBean()
                .getRuleItemByName(getPushName());

        String title = MyApp.getContext().getResources().getString(R.string
                .push_locker_app_guid_title);
        String desc = MyApp.getContext().getResources().getString(R.string
                .push_locker_app_guid_tips);
        String guide_str = MyApp.getContext().getResources().getString(R.string
                .push_locker_protected);
        Bitmap icon =
                BitmapUtil.drawableToBitmap(appInfo.getAppIcon(MyApp.getContext()));

        AppLockPush pushItem = new AppLockPush(title, desc, guide_str,
                icon,
                113,
                item);
        // The resource title given to the constructor is replaced by the app's label, so the label
        // is what shows as the heading.
        pushItem.title = appInfo.getAppLabel();
        sendPush(pushItem);
    }

    @Override
    public void check() {

        PushConfigBean.PushRuleItem item = PushConfigManager.getInstance
                (MyApp.getContext()).getPushConfigBean()
                .getRuleItemByName(getPushName());
        // With no rule for this name, nothing is sent.
        if (item == null) {
            return;
        }

        long now = System.currentTimeMillis();
        long pushCount = PushHistory.getPushCount(MyApp.getContext(), item);
        //首次推送前有配置的等待时间
        if (pushCount == 0) {
            NotificationUtil.getInstance(AppContext.context);
            long lastShow = NotificationUtil.getLastShowTime(MyApp.getContext());
            // The configured value is in seconds and scaled to milliseconds. The wait is measured
            // from the last time any notification was shown, not only this type.
            if (lastShow + PushConfigManager.getInstance(AppContext
                    .context).getPushConfigBean()
                    .getFistApplockInteval()*1000L
                    > now) {
                ALog.d("PushManager", 2, "doCheck:" +
                        getPushName() + " not allow, need 2 days later");
                return;
            }
        }
        //之后每逢偶数次也有配置的等待时间
        else if (pushCount % 2 == 0 && pushCount > 0) {
            long lastShow = PushHistory.getLastPushTime(MyApp.getContext(), item);
            if (lastShow + PushConfigManager.getInstance(AppContext
                    .context).getPushConfigBean()
                    .getSnooperApplockInteval()*1000L
                    > now) {
                ALog.d("PushManager", 2, "doCheck:" +
                        getPushName() + " not allow, need 3 days later");
                return;
            }
        }
        ALog.d("PushManager", 2, "doCheck:" + getPushName
                () + " allow " + pushCount);
        notifyLockedApp();
    }
}
