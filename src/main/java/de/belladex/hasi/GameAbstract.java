/*
 * Runs the application. create sizes the singleton and builds the shared stage, the input
 * multiplexer and the fade-in runnable, then sets the loading screen instantly. A screen change
 * runs showNewScreenWithTransition, then the subclass's fadeOut, and later setNewScreen, which
 * disposes the old screen, lets a subclass setter install the new one, refills the input order and
 * then either runs fadeInFinishedRunnable at once or starts fadeIn. render clears the screen to
 * the assets' background colour and draws the screen, the transition stage, the message box and
 * the debug stage, each over the one before.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * The libGDX game: one stage shared by all screens, the transition stage drawn over it and the
 * message box over both. Screens are changed by SceneType through a transition.
 */
public abstract class GameAbstract extends Game {

    public static int state;

    public final SingletonAbstract singleton;
    public Stage stage;
    public Stage transitionStage;
    public ScreenAbstract currentScreen;
    public Runnable fadeInFinishedRunnable;
    /**
     * While true, showNewScreenWithTransition ignores every request.
     */
    public boolean transitionRunning;
    public boolean busy;
    public Actor overlay;
    public InputMultiplexer inputMultiplexer;

    /**
     * Its arrival at MiscRunnable type 1 means the fade-in has finished.
     */
    public static final class TransitionListener {
        public final GameAbstract game;

        public TransitionListener(GameAbstract game) {
            this.game = game;
        }
    }

    public GameAbstract(SingletonAbstract singleton) {
        this.singleton = singleton;
    }

    public SingletonAbstract getSingleton() {
        return singleton;
    }

    @Override
    public void create() {
        SingletonAbstract.calcSizes(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        stage = new Stage(new ScreenViewport(), new SpriteBatch());
        overlay = new Actor();
        overlay.setTouchable(Touchable.disabled);
        // A MiscRunnable of type 1 with a TransitionListener marks a finished fade-in;
        // setNewScreen runs it directly for instant changes.
        fadeInFinishedRunnable = new MiscRunnable(new TransitionListener(this), 1);
        // The back and menu keys are caught so the screens receive them instead of the system.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.input.setCatchKey(Input.Keys.MENU, true);
        inputMultiplexer = new InputMultiplexer();
        // One multiplexer serves the whole application; setNewScreen refills it for each screen.
        Gdx.input.setInputProcessor(inputMultiplexer);
        // initSingleton runs before the first screen is set, so that screen can use what it
        // builds.
        initSingleton();
        // The first screen appears without a fade-in.
        setNewScreen(ScreenAbstract.SceneType.SCENE_LOAD, true);
    }

    /**
     * Builds the parts of the singleton that need the running application.
     */
    public abstract void initSingleton();

    /**
     * Called once the assets are loaded: the transition needs the atlas.
     */
    public abstract void createTransitionStage();

    public abstract void resizeTransitionStage();

    public abstract void fadeIn(ScreenAbstract.SceneType newScene);

    public abstract void fadeOut(ScreenAbstract.SceneType newScene);

    public abstract void undoGamescreen(ScreenAbstract.SceneType newScene);

    public abstract void setLoadingScreen();

    public abstract void setMenuScreen();

    public abstract void setGameScreen();

    public abstract void setGameScreenPhysics();

    public abstract void setTutorialScreen();

    public abstract void setScreenShotTitleScreen();

    /**
     * Sets the screen of every other scene.
     */
    public abstract void setOtherScreen(ScreenAbstract.SceneType newScene);

    /**
     * Leaves the current screen with the transition; the new screen is set when it is covered.
     */
    public void showNewScreenWithTransition(ScreenAbstract.SceneType newScene) {
        // A second request during a running transition is dropped.
        if (transitionRunning) return;
        // The old screen stops taking touches while it is faded out.
        if (currentScreen != null) currentScreen.setScreenTouchable(false);
        PrefsAbstract.screenChangesPending++;
        fadeOut(newScene);
    }

    public abstract Runnable setNewScreenRunnable(ScreenAbstract.SceneType newScene);

    /**
     * Replaces the current screen by the one of the scene. Instantly: without the fade-in.
     */
    public void setNewScreen(ScreenAbstract.SceneType newScene, boolean instantly) {
        if (currentScreen != null) {
            // The old screen is freed before the subclass builds the new one.
            currentScreen.dispose();
        }
        switch (newScene) {
            case SCENE_LOAD:
                setLoadingScreen();
                break;
            case SCENE_MENU:
                setMenuScreen();
                break;
            case SCENE_GAME:
            case SCENE_GAME_INSTANTLY:
                setGameScreen();
                break;
            case SCENE_GAME_GRAVITY:
                setGameScreenPhysics();
                break;
            case SCENE_TUTORIAL:
                setTutorialScreen();
                break;
            case SCENE_SCREENSHOTTITLE:
                setScreenShotTitleScreen();
                break;
            default:
                setOtherScreen(newScene);
        }
        // The setters must have installed their screen with setScreen, because currentScreen is
        // read back from getScreen and cast.
        currentScreen = (ScreenAbstract) getScreen();
        // Processors are asked in order: the debug stage, the message box, the screen's stage and
        // then the screen itself, so overlays get touches first.
        inputMultiplexer.clear();
        if (singleton.getHasiDebug() != null && singleton.getHasiDebug().isDebug()) inputMultiplexer.addProcessor(singleton.getHasiDebug().getStage());
        if (singleton.getMessageBox() != null) inputMultiplexer.addProcessor(singleton.getMessageBox());
        inputMultiplexer.addProcessor(currentScreen.stage);
        inputMultiplexer.addProcessor(currentScreen);
        // Until createTransitionStage has run there is no transition stage, so the finish runnable
        // runs directly instead of a fade-in.
        if (instantly || transitionStage == null) {
            fadeInFinishedRunnable.run();
        } else {
            fadeIn(newScene);
        }
    }

    @Override
    public void render() {
        // the background style sets the colour behind everything
        Color background = singleton.getAssets().getBackgroundColor();
        Gdx.gl.glClearColor(background.r, background.g, background.b, background.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The current screen renders here, under everything drawn below.
        super.render();
        float delta = Gdx.graphics.getDeltaTime();
        // Stays null until createTransitionStage runs after the assets are loaded.
        if (transitionStage != null) {
            transitionStage.act(delta);
            transitionStage.draw();
        }
        MessageStageAbstract messageBox = singleton.getMessageBox();
        if (messageBox != null) {
            messageBox.act(delta);
            messageBox.draw();
        }
        if (singleton.getHasiDebug() != null && singleton.getHasiDebug().isDebug()) singleton.getHasiDebug().draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The true argument centres the camera, so the message box keeps screen coordinates with
        // the origin at the bottom left.
        if (singleton.getMessageBox() != null) singleton.getMessageBox().getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        super.pause();
        // Preferences are saved on every pause.
        if (singleton.getPrefs() != null) singleton.getPrefs().save();
    }

    @Override
    public void dispose() {
        if (currentScreen != null) currentScreen.dispose();
        stage.dispose();
        if (singleton.getMessageBox() != null) singleton.getMessageBox().dispose();
    }

}
