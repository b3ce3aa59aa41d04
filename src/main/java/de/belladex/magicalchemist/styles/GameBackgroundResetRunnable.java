/*
 * Runnable that makes the springtime love background launch a random heart, passing false.
 */
package de.belladex.magicalchemist.styles;

public final class GameBackgroundResetRunnable implements Runnable {
    public final int mode;
    public final GameBackgroundSpringtimeLove backgroundSpringtimeLove;

    public GameBackgroundResetRunnable(GameBackgroundSpringtimeLove background, int mode) {
        super();
        this.mode = mode;
        this.backgroundSpringtimeLove = background;
    }

    @Override
    public final void run() {
        // Both branches call launchRandomHeart(false), so every mode value gives the same result.
        switch (mode) {
            case 0: {
                backgroundSpringtimeLove.launchRandomHeart(false);
                break;
            }
            default: {
                backgroundSpringtimeLove.launchRandomHeart(false);
            }
        }
    }
}
