/*
 * Notification item under the virus-update push name. Opening it starts the main activity with a
 * rescan request tagged as coming from a push, the same target PromptScanPush builds.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class VirusUpdatePush extends PushItem {
    public VirusUpdatePush(String title, String desc, String button, Bitmap icon,
                           int notifyId, PushConfigBean.PushRuleItem ruleItem) {
        super(title, desc, button, icon, notifyId,ruleItem);
    }

    @Override
    public String getPushName() {
        return "PUSH_VIRUS_UPDATE";
    }

    @Override
    public String getActionName() {
        return "com.melnovio.skjin.ACTION_VIRUS_UPDATE";
    }

    @Override
    public Intent createIntent(Context context) {
        // A fresh intent is built on every call, with the main activity class resolved from the
        // application at that moment.
        Intent intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE,
                Constant.IntentAction.INTNT_TYPE_RESCAN);
        return intent;
    }
}
