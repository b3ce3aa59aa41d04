/*
 * Callback for the two sand painting buttons, chosen by type. Call always returns false.
 */
package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.Gdx;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;

import java.util.concurrent.Callable;

/**
 * 0: opens the sand painting, 1: leaves it for the menu.
 */
public final class SandButtonCallback implements Callable<Boolean> {
    public final int type;

    public SandButtonCallback(int type) {
        this.type = type;
    }

    @Override
    public Boolean call() {
        // The application listener has to be a GameAbstract.
        GameAbstract game = (GameAbstract) Gdx.app.getApplicationListener();
        if (type == 0) {
            game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_SANDPAINTING);
        } else {
            game.currentScreen.leaveScreen(ScreenAbstract.SceneType.SCENE_MENU);
        }
        return false;
    }
}
