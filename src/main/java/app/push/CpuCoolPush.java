/*
 * Notification item for CPU cooling: opening it launches CpuCoolActivity. It keeps PushItem's
 * construction and sets only its push name, its broadcast action and this target.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.melnovio.skjin.activity.CpuCoolActivity;
import com.melnovio.skjin.constant.Constant;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class CpuCoolPush extends PushItem {
    public CpuCoolPush(String title, String desc, String button, Bitmap icon,
                       int notifyId, PushConfigBean.PushRuleItem ruleItem) {
        super(title, desc, button, icon, notifyId, ruleItem);
    }

    @Override
    public String getPushName() {
        return "PUSH_CPU_COOL";
    }

    @Override
    public String getActionName() {
        return "com.melnovio.skjin.ACTION_CPU_COOL";
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context,
                CpuCoolActivity.class);
        // Tags the launch with the frompush source so the activity receives it in this extra.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
