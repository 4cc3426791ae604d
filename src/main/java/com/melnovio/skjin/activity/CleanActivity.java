/*
 * Totals the sizes of the junk found and shows the count and size. It then deletes the junk,
 * passes the bytes actually freed to the result screen and finishes.
 */
package com.melnovio.skjin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.melnovio.skjin.R;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.entity.AppEntity;

import java.util.List;

import app.push.CleanState;
import app.push.JunkInfo;

/**
 * Junk clean: finds the junk on storage, deletes it and shows the bytes freed.
 */
public class CleanActivity extends BaseScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_screen);
        ((TextView) findViewById(R.id.tv_tools_title)).setText(R.string.tools_clean_title);
        findViewById(R.id.btn_tools_done).setVisibility(View.GONE);
        clean();
    }

    private void clean() {
        List<JunkInfo> junks = CleanState.getInstance().findJunks(this);
        long found = 0;
        for (JunkInfo junk : junks) {
            // The found total is only for display; the result screen gets clean's return value
            // instead.
            found += junk.getSize();
        }
        ((TextView) findViewById(R.id.tv_tools_figures)).setText(getString(R.string.tools_clean_found,
                junks.size(), Formatter.formatFileSize(this, found)));
        long freed = CleanState.getInstance().clean(junks);
        Intent result = ResultSafetyActivity.resultIntent(this, AppEntity.ProcessType.CLEAN);
        result.putExtra(Constant.ProcessKey.Booster.CleanSpace, freed);
        startActivity(result);
        // Finishes so that back from the result screen skips this one.
        finish();
    }
}
