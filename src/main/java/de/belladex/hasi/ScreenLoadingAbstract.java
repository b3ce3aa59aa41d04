/*
 * Starts asset loading in the constructor and advances it one step per frame in render. When the
 * asset manager reports that it is done, render marks loaded, calls getAssets, lets the subclass
 * build through assetsLoaded, creates the transition stage and posts LoadingCallback, which moves
 * to the menu on a later frame.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;

/**
 * The first screen: loads the assets, builds what needs them and then leaves to the menu.
 */
public abstract class ScreenLoadingAbstract extends ScreenAbstract {

    public boolean loaded;

    /**
     * Runs once everything is loaded.
     */
    public static final class LoadingCallback implements Runnable {
        public final ScreenLoadingAbstract screen;

        public LoadingCallback(ScreenLoadingAbstract screen) {
            this.screen = screen;
        }

        @Override
        public void run() {
            screen.loadingFinished();
        }
    }

    public ScreenLoadingAbstract(GameAbstract game) {
        super(game, SceneType.SCENE_LOAD);
        singleton.getAssets().loadStartAssets();
        singleton.getAssets().loadAssets();
    }

    /**
     * Builds the parts that need the loaded assets.
     */
    public abstract void assetsLoaded();

    public void loadingFinished() {
        game.showNewScreenWithTransition(SceneType.SCENE_MENU);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // loaded guards the one-time block: update() keeps returning true on later frames, and
        // without the flag everything would be rebuilt and the callback posted again.
        if (!loaded && singleton.getAssets().update()) {
            loaded = true;
            singleton.getAssets().getAssets();
            assetsLoaded();
            game.createTransitionStage();
            // Posting defers the screen change until after this render call has returned.
            Gdx.app.postRunnable(new LoadingCallback(this));
        }
    }
}
