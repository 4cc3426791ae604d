/*
 * A push checker that runs only when the base class's canCheck allows. It compares the CPU
 * temperature with the cpuTemp limit from the global push rule, and only a reading above the limit
 * sends a CpuCoolPush with the temperature in its title.
 */
package app.push;

import android.content.Context;
import android.content.res.Resources;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;

import org.dragonboy.alog.ALog;

/**
 * Posts CpuCoolPush when the CPU is hotter than the configured limit.
 */
public class CpuCoolChecker extends AbstractPushChecker {
    @Override
    public String getPushName() {
        return "PUSH_CPU_COOL";
    }

    @Override
    public void check() {
        if (!canCheck()) {
            return;
        }
        Context context = MyApp.getContext();
        int temp = CpuTempUtil.getCpuTemp();
        int limit = PushConfigManager.globRule(context).cpuTemp;
        // A reading equal to the limit does not push; for example, limit 45 and reading 45 only
        // logs and returns.
        if (temp <= limit) {
            ALog.d("PushManager", 2, "cpu " + temp + " not over " + limit);
            return;
        }
        Resources res = context.getResources();
        // The push carries notification id 101, its texts and icon from resources, and the rule
        // found under this checker's push name.
        sendPush(new CpuCoolPush(res.getString(R.string.push_cpu_title, temp),
                res.getString(R.string.push_cpu_desc), res.getString(R.string.push_cpu_button),
                BitmapUtil.fromResource(context, R.drawable.push_cpu), 101,
                PushConfigManager.rule(context, getPushName())));
    }
}
