package de.belladex.hasi;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Dismissal and failure to show both post InterstitialRunnable mode 0 on the UI thread and set
 * adFinished.
 */
class AdInterstitialAndroid$2 extends FullScreenContentCallback {
    public final AdInterstitialAndroid owner;

    @Override
    public void onAdDismissedFullScreenContent() {
        AdInterstitialAndroid a = owner;
        a.activity.runOnUiThread(new InterstitialRunnable(a,0));
        ScreenInterstitial.adFinished = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        AdInterstitialAndroid a = owner;
        a.activity.runOnUiThread(new InterstitialRunnable(a,0));
        ScreenInterstitial.adFinished = true;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing the field on show keeps the same ad object from being shown twice.
        owner.interstitialAd = null;
        ScreenInterstitial.adFinished = true;
    }

    public AdInterstitialAndroid$2(AdInterstitialAndroid owner) {
        this.owner = owner;
    }
}
