/*
 * Base class for interstitial ads: load() marks the shared static state as LOADING, picks the ad
 * unit id for the running platform (null without an adKey) and passes it to the subclass's loadAd.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public abstract class AdInterstitial {
    public static AdHandler.InterstitialStates interstitialState;

    public AdInterstitial() {
        interstitialState = AdHandler.InterstitialStates.NOT_SET;
    }

    public final void load() {
        // Only a pending load blocks a new one, so the subclass must move the state off LOADING or
        // no further load starts.
        if (interstitialState == AdHandler.InterstitialStates.LOADING) {
            return;
        }
        interstitialState = AdHandler.InterstitialStates.LOADING;
        String adUnitId = null;
        if (SingletonAbstract.adKey != null) {
            if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                adUnitId = AdHandler.adUnitIds.get(SingletonAbstract.adKey).get(AdHandler.AdMode.IOS_INTERSTITIAL);
            } else {
                adUnitId = AdHandler.adUnitIds.get(SingletonAbstract.adKey).get(AdHandler.AdMode.INTERSTITIAL);
            }
        }
        loadAd(adUnitId);
    }
    public abstract void loadAd(String adUnitId);
}
