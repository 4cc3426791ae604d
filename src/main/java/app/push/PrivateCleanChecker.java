/*
 * Checks the clipboard and, when its first item turns into non-empty text, posts a privacy-clean
 * push through the base class's sendPush. The push is built from string and drawable resources
 * plus the config rule that matches getPushName.
 */
package app.push;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.melnovio.skjin.MyApp;
import com.melnovio.skjin.R;

/**
 * Posts PrivateCleanPush when the clipboard holds text (a privacy trace).
 */
public class PrivateCleanChecker extends AbstractPushChecker {
    @Override
    public String getPushName() {
        return "PUSH_PRIVATE_CLEAN";
    }

    @Override
    public void check() {
        // canCheck from the base class decides first; the clipboard is read only when it allows.
        if (!canCheck()) {
            return;
        }
        Context context = MyApp.getContext();
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        // A missing clipboard service, no clip, no items, or text that coerces to empty all end
        // without a push; only item 0 is looked at.
        if (clip == null || clip.getItemCount() == 0
                || TextUtils.isEmpty(clip.getItemAt(0).coerceToText(context))) {
            return;
        }
        Resources res = context.getResources();
        // 103 is the notification id, so a new post replaces the previous one of this push.
        sendPush(new PrivateCleanPush(res.getString(R.string.push_private_title),
                res.getString(R.string.push_private_desc), res.getString(R.string.push_private_button),
                BitmapUtil.fromResource(context, R.drawable.push_private), 103,
                PushConfigManager.rule(context, getPushName())));
    }
}
