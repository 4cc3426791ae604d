/*
 * Handles two monitor events on an IntentService worker thread and moves the UI and notification
 * work to the main looper. For the all-monitor action it picks a monitor type and disables
 * MonitorHelper. Unless the type is NONE, it then replaces any shown monitor and records the time,
 * the type and the all-monitor config. When power is disconnected, it posts a notification if the
 * charge config is enabled and the battery is below 100.
 */
package com.melnovio.skjin.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.mgr.MonitorManager;
import com.melnovio.skjin.mgr.MonitorManager.MonitorType;

import org.dragonboy.alog.ALog;

import app.push.MonitorHelper;
import app.push.NotificationHelper;
import app.push.PushConfigManager;
import app.push.AppContext;

public class PhoneMonitorService extends IntentService {
	public PhoneMonitorService() {
		super("PhoneMonitorService");
	}

	public PhoneMonitorService(String name) {
		super(name);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Bound to the main looper so posted runnables may touch views. Messages 0 and 1 are accepted
	 * but do nothing.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				break;
			case 1:
				break;
			}
		};
	};

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		String action = intent.getAction();
		if (TextUtils.isEmpty(action))
			return;
		if (action.equalsIgnoreCase(Constant.IntentAction.INTNT_TYPE_ALL_MONITOR)) {
			// The type is resolved on the worker thread and captured as final for the posted
			// runnable.
			final MonitorType monitorType=MonitorManager.getInstance().getMonitorType(this);
			MonitorHelper.setEnabled(this, false);
			if (monitorType != MonitorType.NONE) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The previous monitor is dismissed only when both its view and its params
						// are set, and this happens before the new one is shown.
						if(MonitorHelper.monitorView!=null&&MonitorHelper.monitorParams!=null)
						MonitorHelper.dismiss();
						MonitorHelper.showMonitor(getApplicationContext(), monitorType);
						// Time, type and config are recorded only after the monitor has been
						// shown, and only when the type is not NONE.
						MonitorManager.getInstance().setLastMonitorTime(System.currentTimeMillis());
						MonitorManager.getInstance().setLastMonitorType(monitorType);
						MonitorManager
								.getInstance()
								.setAllMonitorConfig(
										PushConfigManager
												.getConfig(getApplicationContext())
												.getAllMonitorConfig());
					}
				});
			}
		} else if (action.equalsIgnoreCase(Intent.ACTION_POWER_DISCONNECTED)) {
			if (PushConfigManager.getConfig(this).getPhoneMonitorChargeConfig()
					.isEnable()) {
				// A level of 100 logs instead of notifying, so unplugging a full battery gives no
				// notification.
				if (AppContext.getBatteryInfo().getLevel() < 100)
					handler.post(new Runnable() {
						@Override
						public void run() {
							NotificationHelper.showNotification(PhoneMonitorService.this,
									NotificationHelper.TYPE_POWER_DISCONNECTED,
									null,null,null);
						}
					});
				else
					ALog.d("PhoneMonitorService", 4, "电量=100");
			} else
				ALog.d("PhoneMonitorService", 4, "charge-----开关关闭！");
		}
	}

	/**
	 * The action and the extra are each set only when non-empty. With no action, onHandleIntent
	 * returns at once.
	 */
	public static void startMonitor(Context context, String action,
			String monitor_intent_key) {

		Intent intent = new Intent(context, PhoneMonitorService.class);
		if (!TextUtils.isEmpty(action))
			intent.setAction(action);
		if (!TextUtils.isEmpty(monitor_intent_key))
			intent.putExtra("monitor_intent_key", monitor_intent_key);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
