/*
 * Handles taps on the styles screen. While the scroll pane is panning it does nothing and returns
 * true; otherwise it returns false after acting. Type 0 applies background value at once, type 1
 * opens the purchase screen with that background selected, and any other type starts a trial game.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

public final class StylesCallable implements Callable {

    public final ScreenStylesAbstract screen;
    public final int value;
    public final int type;

    public StylesCallable(ScreenStylesAbstract screen, int value, int type) {
        this.type = type;
        this.screen = screen;
        this.value = value;
    }

    @Override
    public Object call() {
        if (type == 0) {
            if (screen.scrollPane.isPanning()) {
                return true;
            } else {
                screen.selectBackground(value);
                screen.singleton.getAssets().changeBackgroundStyle(value);
                return false;
            }
        } else if (type == 1) {
            if (screen.scrollPane.isPanning()) {
                return true;
            } else {
                ScreenPurchaseAbstract.selectedBackground = value;
                screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);
                return false;
            }
        } else {
            if (screen.scrollPane.isPanning()) {
                return true;
            } else {
                // tryGame takes a set first and a background second, with -1 for the one not
                // chosen; StylesPurchaseCallable passes a set the same way.
                screen.tryGame(-1, value);
                return false;
            }
        }
    }
}
