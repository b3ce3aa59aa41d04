/*
 * Receives the result of loading an interstitial and writes it into AdInterstitialAndroid's
 * loading and interstitialAd fields. On success the ad is kept for a later show. On failure the
 * stored ad is cleared and the error text is passed to SingletonAbstract.errorMessage.
 */
package de.belladex.hasi;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Both outcomes clear loading.
 */
class AdInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdInterstitialAndroid interstitial;

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Both outcomes clear loading, so the interstitial never stays marked as loading once a
        // reply has arrived.
        interstitial.loading = false;
        interstitial.interstitialAd = null;
        // A failed load also sets adFinished, so failure ends the same way as a finished ad.
        ScreenInterstitial.adFinished = true;
        String error_message = "Failed to load interstitial ad with error: " + loadAdError.getMessage();
        SingletonAbstract.errorMessage(error_message);
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        interstitial.loading = false;
        // The new ad replaces any ad stored earlier.
        interstitial.interstitialAd = interstitialAd;
    }

    public AdInterstitialLoadCallback(AdInterstitialAndroid interstitial) {
        this.interstitial = interstitial;
    }
}
