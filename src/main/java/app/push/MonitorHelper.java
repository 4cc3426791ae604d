/*
 * Shows one top-of-screen overlay about memory, battery or CPU state, with an action button to the
 * matching tool screen and a close button. showMonitor picks the text and target from the monitor
 * type, removes any earlier overlay, then adds the new view to the WindowManager. The static
 * monitorView and monitorParams hold whatever overlay is currently added, and dismiss removes it
 * and clears both. setEnabled only stores a flag.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melnovio.skjin.R;
import com.melnovio.skjin.activity.BatteryScanActivity;
import com.melnovio.skjin.activity.CpuCoolActivity;
import com.melnovio.skjin.activity.PhoneBoostActivity;
import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.mgr.MonitorManager;

/**
 * The phone-monitor overlay: a message about the device state and a button to the matching
 * tool. Main thread only.
 */
public class MonitorHelper {
    /**
     * Non-null only while an overlay added by showMonitor is on screen.
     */
    public static View monitorView;
    public static WindowManager.LayoutParams monitorParams;

    /** Arms or disarms the monitor check (stored; the service disarms it on each check). */
    public static void setEnabled(Context context, boolean enabled) {
        PrefStore.putBoolean(context, "PHONE_MONITOR_ENABLED", enabled);
    }

    public static void dismiss() {
        if (monitorView != null) {
            // Removal failures are logged and the fields are cleared anyway, so a later show
            // starts fresh.
            try {
                ((WindowManager) monitorView.getContext().getSystemService(Context.WINDOW_SERVICE))
                        .removeView(monitorView);
            } catch (Exception e) {
                Log.w("MonitorHelper", "remove: " + e);
            }
        }
        monitorView = null;
        monitorParams = null;
    }

    public static void showMonitor(final Context context, MonitorManager.MonitorType type) {
        String message;
        int button;
        final Class<?> tool;
        final int source;
        switch (type) {
            case MEMORY:
                message = context.getString(R.string.bg_monitor_memory,
                        (int) AdManager.getInstance().getCleanPercent());
                button = R.string.bg_monitor_memory_btn;
                tool = PhoneBoostActivity.class;
                source = Constant.ProcessKey.ProcessTypeFromSource.fromHighMemoryOneDialog;
                break;
            case BATTERY:
                message = context.getString(R.string.bg_monitor_battery,
                        Math.round(BatteryMonitor.getInstance(context).getLevel() * 100));
                button = R.string.bg_monitor_battery_btn;
                tool = BatteryScanActivity.class;
                source = Constant.ProcessKey.ProcessTypeFromSource.fromLowBatteryOneDialog;
                break;
            case CPU:
                message = context.getString(R.string.bg_monitor_cpu, CpuTempUtil.getCpuTemp());
                button = R.string.bg_monitor_cpu_btn;
                tool = CpuCoolActivity.class;
                source = Constant.ProcessKey.ProcessTypeFromSource.fromCpuCoolOneDialog;
                break;
            default:
                // An unknown type returns before dismiss, so an overlay already on screen stays.
                return;
        }
        // Removing the previous overlay first keeps at most one on screen and in the static
        // fields.
        dismiss();
        View root = LayoutInflater.from(context).inflate(R.layout.bg_monitor, null);
        ((TextView) root.findViewById(R.id.bg_monitor_message)).setText(message);
        Button action = (Button) root.findViewById(R.id.bg_monitor_action);
        action.setText(button);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, tool);
                // Needed for a non-activity context; the overlay is dismissed after the start call
                // returns.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
                context.startActivity(intent);
                dismiss();
            }
        });
        root.findViewById(R.id.bg_monitor_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Below API 23 the overlay permission is not checked at runtime, so the system-alert type
        // is used; on newer versions without the permission, the toast window type is used
        // instead.
        boolean canOverlay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
        // Full-width, content-high banner; FLAG_NOT_FOCUSABLE leaves key input with the window
        // underneath, while the banner still takes touches on its own area.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                canOverlay ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                        : WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        // The fields are set only after addView succeeds, so a failed add leaves them null.
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(root, params);
            monitorView = root;
            monitorParams = params;
        } catch (Exception e) {
            Log.w("MonitorHelper", "cannot add overlay: " + e);
        }
    }
}
