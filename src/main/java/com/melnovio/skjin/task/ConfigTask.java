/*
 * Downloads one named config document over HTTP, keeps it only if it parses as a JSON object,
 * stores it in PrefStore under the task name and notifies listeners chosen by task type.
 * TaskManager calls getExcuteInterval to decide whether the task is due and calls excute on a
 * worker thread. A true result is what records the run, so every failure path returns false and
 * the fetch is retried on the next call. The server base comes from the CONFIG_SERVER_URL
 * preference, falling back to the library default.
 */
package com.melnovio.skjin.task;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonParser;
import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.entity.AppEntity;
import com.melnovio.skjin.service.BackgroudWorkService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.push.PrefStore;
import mobi.norlevio.browserlibrary.LibConstants;
import mobi.norlevio.browserlibrary.push.receiver.PushReceiver;

/**
 * Fetches one config (GET base/NAME), stores the JSON body in PrefStore under NAME (the task
 * type's name) and announces the change.
 */
public class ConfigTask implements TaskEvent {
    private static final String TAG = "ConfigTask";
    /**
     * The type doubles as the config's name: it picks the URL path, the preference key for the
     * body and which notifications follow a store.
     */
    private final AppEntity.TaskType type;
    private final String intervalKey;
    private final long defaultInterval;

    public ConfigTask(AppEntity.TaskType type, String intervalKey, long defaultInterval) {
        this.type = type;
        this.intervalKey = intervalKey;
        this.defaultInterval = defaultInterval;
    }

    /** Milliseconds; a value stored under the interval key overrides the default. */
    @Override
    public long getExcuteInterval() {
        // Read on every call, so a newly stored value takes effect at the next due check without
        // rebuilding the task; for example, storing 3600000 under the key makes the task due
        // hourly.
        return PrefStore.getLong(MyApp.getContext(), intervalKey, defaultInterval);
    }

    @Override
    public AppEntity.TaskType getTaskType() {
        return type;
    }

    @Override
    public String getTaskName() {
        return type.name();
    }

    public static String getServerUrl(Context context) {
        return PrefStore.getString(context, "CONFIG_SERVER_URL",
                LibConstants.ServerUrls.configServerUrl);
    }

    @Override
    public boolean excute(Context context) {
        // With a base B and type AD_CONFIG the request goes to B/AD_CONFIG; a null download
        // (non-200 code or I/O error) leaves the previously stored config unchanged.
        byte[] data = download(getServerUrl(context) + "/" + getTaskName());
        if (data == null) {
            return false;
        }
        String body;
        try {
            body = new String(data, "UTF-8");
            // Only a top-level object is accepted; an array, a bare value or malformed text is
            // logged and returns false, so the old body stays stored.
            if (!JsonParser.parseString(body).isJsonObject()) {
                throw new IllegalArgumentException("not a JSON object");
            }
        } catch (Exception e) {
            Log.w(TAG, getTaskName() + ": bad body: " + e);
            return false;
        }
        // Stored before any broadcast, so receivers that read PrefStore already see the new body.
        PrefStore.put(context, getTaskName(), body);
        // UPDATE_CONFIG and AD_CONFIG are stored with no notification at all.
        switch (type) {
            case APP_CONFIG:
                sendToPushReceiver(context, "com.melnovio.skjin.APP_CONFIG_CHANGE");
                BackgroudWorkService.sendBroadcastNotify(context,
                        BackgroudWorkService.BroadCastNotfyType.APP_CONFIG_CHANGE);
                break;
            case APP_CONF_FILE:
                BackgroudWorkService.sendBroadcastNotify(context,
                        BackgroudWorkService.BroadCastNotfyType.APP_CONF_FILE_CONFIG_CHANGE);
                break;
            case PUSH_CONFIG:
                // Reload first, then let the receiver compare the new push-config version.
                sendToPushReceiver(context, "com.melnovio.skjin.APP_PUSH_CONFIG_CHANGE");
                sendToPushReceiver(context, "com.melnovio.skjin.APP_CONFIG_CHANGE");
                break;
            default:
                break;
        }
        return true;
    }

    private static void sendToPushReceiver(Context context, String action) {
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /** GET the url; the body, or null on any failure (logged). */
    public static byte[] download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Together these bound a worker thread to about 10 s for connecting and 15 s for each
            // blocking read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, url + ": HTTP " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which stops the copy; the whole body is buffered
            // in memory before it is returned.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            Log.w(TAG, url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early return for a non-200 code and any
                // exception.
                conn.disconnect();
            }
        }
    }
}
