/*
 * Battery reminder. check() must pass canCheck(), then reads the battery level. Only when the
 * level is below the global threshold from the push config does it format the percentage and post
 * a BatteryPush whose title starts with that number.
 */
package app.push;

import android.graphics.Bitmap;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;

import java.text.DecimalFormat;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

public class LowPowerPush extends AbstractPushChecker {

    @Override
    public String getPushName() {
        return "PUSH_LOW_POWER";
    }

    void showBatteryNotice(String percent) {
        PushConfigBean.PushRuleItem item = PushConfigManager.getInstance
                (MyApp.getContext()).getPushConfigBean()
                .getRuleItemByName(getPushName());

        // The percentage text, for example "15.3% ", is prefixed to the resource title.
        String title = percent + MyApp.getContext().getResources().getString(R.string
                .notification_battery_title);
        String desc = MyApp.getContext().getResources().getString(R.string
                .notification_battery_desc);
        String button = MyApp.getContext().getResources().getString(R.string
                .notification_clean);
        Bitmap icon =
                BitmapUtil.drawableToBitmap(MyApp.getContext().getResources()
                        .getDrawable
                                (R.drawable.notification_battery));
        BatteryPush pushItem = new BatteryPush(title, desc, button, icon,
                105,
                item);
        sendPush(pushItem);
    }

    @Override
    public void check() {
        if (!canCheck()) {
            ALog.d("PushManager", 2, "doCheck:" + getPushName
                    () + " not allow");
            return;
        }
        // The level is scaled by 100 so it can be compared as a percentage; for example, 0.153
        // becomes 15.3.
        float percent = BatteryMonitor.getInstance(MyApp.getContext())
                .getLevel() * 100;
        // At or above the threshold nothing is sent. For example, a threshold of 20 blocks 20.0
        // but allows 19.9.
        if (percent >= PushConfigManager.getInstance(MyApp.getContext())
                .getPushConfigBean().globRule.battery) {
            ALog.d("PushManager", 2,
                    " current battery:" + percent + " need less than " +
                            ":" + PushConfigManager.getInstance(MyApp.getContext())
                            .getPushConfigBean().globRule.battery);
            return;
        }
        // The pattern keeps at most one decimal and drops a trailing zero, so 15.3 gives "15.3"
        // and 15.0 gives "15".
        DecimalFormat fmt = new DecimalFormat("###.#");
        String percentStr = fmt.format(percent);
        showBatteryNotice(percentStr + "% ");
    }
}
