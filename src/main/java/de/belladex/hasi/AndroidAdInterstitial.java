/*
 * Loads Android interstitials through the Google Mobile Ads InterstitialAd API; load results go to
 * a separate callback object that is handed this instance. contentCallback turns full-screen
 * events into interstitialState: an impression sets ISHOWING, dismissal sets HASBEENSHOWN, and a
 * failure to show sets FORCENEXTSCREEN.
 */
package de.belladex.hasi;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

class AndroidAdInterstitial extends AdInterstitial {
    public final FullScreenContentCallback contentCallback = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            // An interstitial ad object can be shown only once, so the reference is dropped after
            // dismissal and after a failed show, and the next ad needs a new load().
            interstitialAd = null;
            interstitialState = AdHandler.InterstitialStates.HASBEENSHOWN;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            interstitialAd = null;
            interstitialState = AdHandler.InterstitialStates.FORCENEXTSCREEN;
        }

        @Override
        public void onAdImpression() {
            interstitialState = AdHandler.InterstitialStates.ISHOWING;
        }
    };
    public final Activity activity;
    public InterstitialAd interstitialAd;

    public AndroidAdInterstitial(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void loadAd(final String adUnitId) {
        // InterstitialAd.load is started on the UI thread. The loaded ad or the error arrives in
        // AndroidAdInterstitialLoadCallback.
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // A plain request with no extra options.
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(
                                activity,
                                adUnitId,
                                adRequest,
                                new AndroidAdInterstitialLoadCallback(AndroidAdInterstitial.this)
                        );
                    }
                }
        );
    }
}
