/*
 * Runs a credits-screen action chosen by code. Code 0 opens the store review page for the app id,
 * 1 builds the public store link and passes it to the ad handler's shareApp, and any other value
 * goes back. The platform type decides between the App Store and Play Store forms.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.concurrent.Callable;

public final class ScreenCreditsTask implements Callable {
    public final ScreenCreditsAbstract screen;
    public final int action;

    public ScreenCreditsTask(ScreenCreditsAbstract screen, int action) {
        this.screen = screen;
        this.action = action;
    }

    @Override
    public Object call() {
        switch (action) {
        case 0:
            String appId = screen.getAppId();
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                Gdx.net.openURI("https://apps.apple.com/app/id" + appId + "?action=write-review");
            } else {
                // Non-iOS platforms use the market: scheme, which the device's store app handles.
                Gdx.net.openURI("market://details?id=" + appId);
            }
            break;
        case 1:
            appId = screen.getAppId();
            String storeUrl;
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                storeUrl = String.format("https://apps.apple.com/app/id%s", appId);
            } else {
                storeUrl = String.format("https://play.google.com/store/apps/details?id=%s", appId);
            }
            screen.singleton.getAdHandler().shareApp(storeUrl);
            break;
        default:
            screen.goBack();
            break;
        }
        // Returns true for every action.
        return true;
    }
}
