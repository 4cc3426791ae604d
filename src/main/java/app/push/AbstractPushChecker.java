/*
 * Base checker that decides whether a push may be sent and then posts it. Subclasses supply a push
 * name, call canCheck() before building a notification, and call sendPush() to post it. canCheck()
 * tests, in this order, the global push switch, a per-feature user toggle from ScanManager, and
 * the config rule's open flag, daily quota and minimum interval. The two methods share one
 * timestamp in PrefStore, stored under getCheckKey(): sendPush() refreshes it and canCheck()
 * measures the interval from it.
 */
package app.push;

import android.text.TextUtils;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.mgr.ScanManager;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

public abstract class AbstractPushChecker implements PushChecker {
    /**
     * The key is "check_" plus the push name, for example "check_PUSH_LOW_POWER", so each push
     * type keeps its own last-send time.
     */
    protected String getCheckKey() {
        return "check_" + getPushName();
    }

    protected void sendPush(PushItem pushItem) {
        // A null item is ignored and the stored time is left alone, so the interval clock restarts
        // only after a real post.
        if (pushItem != null) {
            NotificationUtil.getInstance(MyApp.getContext()).push(pushItem);
            PrefStore.putLong(AppContext.context,
                    getCheckKey(), System.currentTimeMillis());
        }
    }

    protected boolean canCheck() {
        if (!PushSwitch.isEnabled(AppContext.context)) { //推送总开关
            return false;
        }
        String push_name = getPushName();

        ALog.d("PushManager", 2, "check:" +
                push_name);
        // Only five names map to a ScanManager toggle. Any other non-empty name keeps enabled =
        // true, and an empty name skips this block entirely.
        if (!TextUtils.isEmpty(push_name)) {
            boolean enabled = true;
            if (push_name.equalsIgnoreCase("PUSH_PRIVATE_CLEAN")) {
                enabled = ScanManager.getInstance()
                        .isPrivateCleanEnabled();
            } else if (push_name.equalsIgnoreCase("PUSH_JUNK_FOND")) {
                enabled = ScanManager.getInstance()
                        .isJunkEnabled();
            } else if (push_name.equalsIgnoreCase("PUSH_LOW_POWER")) {
                enabled = ScanManager.getInstance()
                        .isLowPowerEnabled();
            } else if (push_name.equalsIgnoreCase("PUSH_MEMORY_CLEAN")) {
                enabled = ScanManager.getInstance()
                        .isMemoryCleanEnabled();
            } else if (push_name.equalsIgnoreCase("PUSH_RISK_FOND")) {
                enabled = ScanManager.getInstance().isRiskEnabled();
            }
            if (!enabled) {
                ALog.d("PushManager", 2, " user off :" +
                        push_name);
                return false;
            }
        }

        PushConfigBean.PushRuleItem rule = PushConfigManager
                .getInstance(MyApp.getContext()).getPushConfigBean()
                .getRuleItemByName(push_name);
        // When no rule exists for this name, the open flag, quota and interval are all skipped and
        // the check passes.
        if (rule != null) {
            if (!rule.isOpen()) {
                return false;
            }
            int pushNum = PushItem.getDailyCount(AppContext.context, rule);
            int limitNum = rule.getDailyTimes();
            // A daily limit of zero or less means unlimited. For example, a limit of 3 blocks the
            // push once today's count reaches 3.
            if (limitNum > 0 && pushNum >= limitNum) {
                ALog.d("PushManager", 2,
                        "can not check pushNum exceed:" + push_name + " " +
                                pushNum);
                return false;
            }
            long now = System.currentTimeMillis();
            long lastCheckTime = PrefStore.getLong(AppContext.context,
                    getCheckKey(), 0L);
            // On the first check no time is stored, so now is written as the start. The check then
            // fails until one full interval has passed from this moment.
            if (lastCheckTime <= 0) {
                lastCheckTime = System.currentTimeMillis();
                PrefStore.putLong(AppContext.context,
                        getCheckKey(), lastCheckTime);
            }
            // The interval is configured in seconds and scaled to milliseconds. For example, 3600
            // becomes 3,600,000, so a last time T passes only once now is at least T + 3,600,000.
            long limitTime = rule.getCheckInteval() * 1000L;
            if (lastCheckTime + limitTime > now) {
                ALog.d("PushManager", 2,
                        "check time limit:" + getPushName() + lastCheckTime + " " +
                                "interval:" + rule.getCheckInteval() + " " +
                                "now:" + now);
                return false;
            }
        }
        return true;
    }
}
