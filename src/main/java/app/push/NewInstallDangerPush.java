/*
 * Persistent notification item for a dangerous newly installed package. Opening it starts the main
 * activity with a rescan request tagged as coming from a push.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class NewInstallDangerPush extends PushItem {
    /**
     * Package of the flagged install. It is only tested for emptiness and is never placed in the
     * intent.
     */
    private String pkg = "";

    public NewInstallDangerPush(String title, String desc, String button, Bitmap icon, String pkg,int notifyId , PushConfigBean.PushRuleItem ruleItem) {
        super(title, desc, button, icon, notifyId, ruleItem);
        this.pkg = pkg;
    }

    @Override
    public String getPushName() {
        return "PUSH_NEW_INSTALL_DANGEROUS";
    }

    @Override
    public String getActionName() {
        return "com.melnovio.skjin.ACTION_DANGER_FOND";
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = null;
        // An empty or null package returns null, so no target intent is built.
        if (!TextUtils.isEmpty(pkg)) {
            intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                    Constant.ProcessKey.ProcessTypeFromSource.frompush);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE,
                    Constant.IntentAction.INTNT_TYPE_RESCAN);
        }
        return intent;
    }
}
