/*
 * A title-less dialog with a confirm and a cancel view. A tap on either one closes the dialog
 * first and then reports to the optional OnBtnClickListener.
 */
package com.melnovio.skjin.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.melnovio.skjin.R;

/**
 * Asks the user to grant usage access for pay protection.
 */
public class UsagePayDialog extends Dialog implements View.OnClickListener {
    public interface OnBtnClickListener {
        void onConfirm();

        void onCancel();
    }

    private OnBtnClickListener mListener;

    public UsagePayDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_usage_pay);
        findViewById(R.id.usage_pay_confirm).setOnClickListener(this);
        findViewById(R.id.usage_pay_cancel).setOnClickListener(this);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dismiss comes before the null check, so either tap closes the dialog even when no
        // listener is set.
        dismiss();
        if (mListener == null) {
            return;
        }
        // Only confirm and cancel carry this listener, so any other id is treated as cancel.
        if (v.getId() == R.id.usage_pay_confirm) {
            mListener.onConfirm();
        } else {
            mListener.onCancel();
        }
    }
}
