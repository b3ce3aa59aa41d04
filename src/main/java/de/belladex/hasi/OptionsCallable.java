/*
 * Handles two taps on the options screen and returns a Boolean. Type 0 runs the back action once
 * and returns false. Any other type opens the consent screen unless the scroll pane is panning, in
 * which case it does nothing and returns true.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.concurrent.Callable;

public final class OptionsCallable implements Callable {

    public final ScreenOptionsAbstract screen;
    public final int type;

    public OptionsCallable(ScreenOptionsAbstract screen, int type) {
        this.type = type;
        this.screen = screen;
    }

    @Override
    public Object call() {
        if (type == 0) {
            Actor btn = screen.backButton;
            if (btn.isTouchable()) {
                // Disabling the button before goBack makes every later tap skip this branch.
                btn.setTouchable(Touchable.disabled);
                screen.goBack();
            }
            return false;
        } else {
            if (screen.scrollPane.isPanning()) {
                return true;
            } else {
                // nextScene is set before the fade, so the consent screen returns to the menu.
                ScreenConsentAbstract.nextScene = ScreenAbstract.SceneType.SCENE_MENU;
                screen.game.fadeOut(ScreenAbstract.SceneType.SCENE_CONSENT);
                return false;
            }
        }
    }
}
