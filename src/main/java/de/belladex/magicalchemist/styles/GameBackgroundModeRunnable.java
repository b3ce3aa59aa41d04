/*
 * Runnable that acts on one heart of the springtime love background, the heart being chosen by
 * index.
 */
package de.belladex.magicalchemist.styles;

public final class GameBackgroundModeRunnable implements Runnable {
    public final int mode;
    public final GameBackgroundSpringtimeLove background;
    public final int index;

    public GameBackgroundModeRunnable(GameBackgroundSpringtimeLove background, int index, int mode) {
        super();
        this.mode = mode;
        this.background = background;
        this.index = index;
    }

    @Override
    public final void run() {
        // Mode 0 shows the heart with 0.5f; any other mode marks that index isReady in
        // heartStates, replacing any earlier state for it.
        switch (mode) {
            case 0: {
                background.showHeart(0.5f, index);
                break;
            }
            default: {
                background.heartStates.put(index, GameBackgroundSpringtimeLove.Modus.isReady);
            }
        }
    }
}
