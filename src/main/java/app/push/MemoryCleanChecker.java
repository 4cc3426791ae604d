/*
 * Compares the rounded memory-use percent from AdManager with the memory threshold in the global
 * push rule. At or above the threshold, it sends a MemoryCleanPush with the percent in its title
 * under notification id 102.
 */
package app.push;

import android.content.Context;
import android.content.res.Resources;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;

import org.dragonboy.alog.ALog;

/**
 * Posts MemoryCleanPush when memory use reaches the configured percent.
 */
public class MemoryCleanChecker extends AbstractPushChecker {
    @Override
    public String getPushName() {
        return "PUSH_MEMORY_CLEAN";
    }

    @Override
    public void check() {
        if (!canCheck()) {
            return;
        }
        Context context = MyApp.getContext();
        // Math.round turns 79.5 into 80, so with a limit of 80 that reading is pushed, while 79.4
        // rounds to 79 and is only logged.
        int used = Math.round(AdManager.getInstance().getCleanPercent());
        int limit = PushConfigManager.globRule(context).memory;
        if (used < limit) {
            ALog.d("PushManager", 2, "memory " + used + "% below " + limit);
            return;
        }
        Resources res = context.getResources();
        sendPush(new MemoryCleanPush(res.getString(R.string.push_memory_title, used),
                res.getString(R.string.push_memory_desc), res.getString(R.string.push_memory_button),
                BitmapUtil.fromResource(context, R.drawable.push_memory), 102,
                PushConfigManager.rule(context, getPushName())));
    }
}
