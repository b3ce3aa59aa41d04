/*
 * Handles a style-set tap on the styles screen. Type 0 selects the set and opens the purchase
 * screen, and any other type starts a trial game with it. Both return true without acting while
 * the scroll pane is panning.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

public final class StylesPurchaseCallable implements Callable {

    public final ScreenStylesAbstract screen;
    public final DataSet set;
    public final int type;

    public StylesPurchaseCallable(ScreenStylesAbstract screen, DataSet set, int type) {
        this.type = type;
        this.screen = screen;
        this.set = set;
    }

    @Override
    public Object call() {
        if (type == 0) {
            if (screen.scrollPane.isPanning()) {
                return true;
            } else {
                // The assignment stores the set's priority in the purchase screen and passes the
                // same value to selectSet.
                screen.selectSet(ScreenPurchaseAbstract.selectedSet = set.priority);
                screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
                return false;
            }
        } else {
            if (screen.scrollPane.isPanning()) {
                return true;
            } else {
                screen.tryGame(set.priority, -1);
                return false;
            }
        }
    }
}
