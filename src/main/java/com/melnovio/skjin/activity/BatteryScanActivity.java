/*
 * Lists the running apps and the battery level and stops those apps. It then works out the
 * estimated gains and hands them to the result screen before finishing.
 */
package com.melnovio.skjin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.skjin.R;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.entity.AppEntity;

import java.util.List;

import app.push.AppStateManager;
import app.push.BatteryMonitor;
import app.push.ProcessCleaner;
import app.push.ProcessInfo;

/**
 * Battery saver: lists the running apps that can be stopped, stops them and estimates the time won.
 */
public class BatteryScanActivity extends BaseScanActivity {
    // Use time of a full charge, in minutes: standby, talk, video, Wi-Fi.
    private static final int STANDBY = 24 * 60, TALK = 20 * 60, VIDEO = 8 * 60, WIFI = 10 * 60;
    // Each stopped background app counts as this many percent more battery life.
    private static final int PERCENT_PER_APP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_screen);
        ((TextView) findViewById(R.id.tv_tools_title)).setText(R.string.tools_battery_title);
        findViewById(R.id.btn_tools_done).setVisibility(View.GONE);
        save();
    }

    private void save() {
        List<ProcessInfo> apps = ProcessCleaner.getInstance().getRunningApps(this);
        // Scales the monitor's level to a whole percent, so 0.5 becomes 50.
        int level = Math.round(BatteryMonitor.getInstance(this).getLevel() * 100);
        StringBuilder sb = new StringBuilder(getString(R.string.tools_battery_level, level));
        sb.append('\n').append(getString(R.string.tools_running_apps, apps.size()));
        for (ProcessInfo app : apps) {
            sb.append('\n').append(app.getPkg());
        }
        ((TextView) findViewById(R.id.tv_tools_figures)).setText(sb.toString());
        // The list is shown before the apps are killed, and its size is the count used below.
        ProcessCleaner.getInstance().kill(this, apps);
        int count = apps.size();
        // Percent of normal use time after stopping the apps: 5 apps give 110.
        int gain = 100 + PERCENT_PER_APP * count;
        // Integer math runs left to right: level 50 and 5 apps give 1440*50/100 = 720, *2 = 1440,
        // *5 = 7200, /100 = 72 minutes, sent as 1 hour and 12 minutes.
        int saved = STANDBY * level / 100 * PERCENT_PER_APP * count / 100;
        AppStateManager.getInstance().putLong(Constant.Pref.BATTERY_CLEAN_TIME, System.currentTimeMillis());
        Intent result = ResultSafetyActivity.resultIntent(this, AppEntity.ProcessType.BATTERY);
        result.putExtra(Constant.ProcessKey.Battery.BatteryScanType, count);
        result.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, saved / 60);
        result.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, saved % 60);
        // Each use time is scaled by level and then by gain: talk at level 50 with a gain of 110
        // gives 1200*50/100*110/100 = 660 minutes.
        result.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, TALK * level / 100 * gain / 100);
        result.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, VIDEO * level / 100 * gain / 100);
        result.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, WIFI * level / 100 * gain / 100);
        startActivity(result);
        // Finishes so that back from the result screen does not return here.
        finish();
    }
}
