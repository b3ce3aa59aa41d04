/*
 * Runs after the help box has been answered with an example choice: it loads the picture, closes
 * the box, restores the simulation speed and may show the buy offer.
 */
package de.belladex.hasi.sandsimulation;

import de.belladex.hasi.MessageGroup;

/**
 * Loads the example picture the help box was answered with ("SANDHELP_LOAD1" or "SANDHELP_LOAD2"),
 * then hides the wait message and lets the painting run again.
 */
public final class LoadPaintingRunnable implements Runnable {
    public final ScreenSandPaintingAbstract screen;
    public final String message;
    public final MessageGroup messageGroup;
    public final int type;

    public LoadPaintingRunnable(ScreenSandPaintingAbstract screen, String message, MessageGroup messageGroup, int type) {
        this.screen = screen;
        this.message = message;
        this.messageGroup = messageGroup;
        this.type = type;
    }

    @Override
    public void run() {
        // Every message other than "SANDHELP_LOAD2" loads example 1.
        screen.painting.tools.loadExample(message.equals("SANDHELP_LOAD2") ? 2 : 1);
        messageGroup.hide();
        // Speed value 2 lets the simulation run again after the wait.
        screen.speedSlider.slider.setValue(2);
        // the help box is answered: the buy offer follows as after "SANDHELP_OK"
        if (screen.pendingBuy == -1) {
            screen.showBuyMessage();
        }
    }
}
