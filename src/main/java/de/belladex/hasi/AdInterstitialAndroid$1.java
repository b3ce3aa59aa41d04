package de.belladex.hasi;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Both outcomes clear loading.
 */
class AdInterstitialAndroid$1 extends InterstitialAdLoadCallback {
    public final AdInterstitialAndroid owner;

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        owner.loading = false;
        owner.interstitialAd = null;
        // A failed load also sets adFinished, so failure ends the same way as a finished ad.
        ScreenInterstitial.adFinished = true;
        String error_message = "Failed to load interstitial ad with error: " + loadAdError.getMessage();
        SingletonAbstract.errorMessage(error_message);
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        owner.loading = false;
        owner.interstitialAd = interstitialAd;
    }

    public AdInterstitialAndroid$1(AdInterstitialAndroid owner) {
        this.owner = owner;
    }
}
