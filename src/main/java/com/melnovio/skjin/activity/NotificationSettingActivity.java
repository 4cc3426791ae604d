/*
 * Builds a notification settings page of five toggle rows and binds each row's switch to a
 * matching on/off flag in ScanManager. getSetItem supplies the rows, keyed by title string id.
 * setItemAction, given a row layout and its item, finds the cb_action switch, loads the stored
 * state and writes every later change straight back.
 */
package com.melnovio.skjin.activity;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.melnovio.skjin.R;
import com.melnovio.skjin.entity.AppEntity;
import com.melnovio.skjin.mgr.ScanManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingActivity extends BaseSettingActivity {
    /**
     * The object from ScanManager.getInstance() that both reads and writes the five notification
     * flags.
     */
    private ScanManager mScanManger = ScanManager.getInstance();

    @Override
    public String getSettingName() {
        return this.getResources().getString(R.string.setting_notification);
    }

    @Override
    public void initContentView() {
    }

    @Override
    public List<AppEntity.AppSetItem> getSetItem() {
        List<AppEntity.AppSetItem> appSetItems = new ArrayList<>();
        // Every row is a TOGGLE with no gap, a -1 first argument and an empty string; only the
        // last row, battery, passes false as the final argument.
        appSetItems.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE,
                AppEntity.GapType.NONE, R.string.notification_open_suspicious,
                R.string.notification_open_suspicious_message, "", true));

        appSetItems.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE,
                AppEntity.GapType.NONE, R.string.notification_open_records,
                R.string.notification_open_records_message, "", true));

        appSetItems.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE,
                AppEntity.GapType.NONE, R.string.notification_open_clean,
                R.string.notification_open_clean_message, "", true));

        appSetItems.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE,
                AppEntity.GapType.NONE, R.string.notification_open_memory,
                R.string.notification_open_memory_message, "", true));

        appSetItems.add(AppEntity.AppSetItem.formatItem(-1, AppEntity.AppSetItemType.TOGGLE,
                AppEntity.GapType.NONE, R.string.notification_open_battery,
                R.string.notification_open_battery_message, "", false));

        return appSetItems;
    }

    @Override
    public void setItemAction(LinearLayout itemLayout, AppEntity.AppSetItem curItem) {
        SwitchCompat actionSwitch = (SwitchCompat) itemLayout.findViewById(R.id.cb_action);
        // Rows are matched by title string id, so each title must be unique among the items; an
        // item whose title matches no case keeps its switch unbound.
        switch (curItem.mTitleId) {
            case R.string.notification_open_battery:
                // setChecked runs before the listener is attached, so loading the stored state
                // does not write it back; every case below follows this same order.
                actionSwitch.setChecked(mScanManger.isBatteryNotifyOpen());
                actionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mScanManger.setBatteryNotifyOpen(isChecked);
                    }
                });
                break;
            case R.string.notification_open_clean:
                actionSwitch.setChecked(mScanManger.isCleanNotifyOpen());
                actionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mScanManger.setCleanNotifyOpen(isChecked);
                    }
                });
                break;
            case R.string.notification_open_memory:
                actionSwitch.setChecked(mScanManger.isMemoryNotifyOpen());
                actionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mScanManger.setMemoryNotifyOpen(isChecked);
                    }
                });
                break;
            case R.string.notification_open_records:
                actionSwitch.setChecked(mScanManger.isRecordsNotifyOpen());
                actionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mScanManger.setRecordsNotifyOpen(isChecked);
                    }
                });
                break;
            case R.string.notification_open_suspicious:
                actionSwitch.setChecked(mScanManger.isSuspiciousNotifyOpen());
                actionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mScanManger.setSuspiciousNotifyOpen(isChecked);
                    }
                });
                break;
        }
    }
}
