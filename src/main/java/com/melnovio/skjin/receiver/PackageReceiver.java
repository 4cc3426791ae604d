/*
 * Routes system broadcasts to two services. A charger unplug starts PhoneMonitorService with the
 * action. Package events are reduced to one report per change and passed to
 * BackgroudWorkService.sendAppChange with a type code and the package name. An update of an
 * installed app arrives as REMOVED and ADDED with EXTRA_REPLACING set, plus a REPLACED broadcast,
 * so only REPLACED yields type 2 and the two flagged halves are dropped.
 */
package com.melnovio.skjin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnovio.skjin.service.BackgroudWorkService;
import com.melnovio.skjin.service.PhoneMonitorService;

import app.push.NotificationHelper;

/**
 * Package installs / replacements / removals go to BackgroudWorkService as APP_CHANGE
 * (1 added, 2 replaced, 3 removed); a charger unplug goes to PhoneMonitorService.
 */
public class PackageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a null action ends the call with nothing sent.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            PhoneMonitorService.startMonitor(context, action, null);
            return;
        }
        // Package broadcasts carry a data URI of the form package:<name>, so the scheme-specific
        // part is the package name; without it nothing is reported.
        String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (pkg == null) {
            return;
        }
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        int type;
        if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            type = 2;
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
            type = 1;
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
            type = NotificationHelper.TYPE_REMOVED;
        } else {
            return; // the ADDED/REMOVED halves of a replacement; REPLACED reports it
        }
        BackgroudWorkService.sendAppChange(context, type, pkg);
    }
}
