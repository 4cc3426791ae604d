/*
 * Builds the rating dialog from its layout and sends both buttons to one click handler. show()
 * records a count and a timestamp in PrefStore before displaying, and a click on rate stores
 * IS_ALREADY_SCORE before opening the store.
 */
package app.push;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melnovio.skjin.R;
import com.melnovio.skjin.constant.Constant;

/**
 * Asks for a store rating after a scan that handled questionNum problems. Rating opens the
 * store and marks the app as scored; every showing is counted for LockerChecker.
 */
public class ScoreDialog extends Dialog implements View.OnClickListener {
    private final TextView mMessage;

    public ScoreDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_score);
        mMessage = (TextView) findViewById(R.id.score_message);
        findViewById(R.id.score_rate).setOnClickListener(this);
        findViewById(R.id.score_later).setOnClickListener(this);
        // Fills the message with 0 so the text is set even when setQuestionNum is never called.
        setQuestionNum(0);
    }

    public void setQuestionNum(int questionNum) {
        mMessage.setText(getContext().getString(R.string.score_message, questionNum));
    }

    @Override
    public void show() {
        Context ctx = getContext();
        // Increments SCORE_VALID_TIMES by one, with a missing count read as 0, and stamps
        // SCORE_TIME on every call.
        PrefStore.putInt(ctx, Constant.Pref.SCORE_VALID_TIMES,
                PrefStore.getInt(ctx, Constant.Pref.SCORE_VALID_TIMES, 0) + 1);
        PrefStore.putLong(ctx, Constant.Pref.SCORE_TIME, System.currentTimeMillis());
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.score_rate) {
            PrefStore.putBoolean(getContext(), Constant.Pref.IS_ALREADY_SCORE, true);
            MarketHelper.openStore(getContext(), getContext().getPackageName());
        }
        // Both buttons close the dialog; only rate changes stored state.
        dismiss();
    }
}
