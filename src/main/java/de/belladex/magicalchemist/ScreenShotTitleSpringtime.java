/*
 * Shows the title over the animated menu background and, once the transition into the screen ends,
 * takes a screenshot of it.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.ScreenShotAbstract;
import de.belladex.magicalchemist.styles.MenuBackgroundSpringtime;

/**
 * The title over the menu background, photographed once the screen has appeared.
 */
class ScreenShotTitleSpringtime extends ScreenShotAbstract {
    public final MenuBackgroundSpringtime background;
    public final Group titleGroup;

    public ScreenShotTitleSpringtime(MagicAlchemistSpringtime game) {
        super(game, SceneType.SCENE_SCREENSHOTTITLE);
        Singleton s = Singleton.getInstance();
        background = s.getHelper().createBackground();
        titleGroup = s.getHelper().getTitleGroup();
        stage.addActor(background);
        // Added after the background, so the title is drawn on top.
        stage.addActor(titleGroup);
        background.startMenuBackgroundEmitter();
    }

    @Override
    public void screenTransitionFinish() {
        super.screenTransitionFinish();
        // postRunnable defers the task to the next frame on the render thread instead of running
        // it inside this callback.
        Gdx.app.postRunnable(new ScreenShotTask(0, 0, 1, 0));
    }
}
