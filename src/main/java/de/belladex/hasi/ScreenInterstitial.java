/*
 * Shows the interstitial once the transition into this screen has finished, then checks every 0.1
 * s through stage actions until the ad handler sets adFinished or adMissing, and then runs
 * MiscRunnable with code 5. The flags are static and are reset in the constructor, so each new
 * screen waits afresh.
 */
package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Shows the interstitial ad between two scenes. The ad handler reports through the two flags;
 * once one is set, the screen finishes and the menu follows.
 */
public class ScreenInterstitial extends ScreenAbstract {

    public static boolean adFinished;
    public static boolean adMissing;

    public ScreenInterstitial(final GameAbstract gam) {
        super(gam, SceneType.SCENE_INTERSTITIAL);
        adFinished = false;
        adMissing = false;
    }

    @Override
    public void screenTransitionFinish() {
        super.screenTransitionFinish();
        singleton.getAdHandler().showInterstitial();
        waitForAd();
    }

    private void waitForAd() {
        if (adFinished || adMissing) {
            stage.addAction(Actions.run(new MiscRunnable(this, 5)));
        } else {
            // The check re-queues itself as a new action after the delay, so it runs only while
            // the stage acts.
            stage.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(this::waitForAd)));
        }
    }

    public void finish() {
        leaveScreen(SceneType.SCENE_MENU);
    }
}
