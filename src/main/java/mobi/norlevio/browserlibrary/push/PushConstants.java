/*
 * String keys shared by the broadcast senders and receivers of the push module. Actions and extras
 * carry the app's package prefix so they stay distinct from other apps' broadcasts.
 */
package mobi.norlevio.browserlibrary.push;

/**
 * Keys and actions of the push module.
 */
public class PushConstants {
    /** Tap broadcast of a push (PushReceiver → PushService). */
    public static final String NOTIFICATION_SHOW_ACTION = "com.melnovio.skjin.NOTIFICATION_SHOW_ACTION";
    /** Delete broadcast of a push. */
    public static final String ACTION_DELETE_PUSH = "com.melnovio.skjin.ACTION_DELETE_PUSH";
    /** Extra holding the target intent of a push or a bar button. */
    public static final String PUSH_INTENT_KEY = "PUSH_INTENT_KEY";

    public static final class Extras {
        // Writers use NOTIFY_ID / ACTION, readers PUSH_ID / BACK_ACTION: one key each.
        public static final String NOTIFY_ID = "com.melnovio.skjin.extra.PUSH_ID";
        /**
         * An alias with the identical value, so an extra written under NOTIFY_ID is read back
         * under PUSH_ID.
         */
        public static final String PUSH_ID = NOTIFY_ID;
        public static final String ACTION = "com.melnovio.skjin.extra.PUSH_ACTION";
        /**
         * Aliased the same way: BACK_ACTION reads what was written under ACTION.
         */
        public static final String BACK_ACTION = ACTION;
    }

    public enum TipType {
        TOAST
    }
}
