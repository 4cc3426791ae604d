/*
 * Shows the app-lock layout as a dialog and reports the user's choice to an OnOpenListener. The
 * lock-now button maps to onOpen, while the cancel view and the Back key map to onCancel.
 */
package com.melnovio.skjin.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.melnovio.skjin.R;

/**
 * Both buttons call the listener (given to the constructor) before dismissing.
 */
public class AppLockDialog extends Dialog {
	private OnOpenListener listener;

	/**
	 * The listener is used by every exit path, so it is needed before the dialog is shown.
	 */
	public AppLockDialog(Context context, OnOpenListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_applock);
		bindButtons();
		// Outside touches do not close the dialog, so every exit goes through the listener.
		setCanceledOnTouchOutside(false);
	}

	private void bindButtons() {
		Button btnOpen = (Button) findViewById(R.id.btn_lock_now);
		btnOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onOpen();
				dismiss();
			}
		});

		View cancel = findViewById(R.id.rl_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCancel();
				dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls onCancel and dismisses the dialog, and the key event is then still passed to
		// the Dialog's own handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			listener.onCancel();
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	public interface OnOpenListener {
		void onOpen();

		void onCancel();

	}

}
