package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;

import java.util.concurrent.Callable;

public final class BackButtonCallable implements Callable {

    @Override
    public final Object call() {
        ScreenAbstract screen =  ((GameAbstract) Gdx.app.getApplicationListener()).currentScreen;
        // TRUE when the screen is not touchable and the back press was not passed on
        Boolean result;
        // Touchable screens handle back themselves and return FALSE.
        if(screen.isTouchable()){
            screen.touchBackButton();
            result = Boolean.FALSE;
        } else {
            result = Boolean.TRUE;
        }
        return result;
    }
}
