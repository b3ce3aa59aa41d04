/*
 * Loads or shows an interstitial ad, chosen by type. Type 0 starts a load into the shared
 * AdInterstitialAndroid. Any other value shows the loaded ad, or, if none is ready, queues a load
 * on the UI thread and flags the ad as missing.
 */
package de.belladex.hasi;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialRunnable implements Runnable {

    public final AdInterstitialAndroid interstitial;
    public final int type;

    public InterstitialRunnable(AdInterstitialAndroid interstitial, int type) {
        this.type = type;
        this.interstitial = interstitial;
    }

    @Override
    public void run() {
        if (type == 0) {
            if (interstitial.interstitialAd == null && !interstitial.loading) {
                // The loading flag is set before the request, so further type-0 runs are skipped
                // while this load is pending, as are runs after an ad has been stored.
                interstitial.loading = true;
                Bundle bundle = new Bundle();
                bundle.putString("npa", "0");

                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();

                InterstitialAd.load(interstitial.activity, interstitial.adUnitId, adRequest,
                        new AdInterstitialLoadCallback(interstitial));
            }
        } else {
            //show the interstitial
            if (interstitial.interstitialAd != null) {
                final SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();

                // The ad plays at the game's own volume. The content callback is attached before
                // show so it is in place for the whole display.
                MobileAds.setAppVolume(singleton.getVolume());
                interstitial.interstitialAd.setFullScreenContentCallback(new AdInterstitialContentCallback(interstitial));
                interstitial.interstitialAd.show(interstitial.activity);
            } else {
                //nochmal versuchen
                interstitial.activity.runOnUiThread(new InterstitialRunnable(interstitial, 0));
                ScreenInterstitial.adMissing = true;
            }
        }
    }
}
