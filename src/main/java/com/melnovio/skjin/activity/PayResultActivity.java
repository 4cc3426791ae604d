/*
 * Shows the pay-protection state and leaves through finishGoBack, both from the done button and
 * from back.
 */
package com.melnovio.skjin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.skjin.R;

import app.push.PersistNotifyHelper;

/**
 * Pay-protection result: on when usage access is granted, off when it is missing, and a notice
 * when the device has no usage access. Leaving goes back by the launch source (ProcessTypeSource).
 */
public class PayResultActivity extends BaseScanActivity {
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDesc;

    @Override
    protected boolean isHaveToolbar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        mIcon = (ImageView) findViewById(R.id.pay_state_icon);
        mTitle = (TextView) findViewById(R.id.pay_state_title);
        mDesc = (TextView) findViewById(R.id.pay_state_desc);
        findViewById(R.id.pay_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishGoBack();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed in onResume so that returning after granting usage access in settings shows
        // the new state.
        boolean supported = PersistNotifyHelper.isUsageAccessSupported(this);
        // Unsupported counts as off, so the icon and title show off and only the description
        // differs.
        boolean on = supported && PersistNotifyHelper.hasUsagePermission(this);
        mIcon.setImageResource(on ? R.drawable.pay_state_on : R.drawable.pay_state_off);
        mTitle.setText(on ? R.string.pay_result_on : R.string.pay_result_off);
        mDesc.setText(!supported ? R.string.pay_result_unsupported
                : on ? R.string.pay_result_on_desc : R.string.pay_result_off_desc);
    }

    @Override
    public void onBackPressed() {
        // Back goes through finishGoBack too, in place of the default back behaviour.
        finishGoBack();
    }
}
