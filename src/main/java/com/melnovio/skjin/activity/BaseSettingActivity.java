/*
 * Base for settings screens that build their rows from a list of AppEntity.AppSetItem. onCreate
 * sets a container layout, then calls initHeadView, initContentView and initData in that order;
 * initData asks the subclass for items through getSetItem, inflates each into the container
 * through addAppSetItem and hands the new row to setItemAction to wire its behaviour. refreshView
 * clears the container and repeats the content and data steps, rebuilding every row. The row
 * layout is picked by item type, and message text gets another size when PersistNotifyHelper
 * reports the language as "el".
 */
package com.melnovio.skjin.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.skjin.Iface.SettingInterface;
import com.melnovio.skjin.R;
import com.melnovio.skjin.entity.AppEntity;

import java.util.List;

import app.push.PersistNotifyHelper;

public abstract class BaseSettingActivity extends ThemableActivity implements SettingInterface {
    protected Activity mActivity;
    protected Context mContext;
    protected List<AppEntity.AppSetItem> mData = null;
    protected static final int API = android.os.Build.VERSION.SDK_INT;
    
    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seting_general_container);

        mContext = this;
        mActivity = this;
        initHeadView();
        initContentView();
        initData();
    }

    @Override
    public void initHeadView() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(getSettingName());
        setSupportActionBar(toolbar);
        // Valid only after setSupportActionBar on the line above.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    /**
     * Toolbar title, read by initHeadView during onCreate.
     */
    public abstract String getSettingName();

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Rows are removed first because initData appends and would otherwise duplicate them;
     * initContentView must tolerate running again.
     */
    public void refreshView() {
        LinearLayout content = (LinearLayout) findViewById(R.id.container);
        content.removeAllViews();
        initContentView();
        initData();

    }

    @Override
    public abstract List<AppEntity.AppSetItem> getSetItem();

    /**
     * Runs before initData, on create and on each refresh.
     */
    @Override
    public abstract void initContentView();

    /**
     * Builds one row, appends it to the container and returns it. A negative mIconId, mMessage or
     * mTitleId hides that view, so negative means none. Only TOGGLE, TOGGLECHECK, MORE and MIDTEXT
     * produce a row; the code after the switch needs a non-null row, and every row layout must
     * contain a gap_line view.
     */
    private LinearLayout addAppSetItem(AppEntity.AppSetItem eachItem) {
        LinearLayout contentView = (LinearLayout) findViewById(R.id.container);
        contentView.setVerticalScrollBarEnabled(false);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout gapLine = null;
        switch (eachItem.mGapType) {
        case GAPLINE:
            gapLine = (LinearLayout) inflater.inflate(R.layout.div_gap_line, null);
            break;

        case GPAGROUP:
            gapLine = (LinearLayout) inflater.inflate(R.layout.div_gap_group, null);
            break;
        case NONE:
            gapLine = (LinearLayout) inflater.inflate(R.layout.div_gap_none, null);
            break;
        default:
            break;
        }
        LinearLayout itemlayout = null;
        switch (eachItem.mType) {
        case TOGGLE:
            // Inflated with no parent, so the root's layout_ attributes are dropped and addView
            // applies default params.
            itemlayout = (LinearLayout) inflater.inflate(R.layout.setting_toggle_item, null);
            itemlayout.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.item_bg_selector);
            ((TextView) itemlayout.findViewById(R.id.content_title)).setText(eachItem.mTitleId);
            if (eachItem.mIconId < 0) {
                itemlayout.findViewById(R.id.content_img).setVisibility(View.GONE);
            } else {
                itemlayout.findViewById(R.id.content_img).setVisibility(View.VISIBLE);
                ((ImageView) itemlayout.findViewById(R.id.content_img)).setImageResource(eachItem.mIconId);
            }
            TextView message = (TextView) itemlayout.findViewById(R.id.content_message);
            if (eachItem.mMessage < 0) {
                message.setVisibility(View.GONE);
            } else {
                message.setText(eachItem.mMessage);
            }
            // Smaller or larger message text, taken from a dimension, only for the "el" language.
            if ("el".equals(PersistNotifyHelper.getLanguage(mContext))) {
                message.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_item_message_el_language));
            }
            break;
        case TOGGLECHECK:
            itemlayout = (LinearLayout) inflater.inflate(R.layout.setting_toggle_check_item, null);

            itemlayout.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.item_bg_selector);

            TextView checkmessage = (TextView) itemlayout.findViewById(R.id.content_message);

            if (eachItem.mMessage < 0) {
                checkmessage.setVisibility(View.GONE);
            } else {
                checkmessage.setText(eachItem.mMessage);
            }

            if (eachItem.mIconId < 0) {
                itemlayout.findViewById(R.id.content_img).setVisibility(View.GONE);
            } else {
                itemlayout.findViewById(R.id.content_img).setVisibility(View.VISIBLE);
                ((ImageView) itemlayout.findViewById(R.id.content_img)).setImageResource(eachItem.mIconId);
            }
            if ("el".equals(PersistNotifyHelper.getLanguage(mContext))) {
                checkmessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_item_message_el_language));
            }

            break;

        case MORE:
            itemlayout = (LinearLayout) inflater.inflate(R.layout.setting_more_item, null);

            itemlayout.findViewById(R.id.layout_item).setBackgroundResource(R.drawable.item_bg_selector);
            if (eachItem.mIconId < 0) {
                itemlayout.findViewById(R.id.content_img).setVisibility(View.GONE);
            } else {
                itemlayout.findViewById(R.id.content_img).setVisibility(View.VISIBLE);
                ((ImageView) itemlayout.findViewById(R.id.content_img)).setImageResource(eachItem.mIconId);
            }
            TextView morecontent = (TextView) itemlayout.findViewById(R.id.content_message);
            if (eachItem.mMessage < 0) {
                morecontent.setVisibility(View.GONE);
            } else {
                morecontent.setText(eachItem.mMessage);
            }
            // An empty description makes the detail text and arrow INVISIBLE, not GONE, so the row
            // keeps its width.
            if (TextUtils.isEmpty(eachItem.mDesc)) {
                itemlayout.findViewById(R.id.content_detail).setVisibility(View.INVISIBLE);
                itemlayout.findViewById(R.id.action_img).setVisibility(View.INVISIBLE);
            } else {
                itemlayout.findViewById(R.id.action_img).setVisibility(View.VISIBLE);
                itemlayout.findViewById(R.id.content_detail).setVisibility(View.VISIBLE);
                ((TextView) itemlayout.findViewById(R.id.content_detail)).setText(eachItem.mDesc);
            }
            if ("el".equals(PersistNotifyHelper.getLanguage(mContext))) {
                morecontent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.setting_item_message_el_language));
            }

            break;

        // MIDTEXT only inflates its layout; falling into default adds nothing.
        case MIDTEXT:
            itemlayout = (LinearLayout) inflater.inflate(R.layout.setting_mid_text_item, null);

        default:
            break;
        }
        // Added before the title is applied; a TOGGLE title set above is set again here.
        contentView.addView(itemlayout);

        if (eachItem.mTitleId < 0) {
            itemlayout.findViewById(R.id.content_title).setVisibility(View.GONE);
        } else {
            itemlayout.findViewById(R.id.content_title).setVisibility(View.VISIBLE);
            ((TextView) itemlayout.findViewById(R.id.content_title)).setText(eachItem.mTitleId);
        }
        
        // Disabled items lose their separator line inside the row.
        if(!eachItem.mEnable){
            itemlayout.findViewById(R.id.gap_line).setVisibility(View.GONE);
        }
        return itemlayout;
    }

    /**
     * A null list builds no rows; otherwise rows appear in list order, each wired straight after
     * it is added.
     */
    public void initData() {
        mData = getSetItem();
        if (mData == null) {
            return;
        }
        for (AppEntity.AppSetItem eachItem : mData) {
            LinearLayout itemLayout = addAppSetItem(eachItem);
            setItemAction(itemLayout, eachItem);
        }
    }

    /**
     * Called once per item with the row just added for it.
     */
    @Override
    public abstract void setItemAction(LinearLayout itemLayout, AppEntity.AppSetItem data);

    /**
     * Any menu item, the home-as-up arrow included, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onThemeSettings() {
        super.onThemeSettings();
    }
}
