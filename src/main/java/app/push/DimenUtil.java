/*
 * Converts dp and sp to whole pixels using the display metrics, rounded to the nearest pixel. For
 * example, 16 dp at density 2.0 gives 32 px, and sp also follows the user's font scale.
 */
package app.push;

import android.content.Context;
import android.util.TypedValue;

public class DimenUtil {
    public static int dp2px(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
