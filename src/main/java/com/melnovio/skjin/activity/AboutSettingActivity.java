/*
 * About screen showing the app's version name, links to terms and privacy pages, and an update
 * row. onCreate inflates the layout and sets up the toolbar, then initView fills the version text,
 * shows the tip icon when UpgradeConfigManager reports a newer version, and routes all three
 * clicks to onClick. The version row either opens the store page for this package or shows a toast
 * saying there is no update, reading the upgrade state again at click time.
 */
package com.melnovio.skjin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;
import com.melnovio.skjin.constant.Constant;

import app.push.MarketHelper;
import app.push.UpgradeConfigManager;

public class AboutSettingActivity extends ThemableActivity implements View.OnClickListener {
    private TextView mTerms;
    private TextView mPolicy;
    private RelativeLayout mVersion;
    private TextView mVersionCode;
    private ImageView mTips;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_setting);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.about_setting);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the bar set on the line above, so this order must stay.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    private void initView() {
        mTerms = (TextView) findViewById(R.id.tv_terms);
        mPolicy = (TextView) findViewById(R.id.tv_policy);
        mVersion = (RelativeLayout) findViewById(R.id.layout_item);
        mVersionCode = (TextView) findViewById(R.id.content_detail);
        mTips = (ImageView) findViewById(R.id.iv_tips);
        // A failed package lookup only prints the trace; the version text keeps whatever the
        // layout holds.
        try {
            String versionText = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mVersionCode.setText(versionText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (UpgradeConfigManager.get(AboutSettingActivity.this).hasNewVersion()) {
            mTips.setVisibility(View.VISIBLE);
        } else {
            mTips.setVisibility(View.GONE);
        }
        mTerms.setOnClickListener(this);
        mPolicy.setOnClickListener(this);
        mVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_terms:
                // Both text links open TermsAndPrivacyActivity with the page passed in the url
                // extra and a label in the title extra.
                Intent intent = new Intent(AboutSettingActivity.this, TermsAndPrivacyActivity.class);
                intent.putExtra("url", Constant.TermsAndPrivacy.TERMS_OF_SERVICE);
                intent.putExtra("title", getResources().getString(R.string.about_terms));
                startActivity(intent);
                break;
            case R.id.tv_policy:
                Intent intent1 = new Intent(AboutSettingActivity.this, TermsAndPrivacyActivity.class);
                intent1.putExtra("url", Constant.TermsAndPrivacy.PRIVACY_POLICY);
                intent1.putExtra("title", getResources().getString(R.string.about_privacy));
                startActivity(intent1);
                break;
            case R.id.layout_item:
                // Checked again on click, so a change since initView is honoured.
                if (UpgradeConfigManager.get(AboutSettingActivity.this).hasNewVersion()) {
                    MarketHelper.openStore(AboutSettingActivity.this, MyApp.getInstance().getPackageName());
                } else {
                    Toast mToast = Toast.makeText(AboutSettingActivity.this, getResources().getString(R.string.upgrade_no_update), Toast.LENGTH_LONG);
                    // Toast sits at the bottom, raised 30 px.
                    mToast.setGravity(Gravity.BOTTOM, 0, 30);
                    mToast.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the home-as-up arrow included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
