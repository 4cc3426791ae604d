/*
 * A push item that suggests locking an app, identified by its push name and action name. Its
 * intent opens the main activity class supplied by MyApp, with extras that ask for the app-locker
 * screen and mark the launch as coming from a push.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * "Lock this app" suggestion; opens the main screen with the app-locker request.
 */
public class AppLockPush extends PushItem {
    public AppLockPush(String title, String desc, String button, Bitmap icon, int notifyId,
            PushConfigBean.PushRuleItem ruleItem) {
        super(title, desc, button, icon, notifyId, ruleItem);
    }

    @Override
    public String getPushName() {
        return "PUSH_APP_LOCKER_SNOOPER";
    }

    @Override
    public String getActionName() {
        return "com.melnovio.skjin.ACTION_APP_LOCKER_SNOOPER";
    }

    @Override
    public Intent createIntent(Context context) {
        // The target activity class is taken from MyApp each time an intent is built, rather than
        // fixed in this class.
        Intent intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
        intent.putExtra(Constant.IntentAction.INTNT_TYPE,
                Constant.IntentAction.INTNT_TYPE_OPEN_APPLOCKER_SNOOPER);
        // This extra lets the opened screen tell that the launch came from a notification.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
