/*
 * Base class for banner ads. load() ignores calls while a request is pending. Otherwise it resets
 * state, copies the banner area from the game's position data into bannerRect, picks the ad unit
 * id for the running platform and passes it to the subclass's loadAd. Subclasses report the result
 * through bannerState and must clear loadRequested, or every later load() returns at once.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;

public abstract class AdBanner {
    /**
     * Static, so one state is shared by every banner instance; the constructor and reset() set it
     * back to NOT_SET.
     */
    public static AdHandler.BannerStates bannerState;
    public final Rectangle bannerRect = new Rectangle();
    public boolean visible;
    public boolean loadRequested = false;

    public AdBanner() {
        bannerState = AdHandler.BannerStates.NOT_SET;
    }

    public abstract void loadAd(String adUnitId);

    public void pause() {

    }

    public void reset() {
        bannerState = AdHandler.BannerStates.NOT_SET;
        loadRequested = false;
    }

    public void resume() {

    }

    public final void load() {
        if (loadRequested) return;
        reset();
        loadRequested = true;
        final Rectangle tPos;
        final GameAbstract gameAbstract = ((GameAbstract) Gdx.app.getApplicationListener());
        final SingletonAbstract singleton = gameAbstract.getSingleton();
        tPos = singleton.getPositions().getBannerAdPosition();
        bannerRect.set(tPos);
        String adUnitId = getAdUnitId();
        loadAd(adUnitId);
    }

    /**
     * Returns null when no adKey is set; iOS uses the IOS_BANNER entry, and every other platform
     * uses the BANNER entry.
     */
    private String getAdUnitId() {
        String adUnitId = null;
        if (SingletonAbstract.adKey != null) {
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                adUnitId = AdHandler.adUnitIds.get(SingletonAbstract.adKey).get(AdHandler.AdMode.IOS_BANNER);
            } else {
                adUnitId = AdHandler.adUnitIds.get(SingletonAbstract.adKey).get(AdHandler.AdMode.BANNER);
            }
        }
        return adUnitId;
    }
}
