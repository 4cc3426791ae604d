/*
 * Notification item prompting a scan: opening it starts the app's main activity with a rescan
 * request. LongTimeScanPush extends this class and inherits the same intent.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class PromptScanPush extends PushItem {
    public PromptScanPush(String title, String desc, String button, Bitmap icon,int notifyId , PushConfigBean.PushRuleItem ruleItem) {
        super(title, desc, button, icon, notifyId,ruleItem);
    }

    @Override
    public String getPushName() {
        return "PUSH_PROMT_SCAN";
    }

    @Override
    public String getActionName() {
        return "com.melnovio.skjin.ACTION_PROMT_SCAN";
    }

    @Override
    public Intent createIntent(Context context) {
        // The main activity class is taken from the application at runtime. The two extras mark
        // the source as a push and ask for a rescan.
        Intent intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE,
                Constant.IntentAction.INTNT_TYPE_RESCAN);
        return intent;
    }
}
