/*
 * Runs one of several unrelated actions chosen by type, with obj cast to whatever that branch
 * needs; a mismatched obj throws ClassCastException. Types 0 to 6 each have a branch, and any
 * other value, negative ones included, scrolls a styles screen to the top.
 */
package de.belladex.hasi;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public final class MiscRunnable implements Runnable {

    public final Object obj;
    public final int type;

    public MiscRunnable(Object obj, int type) {
        this.type = type;
        this.obj = obj;
    }

    @Override
    public void run() {
        if (type == 0) {
            Activity activity = (Activity) obj;
            ReviewManager manager = ReviewManagerFactory.create(activity);

            // The request completes asynchronously; ReviewCompleteListener launches the review
            // flow only if it succeeded.
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new ReviewCompleteListener(manager, activity));
        } else if (type == 1) {
            GameAbstract.TransitionListener listener = (GameAbstract.TransitionListener) obj;
            GameAbstract game = listener.game;
            // The transition flag is cleared before the screen is notified, so work started from
            // screenTransitionFinish sees no running transition.
            game.transitionRunning = false;

            ScreenAbstract screen = game.currentScreen;
            if (screen != null) {
                screen.screenTransitionFinish();
            } else {
                // Without a current screen, the game falls back to the menu scene.
                game.setNewScreen(ScreenAbstract.SceneType.SCENE_MENU, false);
            }
        } else if (type == 2) {
            // The screenshot name is "menu_" followed by the option language, and the app exits
            // right after saving it.
            ScreenShotFactory.saveScreenshotNew("menu_" + ((ScreenLoadingAbstract.LoadingCallback) obj).screen.singleton.getCountryManager().getOptionLanguage());
            Gdx.app.exit();
        } else if (type == 3) {
            ParentalGate parGate = (ParentalGate) obj;
            parGate.checkAnswer("");
        } else if (type == 4) {
            ScreenConsentAbstract screenCon = (ScreenConsentAbstract) obj;
            screenCon.checkConsentStatus();
        } else if (type == 5) {
            ScreenInterstitial screen = (ScreenInterstitial) obj;
            screen.finish();
        } else if (type == 6) {
            ScreenLoadingAbstract loading = (ScreenLoadingAbstract) obj;
        } else {
            ScreenStylesAbstract styles = (ScreenStylesAbstract) obj;
            styles.scrollPane.setScrollY(0);
        }
    }
}
