/*
 * Holds one ConfigTask per config type with its default refresh interval and runs a requested type
 * only when it is due. Being due compares the current time with the last successful run, stored in
 * PrefStore under TASK_LAST_RUN_ plus the task name. A failed run stores nothing, so the next call
 * retries at once.
 */
package com.melnovio.skjin.task;

import android.content.Context;
import android.util.Log;

import com.melnovio.skjin.constant.Constant;
import com.melnovio.skjin.entity.AppEntity;

import java.util.HashMap;
import java.util.Map;

import app.push.PrefStore;

/**
 * Runs a TaskEvent when its interval has passed since its last successful run.
 */
public class TaskManager {
    private static final long HOUR = 60L * 60L * 1000L;
    /**
     * Keyed by task type, so a second add for the same type replaces the first.
     */
    private final Map<AppEntity.TaskType, TaskEvent> tasks = new HashMap<AppEntity.TaskType, TaskEvent>();

    public TaskManager() {
        add(new ConfigTask(AppEntity.TaskType.APP_CONFIG,
                Constant.TimerIntervalPrefKey.APP_CONFIG_INTERVAL, 6 * HOUR));
        add(new ConfigTask(AppEntity.TaskType.APP_CONF_FILE,
                Constant.TimerIntervalPrefKey.APP_CONF_FILE_INTERVAL, 12 * HOUR));
        add(new ConfigTask(AppEntity.TaskType.UPDATE_CONFIG,
                Constant.TimerIntervalPrefKey.UPDATE_INTERVAL, 12 * HOUR));
        add(new ConfigTask(AppEntity.TaskType.AD_CONFIG,
                Constant.TimerIntervalPrefKey.AD_INTERVAL, 6 * HOUR));
        add(new ConfigTask(AppEntity.TaskType.PUSH_CONFIG, "PUSH_CONFIG_INTERVAL", 6 * HOUR));
    }

    private void add(TaskEvent task) {
        tasks.put(task.getTaskType(), task);
    }

    public static String lastRunKey(TaskEvent task) {
        return "TASK_LAST_RUN_" + task.getTaskName();
    }

    /** Runs on the caller's thread (a worker thread: the tasks use the network). */
    public void runTask(Context context, AppEntity.TaskType type) {
        TaskEvent task = tasks.get(type);
        if (task == null) {
            Log.d("TaskManager", "no task for " + type);
            return;
        }
        long now = System.currentTimeMillis();
        long last = PrefStore.getLong(context, lastRunKey(task), 0L);
        // With last at 0 (never run) any current time is due. A last-run time ahead of the clock
        // fails now >= last, so the task runs rather than waiting. Example: last run at 10:00,
        // 6-hour interval, call at 14:00 gives 4 h < 6 h, so it is skipped.
        if (now >= last && now - last < task.getExcuteInterval()) {
            Log.d("TaskManager", task.getTaskName() + " not due");
            return;
        }
        if (task.excute(context)) {
            // The time recorded is the start of the run, not its end.
            PrefStore.putLong(context, lastRunKey(task), now);
        }
    }
}
