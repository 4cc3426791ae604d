/*
 * Converts an int to its decimal text through String.valueOf.
 */
package app.push;

public class IntegerUtil {
    public static String toText(int value) {
        return String.valueOf(value);
    }
}
