/*
 * Declares the platform operations the game calls for ads, consent, orientation, reviews and
 * sharing, together with the status enums these operations report. AndroidAdHandler is one
 * implementation.
 */
package de.belladex.hasi;

import java.util.HashMap;
import java.util.Map;

public interface AdHandler {

    enum AdLoadingstatus {
        NOT_LOADED,
        IS_LOADING,
        FAIL,
        LOADED,
    }

    enum IDFAStatus {
        ALLOWED,
        DENIED,
        NOTSET,
        NOTDETERMIND,
    }

    enum UMPStatus {
        GREAT,
        ERROR,
        ERRORIDFA,
        NOTSET,
    }

    enum BannerStates {
        NOT_SET,
        LOADED,
        LOADING_ERROR,
    }

    enum InterstitialStates {
        NOT_SET,
        LOADING,
        LOADED,
        LOADING_ERROR,
        HASBEENSHOWN,
        FORCENEXTSCREEN,
        ISHOWING,
    }

    enum AdMode {
        BANNER,
        IOS_BANNER,
        INTERSTITIAL,
        IOS_INTERSTITIAL,
    }

    /**
     * Ad unit ids per SingletonAbstract.adKey and AdMode.
     */
    Map<String, Map<AdMode, String>> adUnitIds = new HashMap<>();

    AdLoadingstatus adLoadStatus();

    boolean canShowAds();

    /**
     * In AndroidAdHandler this returns the pixel height of a banner sized for the given width,
     * where 0 means the full screen width.
     */
    int getBannerAdHeight(float width);

    void getReview();

    UMPStatus getUMPStatus();

    void hideBannerAd();

    /**
     * In AndroidAdHandler, true runs initialization again even after it has already run.
     */
    void init(boolean force);

    boolean isGDPR();

    void rotateBanner();

    void rotateScreen();

    void setToPortrait();

    void shareApp(String messageString);

    void shareImage(String messageString, boolean gigaple);

    void showATT();

    void showBannerAd();

    void showInterstitial();

    void showUMP();
}
