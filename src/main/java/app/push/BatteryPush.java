/*
 * A low-battery push item, identified by its push name and action name. Its intent opens
 * BatteryScanActivity with an extra that marks the launch as coming from a push.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.melnovio.skjin.activity.BatteryScanActivity;
import com.melnovio.skjin.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * Low-battery push; opens the battery saver.
 */
public class BatteryPush extends PushItem {
    public BatteryPush(String title, String desc, String button, Bitmap icon, int notifyId,
            PushConfigBean.PushRuleItem ruleItem) {
        super(title, desc, button, icon, notifyId, ruleItem);
    }

    @Override
    public String getPushName() {
        return "PUSH_LOW_POWER";
    }

    @Override
    public String getActionName() {
        return "com.melnovio.skjin.ACTION_LOW_POWER";
    }

    @Override
    public Intent createIntent(Context context) {
        // An explicit intent to the battery scan screen; unlike the app-lock push, it needs no
        // type extra.
        Intent intent = new Intent(context, BatteryScanActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
