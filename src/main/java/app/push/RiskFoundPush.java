/*
 * Non-persistent notification item for a risky app. Opening it shows the permission detail screen
 * for the package given to the constructor.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melnovio.skjin.activity.PermissionDetailActivity;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.entity.AppEntity;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class RiskFoundPush extends PushItem{
    private String pkg = "";

    public RiskFoundPush(String title, String desc, String button, Bitmap icon, String pkg,int notifyId , PushConfigBean.PushRuleItem ruleItem) {
        super(title, desc, button, icon, notifyId,ruleItem);
        this.pkg = pkg;
    }

    @Override
    public String getPushName() {
        return "PUSH_RISK_FOND";
    }

    @Override
    public String getActionName() {
        return "com.melnovio.skjin.ACTION_RISK_FOND";
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = null;
        // An empty or null package returns null, so no screen is targeted.
        if (!TextUtils.isEmpty(pkg)) {
            intent = new Intent(context,
                    PermissionDetailActivity.class);
            // The package goes under PKG_KEY, and process type NOTIFY plus source type NOTIFYCHECK
            // mark the notification route.
            intent.putExtra("PKG_KEY", pkg);
            intent.putExtra(Constant.ProcessKey.ProcessType,
                    AppEntity.ProcessType.NOTIFY);
            intent.putExtra("TYPE_KEY",
                    AppEntity.PermissonActivitySourceType.NOTIFYCHECK);
        }
        return intent;
    }
}
