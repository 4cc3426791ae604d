/*
 * Holds one shared Random for draws that are compared against percentage rates.
 */
package mobi.melvono.adlibrary.internal.utils;

import java.util.Random;

/**
 * Small helpers of the ad library.
 */
public class AdUtils {
    private static final Random RANDOM = new Random();

    /** A random number from 1 to 100, compared with a percentage rate. */
    public static int getRandomNumber() {
        // nextInt(100) gives 0..99, so the result is 1..100. A draw n satisfies n <= rate with
        // probability rate/100: rate 0 never matches and rate 100 always does.
        return RANDOM.nextInt(100) + 1;
    }
}
