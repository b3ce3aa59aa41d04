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
            String packageName = screen.getAppId();
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                Gdx.net.openURI("https://apps.apple.com/app/id" + packageName + "?action=write-review");
            } else {
                Gdx.net.openURI("market://details?id=" + packageName);
            }
            break;
        case 1:
            packageName = screen.getAppId();
            String boxHeader;
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                boxHeader = String.format("https://apps.apple.com/app/id%s", packageName);
            } else {
                boxHeader = String.format("https://play.google.com/store/apps/details?id=%s", packageName);
            }
            screen.singleton.getAdHandler().shareApp(boxHeader);
            break;
        default:
            screen.goBack();
            break;
        }
        return true;
    }
}
