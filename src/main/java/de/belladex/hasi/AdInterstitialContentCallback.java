/*
 * Reports how a shown interstitial ended back to the shared state. Every outcome, whether shown,
 * dismissed or failed to show, sets the static ScreenInterstitial.adFinished flag, so the waiting
 * screen can move on whichever way the ad ends.
 */
package de.belladex.hasi;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Dismissal and failure to show both post InterstitialRunnable mode 0 on the UI thread and set
 * adFinished.
 */
class AdInterstitialContentCallback extends FullScreenContentCallback {
    public final AdInterstitialAndroid interstitial;

    @Override
    public void onAdDismissedFullScreenContent() {
        // The flag is set right after posting, so adFinished can already be true before the posted
        // runnable has run on the UI thread.
        interstitial.activity.runOnUiThread(new InterstitialRunnable(interstitial, 0));
        ScreenInterstitial.adFinished = true;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        interstitial.activity.runOnUiThread(new InterstitialRunnable(interstitial, 0));
        ScreenInterstitial.adFinished = true;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing the field on show keeps the same ad object from being shown twice.
        interstitial.interstitialAd = null;
        // adFinished turns true as soon as the ad appears, not only when it is dismissed.
        ScreenInterstitial.adFinished = true;
    }

    public AdInterstitialContentCallback(AdInterstitialAndroid interstitial) {
        this.interstitial = interstitial;
    }
}
