/*
 * Builds a white horizontal card in code: a weighted action text and a bold dismiss text, both
 * tinted from a security level. Taps on either child go to one IPromptCallBack. The constructor
 * starts the card at the RISK colour, and setSecurityLevel recolours both texts later. The
 * callback may be set at any time; taps made before it is set are dropped.
 */
package com.melnovio.skjin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.skjin.R;
import com.melnovio.skjin.entity.info.VirusEntity;

/**
 * Prompt card: an action text and a dismiss button, tinted by the security level.
 */
public class PromptLayout extends LinearLayout implements View.OnClickListener {

    /**
     * onActionClick fires for the action text and onButtonClick for the dismiss text.
     */
    public interface IPromptCallBack {
        void onActionClick();

        void onButtonClick();
    }

    private IPromptCallBack callBack;
    private final TextView actionText;
    private final TextView button;

    public PromptLayout(Context context) {
        this(context, null);
    }

    public PromptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 12 dp in pixels, e.g. density 2.0 gives 24 px on every side. The button's vertical
        // padding is half of that, 12 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        actionText = new TextView(context);
        actionText.setText(R.string.prompt_action);
        actionText.setTextSize(15);
        actionText.setOnClickListener(this);
        // Width 0 with weight 1 gives the action text all the width that the wrap-sized button
        // leaves.
        addView(actionText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        button = new TextView(context);
        button.setText(R.string.prompt_button);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setPadding(pad, pad / 2, 0, pad / 2);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSecurityLevel(VirusEntity.SecurityLevel.RISK);
    }

    public void setIPromptCallBack(IPromptCallBack callBack) {
        this.callBack = callBack;
    }

    public void setSecurityLevel(VirusEntity.SecurityLevel level) {
        // DANGER maps to red and RISK to yellow. Any other level, null included, falls through to
        // blue.
        int colorRes = level == VirusEntity.SecurityLevel.DANGER ? R.color.red_main
                : level == VirusEntity.SecurityLevel.RISK ? R.color.yellow_main : R.color.blue_main;
        int color = getResources().getColor(colorRes);
        actionText.setTextColor(color);
        button.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if (callBack == null) {
            return;
        }
        // Only the two children carry this listener, so any view other than actionText is the
        // button.
        if (v == actionText) {
            callBack.onActionClick();
        } else {
            callBack.onButtonClick();
        }
    }
}
