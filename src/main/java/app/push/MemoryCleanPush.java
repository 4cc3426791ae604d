/*
 * Carries the memory push's texts, icon, id and rule to PushItem and supplies its name, action and
 * click target, which opens PhoneBoostActivity.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.melnovio.skjin.activity.PhoneBoostActivity;
import com.melnovio.skjin.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * High memory use push; opens the phone booster.
 */
public class MemoryCleanPush extends PushItem {
    public MemoryCleanPush(String title, String desc, String button, Bitmap icon, int notifyId,
            PushConfigBean.PushRuleItem ruleItem) {
        super(title, desc, button, icon, notifyId, ruleItem);
    }

    @Override
    public String getPushName() {
        // Same name string that MemoryCleanChecker uses to look up this push's rule.
        return "PUSH_MEMORY_CLEAN";
    }

    @Override
    public String getActionName() {
        return "com.melnovio.skjin.ACTION_MEMORY_CLEAN";
    }

    @Override
    public Intent createIntent(Context context) {
        // ProcessTypeSource marks the launch as coming from a push.
        Intent intent = new Intent(context, PhoneBoostActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
