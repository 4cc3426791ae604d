/*
 * Reads the CPU temperature, stops background processes and reads it again, then sends the new
 * reading and the drop to the result screen.
 */
package com.melnovio.skjin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnovio.skjin.R;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.entity.AppEntity;

import app.push.AppStateManager;
import app.push.CpuTempUtil;
import app.push.ProcessCleaner;

/**
 * CPU cooler: reads the temperature, stops background apps, reads it again.
 */
public class CpuCoolActivity extends BaseScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_screen);
        ((TextView) findViewById(R.id.tv_tools_title)).setText(R.string.tools_cpu_title);
        findViewById(R.id.btn_tools_done).setVisibility(View.GONE);
        cool();
    }

    private void cool() {
        int before = CpuTempUtil.getCpuTemp();
        ((TextView) findViewById(R.id.tv_tools_figures)).setText(getString(R.string.tools_cpu_temp, before));
        ProcessCleaner.getInstance().killBackground(this);
        // The second reading is taken right after the kill, with no wait.
        int after = CpuTempUtil.getCpuTemp();
        // Stamps CPU_COOLER_LAST_TIME with the current time on each run.
        AppStateManager.getInstance().putLong("CPU_COOLER_LAST_TIME", System.currentTimeMillis());
        Intent result = ResultSafetyActivity.resultIntent(this, AppEntity.ProcessType.CPU_COOLER);
        result.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, after);
        // Clamped at 0, so a reading that rose from 45 to 47 reports a drop of 0 rather than -2.
        result.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, Math.max(0, before - after));
        // Marks the result as coming from a finished scan.
        result.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.SCANED);
        startActivity(result);
        finish();
    }
}
