/*
 * Confirmation dialog asking whether to stop a running scan. Both buttons dismiss it, then the
 * stop button calls cancel() and any other click calls onContinue() on the registered callback.
 * Callers build it, chain setClickInterface and show it; without a callback a click only closes
 * the dialog.
 */
package com.melnovio.skjin.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.melnovio.skjin.R;

/**
 * "Stop the scan?" confirmation: stop reaches cancel(), continue reaches onContinue().
 */
public class InterruptDialog extends Dialog implements View.OnClickListener {

    public interface InterruptClickInterface {
        void cancel();

        void onContinue();
    }

    private InterruptClickInterface clickInterface;

    public InterruptDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, since Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_interrupt);
        findViewById(R.id.btn_interrupt_stop).setOnClickListener(this);
        findViewById(R.id.btn_interrupt_continue).setOnClickListener(this);
    }

    public InterruptDialog setClickInterface(InterruptClickInterface clickInterface) {
        this.clickInterface = clickInterface;
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (clickInterface == null) {
            return;
        }
        // Any view other than the stop button counts as continue.
        if (v.getId() == R.id.btn_interrupt_stop) {
            clickInterface.cancel();
        } else {
            clickInterface.onContinue();
        }
    }
}
