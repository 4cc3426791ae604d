/*
 * Full-screen layer inflated from view_permission_grant whose close button forwards to the
 * listener's dismiss(). The view never removes itself, so the owner must remove it in that
 * callback.
 */
package com.melnovio.skjin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melnovio.skjin.R;

/**
 * Full-screen translucent guide laid over the system permission page; its close button
 * hands the removal to the listener.
 */
public class PermissonGrantView extends FrameLayout {
    public interface OnPopViewDismssListener {
        void dismiss();
    }

    private OnPopViewDismssListener mListener;

    public PermissonGrantView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_permission_grant, this, true);
        findViewById(R.id.grant_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping close does nothing.
                if (mListener != null) {
                    mListener.dismiss();
                }
            }
        });
    }

    public void setOnPopViewDimissListener(OnPopViewDismssListener listener) {
        mListener = listener;
    }
}
