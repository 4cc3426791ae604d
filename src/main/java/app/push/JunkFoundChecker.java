/*
 * Checks the stored junk size and, when it is above zero, builds a JunkFoundPush with the size in
 * its title and hands it to sendPush under notification id 104, with the rule configured for
 * PUSH_JUNK_FOND.
 */
package app.push;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Formatter;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;

/**
 * Posts JunkFoundPush when there are junk files on storage.
 */
public class JunkFoundChecker extends AbstractPushChecker {
    @Override
    public String getPushName() {
        return "PUSH_JUNK_FOND";
    }

    @Override
    public void check() {
        if (!canCheck()) {
            return;
        }
        Context context = MyApp.getContext();
        long size = CleanState.getInstance().getJunkSize(context);
        // Zero or a negative size means there is nothing to report, so no push is built.
        if (size <= 0) {
            return;
        }
        Resources res = context.getResources();
        sendPush(new JunkFoundPush(res.getString(R.string.push_junk_title,
                Formatter.formatShortFileSize(context, size)),
                res.getString(R.string.push_junk_desc), res.getString(R.string.push_junk_button),
                BitmapUtil.fromResource(context, R.drawable.push_junk), 104,
                PushConfigManager.rule(context, getPushName())));
    }
}
