/*
 * Carries the junk push's texts, icon, id and rule to PushItem and supplies its name, action and
 * click target, which opens CleanActivity.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.melnovio.skjin.activity.CleanActivity;
import com.melnovio.skjin.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * Junk found push; opens the junk cleaner.
 */
public class JunkFoundPush extends PushItem {
    public JunkFoundPush(String title, String desc, String button, Bitmap icon, int notifyId,
            PushConfigBean.PushRuleItem ruleItem) {
        super(title, desc, button, icon, notifyId, ruleItem);
    }

    @Override
    public String getPushName() {
        // Same name string that JunkFoundChecker uses to look up this push's rule.
        return "PUSH_JUNK_FOND";
    }

    @Override
    public String getActionName() {
        return "com.melnovio.skjin.ACTION_JUNK_FOND";
    }

    @Override
    public Intent createIntent(Context context) {
        // The ProcessTypeSource extra marks the launch as coming from a push.
        Intent intent = new Intent(context, CleanActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
