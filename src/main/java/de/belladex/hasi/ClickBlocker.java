/*
 * A static tap debounce shared by every caller. block() opens a window of BLOCK_MILLIS, and test()
 * reports whether that window has passed.
 */
package de.belladex.hasi;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * Lets one tap through and blocks the taps that follow within BLOCK_MILLIS.
 */
public final class ClickBlocker {

    public static final long BLOCK_MILLIS = 300;
    public static boolean useFilter = true;
    private static long blockedUntil;

    public static boolean test(Object listener) {
        // Before any call to block, blockedUntil is 0, so every tap passes. Example: block at 1000
        // ms rejects taps until 1300 ms, and a tap at 1300 passes.
        return TimeUtils.millis() >= blockedUntil;
    }

    public static void block() {
        blockedUntil = TimeUtils.millis() + BLOCK_MILLIS;
    }
}
