/*
 * Groups the activity, ad unit id, current interstitial and loading flag for one interstitial
 * placement.
 */
package de.belladex.hasi;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

class AdInterstitialAndroid {
    public boolean loading;
    public final Activity activity;
    public InterstitialAd interstitialAd;
    public final String adUnitId;

    public AdInterstitialAndroid(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

}
