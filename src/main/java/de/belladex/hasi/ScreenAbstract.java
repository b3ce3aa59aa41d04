/*
 * Base for the game's scene2d screens: each one draws a Stage, takes raw input as an
 * InputProcessor and carries a SceneType that decides back-key and resize behaviour. The
 * constructor fetches the shared singleton from the running application listener, stops and hides
 * any open message box, and starts the stage untouchable. screenTransitionFinish later re-enables
 * touch for every scene except SCENE_GAME. Back, Delete and Menu keys, and touchBackButton, run
 * through keyUp to goBack and leaveScreen, which quits the app from the menu or load scene and
 * otherwise asks the game for a transitioned screen switch.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public abstract class ScreenAbstract implements Screen, InputProcessor {

    public final GameAbstract game;
    public final Stage stage;
    /**
     * Mirrors the stage root's Touchable state; it only stays in sync when changed through
     * setScreenTouchable.
     */
    public boolean touchable;
    public final SingletonAbstract singleton;
    /**
     * While true, render still draws the stage but skips act, so actions and animations freeze.
     */
    public boolean paused = false;
    public boolean transitionFinished;
    public boolean disposed;
    public final ScreenHelper screenHelper;


    public final SceneType sceneType;

    public ScreenAbstract(final GameAbstract gam, SceneType sceneType) {
        // Screens built this way share the game's stage instead of owning one.
        this(gam, gam.stage, sceneType);
    }

    public ScreenAbstract(final GameAbstract gam, Stage stage, SceneType sceneType) {
        // The singleton comes from the current application listener, not from the gam argument.
        singleton = ((GameAbstract)Gdx.app.getApplicationListener()).getSingleton();
        screenHelper = new ScreenHelper(this);

        game = gam;
        this.sceneType = sceneType;
        transitionFinished = false;
        disposed = false;
        // Stopping the box's actions and marking it not showing keeps a dialog from the previous
        // screen from carrying over.
        if(singleton.getMessageBox() != null){
            MessageStageAbstract messageStageAbstract = singleton.getMessageBox();
            messageStageAbstract.messageGroup.clearActions();
            messageStageAbstract.backgroundGroup.clearActions();
            messageStageAbstract.setShowing(false);
        }

        this.stage = stage;

        // Input stays blocked until screenTransitionFinish runs.
        setScreenTouchable(false);
    }

    @Override
    public void show() {
    }

    public void screenTransitionFinish(){
        transitionFinished = true;
        // For example SCENE_MENU becomes touchable here, while SCENE_GAME stays untouchable.
        setScreenTouchable(sceneType != SceneType.SCENE_GAME);
    }

    public final boolean isScreenTransitionFinish(){
        return transitionFinished;
    }

    @Override
    public void render(float delta) {
        // look if there is a stage to draw
        if (stage.getBatch() == null)
            return;

        if (!paused)
            stage.act(delta);
        stage.draw();
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // remove all elements
        disposed = true;
        // Removes every actor and action from the stage; the stage itself is not disposed, which
        // matters when it is the game's shared stage.
        stage.clear();
    }

    public Stage getStage() {
        return stage;
    }

  
    @Override
    public boolean keyUp(int keycode) {
       
        // While a purchase is active every key is swallowed and reported as handled.
        if(game.getSingleton().getPurchases().purchaseActive()){
            return true;
        }

        final boolean backKey =
                keycode == Input.Keys.BACK ||
                keycode == Input.Keys.DEL ||
                keycode == Input.Keys.MENU;

        // Touch is switched off before goBack so a second back press during the transition fails
        // the isTouchable check.
        if (backKey && isTouchable()) {

            setScreenTouchable(false);
            goBack();
        }
        // the X key rotates the screen on desktop
        if(Gdx.app.getType() == Application.ApplicationType.Desktop && keycode == Input.Keys.X){
            singleton.getAdHandler().rotateScreen();
        }

        return true;
    }

    public void goBack(){
        leaveScreen(SceneType.SCENE_MENU);
    }

    public final void touchBackButton(){
        // Sends a synthetic BACK key, so the purchase and touchable checks in keyUp apply here
        // too.
        keyUp(Input.Keys.BACK);
    }


    public boolean keyDown(int keycode) {
       
        return false;
    }

    public boolean keyTyped(char character) {
       
        return true;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
       
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
       
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        
        return false;
    }

  
    public boolean scrolled(float amountX, float amountY) {
       
        return false;
    }

  
    public final void addActor(final Actor actor) {
        stage.addActor(actor);
    }

    @Override
    public boolean touchCancelled(int x, int y, int pointer, int button) {
       
        return false;
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
         
        // A changed size triggers changeOrientation only once a width has been stored (greater
        // than 0), so the very first resize never does.
        if (SingletonAbstract.screenWidth != width || SingletonAbstract.screenHeight != height){
                if(SingletonAbstract.screenWidth > 0 )
                    changeOrientation(sceneType);
        }
    }

    public void changeOrientation(SceneType type) {
        singleton.changeOrientation(this, game, type);
    }

    public final boolean isTouchable() {
        return touchable;
    }

    public final void switchPause() {
        setPause(!paused);
    }

    public final void setPause(boolean pause) {
        paused = pause;
        // Emitter.useFullDraw follows the pause flag.
        Emitter.useFullDraw = pause;
    }

    public void setScreenTouchable(boolean touchable) {
        this.touchable = touchable;
        // Disabling the root blocks touch for every actor on the stage at once.
        stage.getRoot().setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
    }

    public void leaveScreen(SceneType nextScene) {
        if(game.getSingleton().getPurchases().purchaseActive()){
            return;
        }
        setScreenTouchable(false);

        // From the menu or load scene the app exits and nextScene is ignored.
        if(sceneType == SceneType.SCENE_MENU || sceneType == SceneType.SCENE_LOAD){
            Gdx.app.exit();
        } else {
            game.showNewScreenWithTransition(nextScene);
        }
    }

    public void messageReceiver(String message) {}

    public enum SceneType {
        SCENE_LOAD, SCENE_MENU, SCENE_GAME, SCENE_HIGHSCORE, SCENE_CHECKSCORES, SCENE_OPTIONS, SCENE_CREDITS, SCENE_PURCHASE, SCENE_STYLES, SCENE_TIPS, SCENE_CONSENT, SCENE_TUTORIAL, SCENE_TEST, SCENE_PARENTALGATE, SCENE_PROMOTION, SCENE_SCREENSHOTFUNKTIONSGRAFIK, SCENE_SCREENSHOTTITLE,SCENE_GAMEOVER, SCENE_SORRYMESSAGE,
        SCENE_TRIAL,SCENE_GAME_INSTANTLY, SCENE_INTERSTITIAL, SCENE_GAME_GRAVITY,SCENE_MENU_START, SCENE_GALLERY, SCENE_MENUTEST, SCENE_SENDDUEL, SCENE_DUELLIST, SCENE_STARS_NEW, SCENE_STARS_INTRO, SCENE_STARS_LEVEL, SCENE_STARS_OUTRO, SCENE_PROGRESS, SCENE_STARS, SCENE_BONUS, SCENE_SANDPAINTING
    }
}
