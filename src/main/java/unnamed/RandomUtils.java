/*
 * Shares one Random for the app; nextInt throws IllegalArgumentException when bound is not
 * positive.
 */
package unnamed;

import java.util.Random;

/**
 * 随机数
 */
public final class RandomUtils {
    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /**
     * [0, bound) 内的随机整数
     */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
