/*
 * Runs the app's background jobs on an IntentService worker thread, one intent at a time. The
 * static helpers build explicit intents. Each intent's action selects the job in onHandleIntent.
 * Its extras, keyed by the same action strings, carry either a broadcast-type ordinal or an
 * app-change type with a package name. Jobs toggle a logo or the flashlight and refresh the
 * persistent notification, run the startup config tasks, and react to config broadcasts. On app
 * changes they look for residual junk or scan for a matching APK, and notifications from the APK
 * scan are posted through the handler.
 */
package com.melnovio.skjin.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.entity.AppEntity;
import com.melnovio.skjin.mgr.FileScanHelper;

import java.io.File;
import java.util.List;

import mobi.norlevio.browserlibrary.LibConstants;
import mobi.norlevio.browserlibrary.config.jsonbean.NavConfigBean;

import org.dragonboy.alog.ALog;

import app.push.AdManager;
import app.push.CleanState;
import app.push.FlashManager;
import app.push.NotificationHelper;
import app.push.PersistNotifyHelper;
import app.push.ResourceUpdater;
import app.push.NavConfigLoader;
import app.push.NotificationUtil;
import app.push.JunkInfo;

public class BackgroudWorkService extends IntentService {

	/**
	 * Sends the enum as its ordinal, stored under the action string used as the extra key.
	 * handleBroadcastType maps the number back to the enum and drops out-of-range values.
	 */
	public static void sendBroadcastNotify(Context context,
			BroadCastNotfyType broadType) {
		Intent intent = new Intent(context, BackgroudWorkService.class);
		intent.setAction("com.melnovio.skjin.service.action.ACTION_BROAD_NOTIFICATION");
		intent.putExtra("com.melnovio.skjin.service.action.ACTION_BROAD_NOTIFICATION", broadType.ordinal());
		context.startService(intent);

	}

	/**
	 * Both extras travel in one ACTION_APP_CHANGE intent. onHandleIntent reads the type with -1
	 * when it is absent, and reads the package name as given.
	 */
	public static void sendAppChange(Context context, int appChangeType,
			String pkgName) {
		Intent intent = new Intent(context, BackgroudWorkService.class);
		intent.setAction("com.melnovio.skjin.service.action.ACTION_APP_CHANGE");
		intent.putExtra("com.melnovio.skjin.service.action.ACTION_APP_CHANGE", appChangeType);
		intent.putExtra("com.melnovio.skjin.service.action.ACTION_APP_CHANGE_PKGNAME", pkgName);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A null context or an empty action does nothing. Otherwise the service starts with only the
	 * action set, so this suits actions that need no extras, such as ACTION_APP_START.
	 */
	public static void startAction(Context context, String action) {
		if ((context == null) || TextUtils.isEmpty(action))
			return;
		Intent intent = new Intent(context, BackgroudWorkService.class);
		intent.setAction(action);
		context.startService(intent);
	}

	public BackgroudWorkService() {
		super("BackgroudWorkService");
	}

	/**
	 * The handler is created when the service is constructed, so it binds to that thread's looper,
	 * which is the main thread for services. Runnables posted from the scan callback therefore run
	 * there rather than on the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent or an empty action ends the call without doing any work.
		if (intent == null)
			return;
		String action = intent.getAction();
		if (TextUtils.isEmpty(action))
			return;
		// Actions are compared case-insensitively, except ACTION_NET_CONNECTED, which must match
		// exactly.
		if (Constant.IntentAction.INTNT_TYPE_OPEN_CLOSE_LOGO
				.equalsIgnoreCase(action)) {
			PersistNotifyHelper.switchLogo(BackgroudWorkService.this);
		} else if ("com.melnovio.skjin.service.action.ACTION_FLASH_LIGHT"
				.equalsIgnoreCase(action)) {
			FlashManager.getInstance(this).toggle();
			// After the toggle, the persistent notification is rebuilt from the current notify
			// state.
			PersistNotifyHelper.showNotification(MyApp.getContext(), PersistNotifyHelper.getNotifyState());
		} else if (action.equalsIgnoreCase("com.melnovio.skjin.service.action.ACTION_APP_START")) {
			startAppTasks();
		} else if (action.equalsIgnoreCase("com.melnovio.skjin.service.action.ACTION_BROAD_NOTIFICATION")) {
			// The value is -1 when the extra is missing, and handleBroadcastType then ignores it.
			int type = intent.getIntExtra(
					"com.melnovio.skjin.service.action.ACTION_BROAD_NOTIFICATION", -1);
			handleBroadcastType(type);
		} else if ("com.melnovio.skjin.service.action.ACTION_NET_CONNECTED".equals(action)) {
			onNetConnected();
		} else if ("com.melnovio.skjin.service.action.ACTION_APP_CHANGE".equalsIgnoreCase(action)) {
			int appChangeType = intent.getIntExtra("com.melnovio.skjin.service.action.ACTION_APP_CHANGE", -1);
			String pkgName = intent.getStringExtra("com.melnovio.skjin.service.action.ACTION_APP_CHANGE_PKGNAME");
			// TYPE_REMOVED looks for leftover junk of the package. Every other type, including the -1
			// default, scans for a matching APK.
			if (appChangeType == NotificationHelper.TYPE_REMOVED)
				handleResidualJunks(pkgName, appChangeType);
			else
				scanApkFiles(pkgName, appChangeType);
		}
	}

	private void handleBroadcastType(int type) {
		// Rejects -1 and any number past the last ordinal before indexing values(); for example, 3
		// is rejected with three constants. APP_CONF_FILE_CHANGE (ordinal 2) passes this check but
		// has no case below, so it does nothing.
		if (type < 0 || type >= BroadCastNotfyType.values().length)
			return;
		BroadCastNotfyType tp = BroadCastNotfyType.values()[type];
		switch (tp) {
		case APP_CONFIG_CHANGE:
			handleConfigChange();
			break;
		case APP_CONF_FILE_CONFIG_CHANGE:
			updateConfFile();
			break;
		}
	}

	/**
	 * Refreshes the config file only when the loaded bean is newer. Its version is compared with
	 * the stored APP_CONF_FILE version, which counts as 0 when none is stored. Example: stored 3
	 * and loaded 5 calls ResourceUpdater.update, while stored 5 and loaded 5 does nothing.
	 */
	private void updateConfFile() {
		NavConfigBean data = NavConfigLoader.loadConfig(BackgroudWorkService.this);
		int localVersionNum = 0;
		AppEntity.ResourceVerion version = AdManager.getInstance().getResourceVersions()
				.getVersion(LibConstants.ResourceType.APP_CONF_FILE, false);
		if (version != null) {
			localVersionNum = version.version.intValue();
		}
		if (localVersionNum < data.getVersion()) {
			ResourceUpdater.update(BackgroudWorkService.this, data,
					LibConstants.ResourceType.APP_CONF_FILE);
		}
	}

	/**
	 * Cancels or re-shows the persistent notification to match the current enable setting, then
	 * calls useNewMainActivity whichever branch ran.
	 */
	private void handleConfigChange() {
		if (!NotificationUtil.isPersistNotifyEnabled(BackgroudWorkService.this)) {
			NotificationUtil.cancelPersistNotify(MyApp.getContext());
			ALog.d("BackgroudWorkService", 4,
					"cancel persist nt");
		} else {
			PersistNotifyHelper.showNotification(MyApp.getContext(), PersistNotifyHelper.getNotifyState());
			ALog.d("BackgroudWorkService", 4,
					"reopen persist nt");
		}
		MyApp.getInstance().useNewMainActivity();
	}

	private void onNetConnected() {
		ALog.d("BackgroudWorkService", 2, "onNetConnected");
	}

	/**
	 * Ordinals are carried in intent extras, so reordering these constants changes which handler a
	 * given number reaches.
	 */
	public enum BroadCastNotfyType {
		APP_CONFIG_CHANGE, APP_CONF_FILE_CONFIG_CHANGE, APP_CONF_FILE_CHANGE
	}

	/*** 启动其他任务 */
	public void startAppTasks() {
		// Runs on the worker thread when ACTION_APP_START arrives and submits the five task types
		// in this fixed order.
		AdManager.getInstance().getTaskManager()
				.runTask(this, AppEntity.TaskType.APP_CONFIG);
		AdManager.getInstance().getTaskManager()
				.runTask(this, AppEntity.TaskType.APP_CONF_FILE);
		AdManager.getInstance().getTaskManager()
				.runTask(this, AppEntity.TaskType.UPDATE_CONFIG);
		AdManager.getInstance().getTaskManager()
				.runTask(this, AppEntity.TaskType.AD_CONFIG);
		AdManager.getInstance().getTaskManager()
				.runTask(this, AppEntity.TaskType.PUSH_CONFIG);
	}

	private void handleResidualJunks(String pkgName, int appChangeType) {
		// A null or empty result is logged and the method returns without notifying.
		List<JunkInfo> residualJunks = CleanState.getInstance().findResidualJunks(pkgName, this);
		if (residualJunks == null || residualJunks.size() == 0) {
			ALog.d("BackgroudWorkService", 4,
					"can not find residualJunks!");
			return;
		}
		// Entries with an empty path are skipped. Each remaining entry triggers one
		// showNotification call, and every call receives the full residualJunks list rather than
		// just that entry.
		for (JunkInfo junkInfo : residualJunks) {
			if(TextUtils.isEmpty(junkInfo.getPath()))
			continue;
			NotificationHelper.showNotification(BackgroudWorkService.this,
					appChangeType, pkgName,"",residualJunks);
			ALog.d("BackgroudWorkService", 4,
					"junkInfo.getPath()!=null");
		}
	}
	
	/**
	 * Walks files through FileScanHelper and compares each file's APK package name with pkgName,
	 * ignoring case.
	 */
	private void scanApkFiles(final String pkgName, final int type){
		
		FileScanHelper.getInstance().startScan(new FileScanHelper.IRecusiveTraver() {
			
			@Override
			public void onScanEnd() {
				
			}
			
			@Override
			public long excuteMaxTiem() {
				// 10 * 1000 * 1000 = 10,000,000, returned as the scan's maximum execution value.
				return 10*1000*1000;
			}
			
			@Override
			public boolean isFindFileThenContinue(final File f) {
				ALog.d("BackgroudWorkService", 4,
						"start_find_apk!!!");
				// On a match, the notification with the file path is posted to the handler and
				// false is returned. Every other file returns true.
				String filePackage_name=FileScanHelper.getInstance().getApkPackageName(f);
				ALog.e("BackgroudWorkService", 4,
						"pkgName"+f.getPath());
				if(pkgName.equalsIgnoreCase(filePackage_name)){
			    ALog.d("BackgroudWorkService", 4,
					"find file:"+f.getPath());
				handler.post(new Runnable() {
					@Override
					public void run() {
						NotificationHelper.showNotification(BackgroudWorkService.this,
								type, pkgName,f.getPath(),null);
					}
				});
			   return false;
			   }
			ALog.d("BackgroudWorkService", 4,
							"not find file:");
			  return true;
			}
			
			@Override
			public void leftOutTimeUnScaned(List<File> unScanedParents) {
				
			}
		});
	}
}
