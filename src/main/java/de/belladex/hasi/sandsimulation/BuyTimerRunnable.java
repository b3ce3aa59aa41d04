/*
 * Runs one step of the trial countdown by calling the screen's updateBuyTimer each time.
 */
package de.belladex.hasi.sandsimulation;

/**
 * One ten-second step of the trial countdown.
 */
public final class BuyTimerRunnable implements Runnable {
    public final ScreenSandPaintingAbstract screen;
    public final int type;

    public BuyTimerRunnable(ScreenSandPaintingAbstract screen, int type) {
        this.screen = screen;
        this.type = type;
    }

    @Override
    public void run() {
        screen.updateBuyTimer();
    }
}
