/*
 * Stores the result of an interstitial load on the AndroidAdInterstitial. It also records the
 * outcome in the static AdInterstitial.interstitialState, which every instance shares.
 */
package de.belladex.hasi;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Either callback moves the shared state out of LOADING, which lets load() accept a new request.
 */
class AndroidAdInterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final AndroidAdInterstitial interstitial;

    public AndroidAdInterstitialLoadCallback(AndroidAdInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        // The ad is stored before the state becomes LOADED, so code that sees LOADED on this
        // thread finds the ad already set.
        interstitial.interstitialAd = ad;
        AdInterstitial.interstitialState = AdHandler.InterstitialStates.LOADED;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // A failed load clears any earlier ad, so no stale ad remains stored.
        interstitial.interstitialAd = null;
        // LOADING_ERROR keeps a failure apart from LOADED, so readers of the state can tell the
        // two cases apart.
        AdInterstitial.interstitialState = AdHandler.InterstitialStates.LOADING_ERROR;
    }
}
