/*
 * Registers repeating broadcast alarms that deliver named actions to PushReceiver. scheduleAlarms
 * reads each push rule from the PushPrefSdk config and turns its check interval from seconds into
 * milliseconds. A missing, closed or non-positive rule falls back to a fixed default. Each action
 * then goes with its own first delay to scheduleAlarm, which delegates to setAlarm. setAlarm
 * re-registers an alarm when isNetWorkReceive is true, or otherwise only when no matching
 * PendingIntent exists yet.
 */
package app.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;
import mobi.norlevio.browserlibrary.push.receiver.PushReceiver;

import org.dragonboy.alog.ALog;

/**
 * <p>
 * Push模块的闹钟初始化相关类
 * </p>
 */
public class AlarmScheduler {
	
	
	/**
	 * 快速检查间隔
	 */
	public static long fastCheckInterval = 2*60*1000;// 2分钟
	
	/**
	 * Used as both first delay and repeat interval for ACTION_SLOW_TIME_CHECK, so that alarm first
	 * fires one full interval after scheduling; the same holds for the two fields below.
	 */
	public static long midCheckInterval = 9*60*1000; // 9分钟
	
	
	public static long slowCheckInterval = 29*60*1000; // 29分钟
	
	public static long longCheckInterval = 57 * 60 * 1000; // 57分钟
	
	/**
	 * 第一次较快轮询检查等待时间
	 */
	public static long fastCheckDelay = 1*60*1000;// 1分钟
	
	
	/**
	 * schedule 各种Push 轮询闹钟
	 * @param context
	 * @param isNetWorkReceive
	 */
	public static final void scheduleAlarms(Context context, boolean isNetWorkReceive) {
		
		
		// Example: an open PUSH_LOW_POWER rule with interval 300 gives 1000L*300 = 300000 ms (5
		// minutes); a missing or closed rule, or an interval of 0, leaves 0 and falls to the
		// 10-minute default below.
		long lowCheck = 0L;
		PushConfigBean.PushRuleItem ruleLowCheck = PushPrefSdk.getInstance(context).getPushConfigBean().getRuleItemByName("PUSH_LOW_POWER");
		if (ruleLowCheck != null && ruleLowCheck.isOpen()) {
			lowCheck = 1000L * ruleLowCheck.getCheckInteval();
		}
		if(lowCheck <= 0){
			lowCheck = 10*60*1000;// 10mins
		}
		// First delays rise from 30 s here through 60, 90, 120, 150, 270, 390 and 510 s for the
		// later rules, so these alarms first fire at separate times.
		scheduleAlarm(context,
				"com.melnovio.skjin.ACTION_LOW_POWER_ALARM", 30000, lowCheck, isNetWorkReceive);
		
		
		
		long cpucool = 0L;
		PushConfigBean.PushRuleItem ruleCpuCool= PushPrefSdk.getInstance(context).getPushConfigBean().getRuleItemByName("PUSH_CPU_COOL");
		if (ruleCpuCool != null && ruleCpuCool.isOpen()) {
			 // cpucool is already a long when multiplied, so the seconds-to-milliseconds product
			 // is computed in long arithmetic, as for the rules below.
			 cpucool = ruleCpuCool.getCheckInteval();
			cpucool =  1000*cpucool;
		}
		if(cpucool <= 0){
			cpucool = 10*60*1000;// 10mins
		}
		scheduleAlarm(context,
				"com.melnovio.skjin.ACTION_CPU_COOL_ALARM", 60000, cpucool, isNetWorkReceive);
		
		
		long memoryClean = 0L;
		PushConfigBean.PushRuleItem ruleMemCool = PushPrefSdk.getInstance(context).getPushConfigBean().getRuleItemByName("PUSH_MEMORY_CLEAN");
		if (ruleMemCool != null && ruleMemCool.isOpen()) {
			memoryClean = ruleMemCool.getCheckInteval();
			memoryClean = 1000*memoryClean;
		}
		if(memoryClean <=0){
			memoryClean = 30*60*1000;
		}
		scheduleAlarm(context,
				"com.melnovio.skjin.ACTION_MEMORY_CLEAN_ALARM", 90000, memoryClean, isNetWorkReceive);
		
		
		long privateClean = 0L;
		PushConfigBean.PushRuleItem rulePrivate= PushPrefSdk.getInstance(context).getPushConfigBean().getRuleItemByName("PUSH_PRIVATE_CLEAN");
		if (rulePrivate != null && rulePrivate.isOpen()) {
			privateClean = rulePrivate.getCheckInteval();
			privateClean =  1000*privateClean;
		}
		if(privateClean <= 0){
			privateClean = 30*60*1000;
		}
		scheduleAlarm(context,
				"com.melnovio.skjin.ACTION_PRIVATE_CLEAN_ALARM", 120000, privateClean, isNetWorkReceive);
		
		 long junkfond = 0L;
		 PushConfigBean.PushRuleItem ruleJunkScan = PushPrefSdk.getInstance(context).getPushConfigBean().getRuleItemByName("PUSH_JUNK_FOND");
		if (ruleJunkScan != null && ruleJunkScan.isOpen()) {
			junkfond = ruleJunkScan.getCheckInteval();
			junkfond =  1000*junkfond;
		}
		if(junkfond <= 0){
			junkfond = 60*60*1000;
		}
		scheduleAlarm(context,
				"com.melnovio.skjin.ACTION_JUNK_FOND_ALARM", 150000, junkfond, isNetWorkReceive);
		
		
		long promtClean =0L;
		PushConfigBean.PushRuleItem rulePromtClean = PushPrefSdk.getInstance(context).getPushConfigBean().getRuleItemByName("PUSH_PROMT_SCAN");
		if (rulePromtClean  != null && rulePromtClean .isOpen()) {
			promtClean = rulePromtClean .getCheckInteval();
			promtClean =  1000*promtClean ;
		}
		if(promtClean <= 0){
			promtClean = 60*60*1000;
		}
		scheduleAlarm(context,
				"com.melnovio.skjin.ACTION_PROMT_SCAN_ALARM", 270000, promtClean , isNetWorkReceive);
		
		
		long promtLong = 0L;
		PushConfigBean.PushRuleItem rulePromtLong = PushPrefSdk.getInstance(context).getPushConfigBean().getRuleItemByName("PUSH_PROMT_LONG_TIME_SCAN");
		if (rulePromtLong  != null && rulePromtLong .isOpen()) {
			promtLong = rulePromtLong .getCheckInteval();
			promtLong =  1000*promtLong ;
		}
		if(promtLong <= 0){
			promtLong = 120*60*1000;
		}
		scheduleAlarm(context,
				"com.melnovio.skjin.ACTION_PROMT_LONG_SCAN_ALARM", 390000, promtLong , isNetWorkReceive);
		
		
		long virusUpdate = 0L;
		PushConfigBean.PushRuleItem rulevirusUpdate = PushPrefSdk.getInstance(context).getPushConfigBean().getRuleItemByName("PUSH_VIRUS_UPDATE");
		if (rulevirusUpdate  != null && rulevirusUpdate .isOpen()) {
			virusUpdate= rulevirusUpdate.getCheckInteval();
			virusUpdate =  1000*virusUpdate;
		}
		if(virusUpdate<= 0){
			virusUpdate = 120*60*1000;
		}
		scheduleAlarm(context,
				"com.melnovio.skjin.ACTION_PUSH_VIRUS_UPDATE_ALARM", 510000, virusUpdate, isNetWorkReceive);
		
		// These four timing alarms always pass false, so they are registered only when no matching
		// PendingIntent exists, even when the rule alarms above are being reset.
		scheduleAlarm(context,
				"com.melnovio.skjin.ACTION_FAST_TIME_CHECK", fastCheckDelay,
				fastCheckInterval, false);
		scheduleAlarm(context, "com.melnovio.skjin.ACTION_SLOW_TIME_CHECK", midCheckInterval, midCheckInterval, false);
		scheduleAlarm(context, "com.melnovio.skjin.ACTION_SLOWER_TIME_CHECK", slowCheckInterval, slowCheckInterval, false);
		scheduleAlarm(context, "com.melnovio.skjin.ACTION_SLOWEST_TIME_CHECK", longCheckInterval, longCheckInterval, false);
	}
	
	
	
	/**
	 * schedule 各种Push 轮询闹钟
	 * @param context 上下文环境 
	 * @param ACTION 闹钟名称 
	 * @param coldTime 首次触发延迟
	 * @param toggleTime 触发间隔
	 */
	public static final void scheduleAlarm(Context context, String ACTION, long coldTime, long toggleTime,boolean isNetWorkReceive) {
		setAlarm(context, ACTION, coldTime, toggleTime,isNetWorkReceive);
	}
	
	/**
	 * FLAG_NO_CREATE returns null instead of creating when no PendingIntent matches this intent
	 * (same action and component) with request code 0; a non-null result is taken to mean the
	 * alarm is already registered.
	 */
	private static final boolean isAlarmSet(final Context context, final Intent intent) {
		return (PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE) != null);
	}
	
	private static final void setAlarm(final Context context,
			final String ACTION, long coldTime, long toggleTime,boolean isNetWorkReceive) {
		ALog.d(
			"PushManager",
			2,
				" alarm time :"
					+ ACTION + " triggletime:" + coldTime
					+ " toggletime:" + toggleTime);
		final Context app = context.getApplicationContext();
		final Intent intent = new Intent(app, PushReceiver.class);
		intent.setAction(ACTION);
		// Lets the broadcast reach PushReceiver even while the package is in the stopped state.
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		
		// Equivalent to isNetWorkReceive || !isAlarmSet: a true flag always re-registers, a false
		// flag only fills in alarms that are not yet present.
		if (isNetWorkReceive || (!isNetWorkReceive && !isAlarmSet(app, intent))) {
			
			// elapsedRealtime matches the ELAPSED_REALTIME alarm type below; e.g. coldTime 30000
			// means the first broadcast 30 s after this moment.
			final long triggletime = SystemClock.elapsedRealtime();
			// With request code 0 and no flags this returns the existing matching PendingIntent if
			// there is one, otherwise creates it.
			final PendingIntent pendingIntent = PendingIntent.getBroadcast(
					app, 0, intent, 0);
			ALog.d(
				"PushManager",
				2,
					" push restart:"
						+ PushPrefSdk.getInstance(app)
								.getVersion()
						+ " action:" + ACTION + " interval:"
						+ toggleTime + " reset:" + isNetWorkReceive);
			// A toggleTime of 0 or less sets no alarm, yet the PendingIntent has already been
			// obtained, so a later call with false finds it through isAlarmSet and skips.
			if (toggleTime > 0L) {
				final AlarmManager manager = (AlarmManager) app
						.getSystemService(Context.ALARM_SERVICE);
				// Cancelling first drops any earlier repeating alarm for this PendingIntent.
				// ELAPSED_REALTIME does not wake the device, so a broadcast due while asleep is
				// delivered on wake-up.
				manager.cancel(pendingIntent);
				manager.setRepeating(AlarmManager.ELAPSED_REALTIME,
						triggletime + coldTime, toggleTime,
						pendingIntent);
			}
		} else {
			// Reached only when isNetWorkReceive is false and a matching PendingIntent already
			// exists, so the existing schedule is kept unchanged.
			ALog.d(
				"PushManager",
				2,
					" push not restart:"
						+ PushPrefSdk.getInstance(app)
								.getVersion()
						+ " action:" + ACTION + " interval:"
						+ toggleTime);
		}
	}
}
