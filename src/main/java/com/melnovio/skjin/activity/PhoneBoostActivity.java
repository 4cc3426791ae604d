/*
 * Runs the memory boost as soon as the screen is created and hands straight over to the result
 * screen. ProcessCleaner stops background processes, and the memory-used percentage is read
 * afterwards. The boost time is recorded, then both figures go into a ResultSafetyActivity intent
 * and this activity finishes. The Done button is hidden because the screen never waits for input.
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
import app.push.ProcessCleaner;

/**
 * Memory boost: stops other apps' background processes and shows the memory freed.
 */
public class PhoneBoostActivity extends BaseScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_screen);
        ((TextView) findViewById(R.id.tv_tools_title)).setText(R.string.tools_boost_title);
        findViewById(R.id.btn_tools_done).setVisibility(View.GONE);
        boost();
    }

    private void boost() {
        long freed = ProcessCleaner.getInstance().killBackground(this);
        int used = ProcessCleaner.getUsedPercent(this);
        ((TextView) findViewById(R.id.tv_tools_figures)).setText(
                getString(R.string.tools_memory_used, used));
        // Stored under "PHONE_BOOST_LAST_TIME" in AppStateManager; this class only writes it.
        AppStateManager.getInstance().putLong("PHONE_BOOST_LAST_TIME", System.currentTimeMillis());
        Intent result = ResultSafetyActivity.resultIntent(this, AppEntity.ProcessType.PHONE_BOOST);
        // The long from killBackground travels as CleanSpace, which the result screen shows as a
        // file size when it is above zero.
        result.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, freed);
        result.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, used);
        startActivity(result);
        finish();
    }
}
