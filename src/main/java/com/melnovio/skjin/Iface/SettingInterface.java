/*
 * Contract BaseSettingActivity implements: build header and content views, supply the setting
 * items, and bind an action to each item's row.
 */
package com.melnovio.skjin.Iface;

import android.widget.LinearLayout;

import com.melnovio.skjin.entity.AppEntity;

import java.util.List;

public interface SettingInterface {

    void initHeadView();

    void initContentView();

    List<AppEntity.AppSetItem> getSetItem();

    void setItemAction(LinearLayout itemLayout, AppEntity.AppSetItem data);
}
