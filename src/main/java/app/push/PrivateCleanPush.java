/*
 * Defines the privacy-clean notification. It keeps the fields PushItem needs and, on tap, opens
 * the app's main activity with the rescan type and the push source marked.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * Privacy traces push; opens the main screen with a rescan.
 */
public class PrivateCleanPush extends PushItem {
    public PrivateCleanPush(String title, String desc, String button, Bitmap icon, int notifyId,
            PushConfigBean.PushRuleItem ruleItem) {
        super(title, desc, button, icon, notifyId, ruleItem);
    }

    @Override
    public String getPushName() {
        // Same name PrivateCleanChecker uses, so history lands on one key when the rule has no
        // name.
        return "PUSH_PRIVATE_CLEAN";
    }

    @Override
    public String getActionName() {
        return "com.melnovio.skjin.ACTION_PRIVATE_CLEAN";
    }

    @Override
    public Intent createIntent(Context context) {
        // Never returns null, so PushItem.buildNotification always builds this push.
        Intent intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, Constant.IntentAction.INTNT_TYPE_RESCAN);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
