/*
 * Shows the outcome of a tool run from the extras its intent carries. resultIntent builds that
 * intent for the tool screens, tagging the process type and copying on the caller's
 * ProcessTypeSource. show() picks the title and lines by process type, reading numbers through
 * num() so int and long extras both work, and joins lines with line(). When no figure shows that
 * work was done, the already-optimised text is put first. Done and Back both leave through
 * finishGoBack.
 */
package com.melnovio.skjin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.melnovio.skjin.R;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.entity.AppEntity;

/**
 * Result of a tool (clean, boost, cooler, battery): the figures its extras carry.
 */
public class ResultSafetyActivity extends BaseScanActivity {

    /** Result intent for a tool screen, passing on where the tool was opened from. */
    static Intent resultIntent(Activity from, AppEntity.ProcessType type) {
        Intent intent = new Intent(from, ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessType, type);
        // The source is copied from the opening activity's own intent, -1 when it had none, so it
        // survives the tool screen in between.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource,
                from.getIntent().getIntExtra(Constant.ProcessKey.ProcessTypeSource, -1));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_screen);
        findViewById(R.id.btn_tools_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGoBack();
            }
        });
        show(getIntent());
    }

    @Override
    public void onBackPressed() {
        finishGoBack();
    }

    private void show(Intent in) {
        Object type = in.getSerializableExtra(Constant.ProcessKey.ProcessType);
        StringBuilder sb = new StringBuilder();
        int title = R.string.tools_clean_title;
        boolean done = false;
        // Enum constants are compared by identity. A missing or unknown type keeps the clean title
        // and adds no figure lines, so only the already-optimised text shows.
        if (type == AppEntity.ProcessType.CLEAN) {
            long freed = num(in, Constant.ProcessKey.Booster.CleanSpace);
            if (freed > 0) {
                line(sb, getString(R.string.tools_clean_freed, Formatter.formatFileSize(this, freed)));
                done = true;
            }
        } else if (type == AppEntity.ProcessType.PHONE_BOOST) {
            title = R.string.tools_boost_title;
            long freed = num(in, Constant.ProcessKey.PhoneBoost.CleanSpace);
            long used = num(in, Constant.ProcessKey.PhoneBoost.UseMemory);
            if (freed > 0) {
                line(sb, getString(R.string.tools_boost_freed, Formatter.formatFileSize(this, freed)));
                done = true;
            }
            if (used > 0) {
                line(sb, getString(R.string.tools_memory_used, (int) used));
            }
        } else if (type == AppEntity.ProcessType.CPU_COOLER) {
            title = R.string.tools_cpu_title;
            long temp = num(in, Constant.ProcessKey.CpuClean.CPUTempRature);
            long drop = num(in, Constant.ProcessKey.CpuClean.CPUDropedTempRature);
            // A temperature drop counts as work done only when DoneWithType is not EMPTY. The
            // current temperature line is added either way when it is above zero.
            if (drop > 0 && in.getSerializableExtra(Constant.ProcessKey.DoneWithType)
                    != Constant.DoneWithType.EMPTY) {
                line(sb, getString(R.string.tools_cpu_dropped, (int) drop));
                done = true;
            }
            if (temp > 0) {
                line(sb, getString(R.string.tools_cpu_temp, (int) temp));
            }
        } else if (type == AppEntity.ProcessType.BATTERY) {
            title = R.string.tools_battery_title;
            long hours = num(in, Constant.ProcessKey.Battery.SaveTimeHour);
            long minutes = num(in, Constant.ProcessKey.Battery.SaveTimeMinute);
            // Example: 1 hour 0 minutes passes this check and adds both the saved-time line and
            // the stopped-count line read from BatteryScanType.
            if (hours > 0 || minutes > 0) {
                line(sb, getString(R.string.tools_battery_saved, (int) hours, (int) minutes));
                line(sb, getString(R.string.tools_battery_stopped,
                        (int) num(in, Constant.ProcessKey.Battery.BatteryScanType)));
                done = true;
            }
            long phone = num(in, Constant.ProcessKey.Battery.PhoneTimeOn);
            if (phone > 0) {
                line(sb, getString(R.string.tools_battery_times, (int) phone,
                        (int) num(in, Constant.ProcessKey.Battery.VidioTimeOn),
                        (int) num(in, Constant.ProcessKey.Battery.WifiTimeOn)));
            }
        }
        // Example: CPU_COOLER with drop 0 and temp 45 gives the already-optimised text, a newline,
        // then the temperature line. With no lines at all, no newline is added after it.
        if (!done) {
            sb.insert(0, getString(R.string.tools_already_optimised) + (sb.length() > 0 ? "\n" : ""));
        }
        ((TextView) findViewById(R.id.tv_tools_title)).setText(title);
        ((TextView) findViewById(R.id.tv_tools_figures)).setText(sb.toString());
    }

    /**
     * Adds the separator only between lines, so the result never starts or ends with a newline.
     */
    private static void line(StringBuilder sb, String text) {
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(text);
    }

    // Callers put int or long extras; 0 when absent.
    private static long num(Intent in, String key) {
        // A value of another type, such as a String, also reads as 0, and a null extras bundle is
        // checked before the lookup.
        Object v = in.getExtras() == null ? null : in.getExtras().get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }
}
