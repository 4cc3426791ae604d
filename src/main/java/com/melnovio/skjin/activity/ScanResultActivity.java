/*
 * Lists the findings ScanManager holds from the last scan and lets each one be ignored. refresh()
 * rebuilds the rows from ScanManager's getters and sets the summary and header colour from the
 * stored level and problem count. Each row's Ignore button tells ScanManager to drop that finding,
 * posts HandleDatas so other listeners can reload, and refreshes. Leaving the screen posts
 * ProcessFinishedChangeBackground from onDestroy.
 */
package com.melnovio.skjin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnovio.skjin.R;
import com.melnovio.skjin.entity.info.AppInfo;
import com.melnovio.skjin.entity.info.VirusEntity;
import com.melnovio.skjin.event.ScanResultEvent;
import com.melnovio.skjin.mgr.ScanManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.push.EventManager;

/**
 * Findings of the last security scan; each can be ignored, which updates the stored result.
 */
public class ScanResultActivity extends BaseScanActivity {
    /**
     * Rebuilt in place by refresh() and read by the adapter by position; each rebuild ends with
     * notifyDataSetChanged.
     */
    private final List<Row> rows = new ArrayList<Row>();
    private BaseAdapter adapter;

    /** One finding: its ScanManager item kind and key. */
    private static class Row {
        /**
         * item is one of the ScanManager ITEM_ kinds, and key is the entry to drop. For viruses it
         * is the MD5 key, for danger files the path, and for risks the package name. It is null
         * for clipboard, browser, search and junk, whose ignore clears the whole kind.
         */
        final int item;
        final String key;
        final String title;
        final String desc;

        Row(int item, String key, String title, String desc) {
            this.item = item;
            this.key = key;
            this.title = title;
            this.desc = desc;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        findViewById(R.id.btn_result_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGoBack();
            }
        });
        // The adapter must exist before the first refresh(), because refresh ends with
        // adapter.notifyDataSetChanged().
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_scan_result, parent, false);
                final Row row = rows.get(position);
                ((TextView) view.findViewById(R.id.tv_item_title)).setText(row.title);
                ((TextView) view.findViewById(R.id.tv_item_desc)).setText(row.desc);
                // The listener is set on every bind, so a recycled view always ignores the row it
                // now shows rather than the one it was first built for.
                view.findViewById(R.id.btn_item_ignore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScanManager.getInstance().ignore(row.item, row.key);
                        EventManager.getInstance().post(new ScanResultEvent.HandleDatas());
                        refresh();
                    }
                });
                return view;
            }
        };
        ((ListView) findViewById(R.id.lv_result)).setAdapter(adapter);
        refresh();
    }

    @Override
    public void onBackPressed() {
        finishGoBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether the screen was left through Done or Back.
        EventManager.getInstance().post(new ScanResultEvent.ProcessFinishedChangeBackground());
    }

    private void refresh() {
        ScanManager sm = ScanManager.getInstance();
        rows.clear();
        for (Map.Entry<String, AppInfo> e : sm.getVirusResultMap().entrySet()) {
            rows.add(new Row(ScanManager.ITEM_VIRUS, e.getKey(), e.getValue().getAppName(),
                    getString(R.string.scan_item_virus, e.getValue().getPackageName())));
        }
        // Iterates a copy of the path list, while the virus and risk maps are read directly from
        // ScanManager.
        for (String path : sm.getExtraDangerFiles()) {
            rows.add(new Row(ScanManager.ITEM_DANGER_FILE, path, new File(path).getName(),
                    getString(R.string.scan_item_danger_file, path)));
        }
        for (Map.Entry<String, AppInfo> e : sm.getRiskResultMap().entrySet()) {
            List<String> names = new ArrayList<String>();
            for (String perm : e.getValue().getRiskPermissions()) {
                // Keeps the part after the last dot, so "android.permission.READ_SMS" becomes
                // "READ_SMS". A name without a dot stays whole, because lastIndexOf gives -1 and
                // substring(0) is the whole string.
                names.add(perm.substring(perm.lastIndexOf('.') + 1));
            }
            rows.add(new Row(ScanManager.ITEM_RISK, e.getKey(), e.getValue().getAppName(),
                    getString(R.string.scan_item_risk, TextUtils.join(", ", names))));
        }
        // The aggregate kinds get one row each, only when they have something to show, with a null
        // key.
        if (sm.getClipboardCount() > 0) {
            rows.add(new Row(ScanManager.ITEM_CLIPBOARD, null, getString(R.string.scan_item_clipboard),
                    getString(R.string.scan_item_records, sm.getClipboardCount())));
        }
        if (sm.getBrowserHistoryList().size() > 0) {
            rows.add(new Row(ScanManager.ITEM_BROWSER, null, getString(R.string.scan_item_browser),
                    getString(R.string.scan_item_records, sm.getBrowserHistoryList().size())));
        }
        if (sm.getSearchHistoryList().size() > 0) {
            rows.add(new Row(ScanManager.ITEM_SEARCH, null, getString(R.string.scan_item_search),
                    getString(R.string.scan_item_records, sm.getSearchHistoryList().size())));
        }
        if (sm.getGarbageSize() > 0) {
            rows.add(new Row(ScanManager.ITEM_JUNK, null, getString(R.string.scan_item_junk),
                    getString(R.string.scan_item_junk_desc, sm.getJunkCount(),
                            Formatter.formatFileSize(this, sm.getGarbageSize()))));
        }
        adapter.notifyDataSetChanged();

        String level = sm.getSecurityLevel();
        int count = sm.getLastProblemCount();
        String summary;
        int color;
        // The stored level is the enum constant's name, so DANGER + "" matches it. DANGER and RISK
        // show the stored problem count; OPTIMIZABLE shows none.
        if (level.equals(VirusEntity.SecurityLevel.DANGER + "")) {
            summary = getString(R.string.scan_result_danger, count);
            color = R.color.red_main;
        } else if (level.equals(VirusEntity.SecurityLevel.RISK + "")) {
            summary = getString(R.string.scan_result_risk, count);
            color = R.color.yellow_main;
        } else if (level.equals(VirusEntity.SecurityLevel.OPTIMIZABLE + "")) {
            summary = getString(R.string.scan_result_optimizable);
            color = R.color.blue_main;
        } else {
            summary = getString(rows.isEmpty() ? R.string.scan_result_empty : R.string.scan_result_safe);
            color = R.color.blue_main;
        }
        ((TextView) findViewById(R.id.tv_result_summary)).setText(summary);
        findViewById(R.id.tv_result_title).setBackgroundResource(color);
        // statusBarView is null when no strip was made, so the strip takes the header's colour
        // only when present.
        if (statusBarView != null) {
            statusBarView.setBackgroundResource(color);
        }
    }
}
