/*
 * Scan prompt variant with its own push name and action. It inherits PromptScanPush's intent, so
 * opening it still starts the main screen with a rescan request.
 */
package app.push;

import android.graphics.Bitmap;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class LongTimeScanPush extends PromptScanPush{

    public LongTimeScanPush(String title, String desc, String button, Bitmap icon,int notifyId , PushConfigBean.PushRuleItem ruleItem) {
        super(title, desc, button, icon, notifyId,ruleItem);
    }

    @Override
    public String getPushName() {
        return "PUSH_PROMT_LONG_TIME_SCAN";
    }

    @Override
    public String getActionName() {
        return "com.melnovio.skjin.ACTION_PROMT_LONG_SCAN";
    }
}
