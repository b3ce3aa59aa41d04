/*
 * Waits for the Mobile Ads SDK to report that initialization is complete, then posts
 * InterstitialRunnable mode 0 on the UI thread. This is the same step the content callback posts
 * after an ad ends. The status argument is not inspected.
 */
package de.belladex.hasi;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitializationListener implements OnInitializationCompleteListener {

    public final AndroidAdHandler handler;

    public  AdsInitializationListener(AndroidAdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        AdInterstitialAndroid interstitial = handler.interstitialAd;
        // handler.interstitialAd is read when the callback fires, so the handler must have created
        // it by then.
        interstitial.activity.runOnUiThread(new InterstitialRunnable(interstitial, 0));
    }
}
