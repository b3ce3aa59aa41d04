/*
 * Listens to the banner's hide animation and acts only when it ends. At that point it removes the
 * banner view from the layout, unless keepVisible has been set since the animation started.
 */
package de.belladex.hasi;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the banner when its animation ends, unless keepVisible was set in the meantime.
 */
class AdBannerHideListener implements Animation.AnimationListener {
    public final AdBannerAndroid banner;

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the banner's layout space. The null check skips a banner that has no
        // view.
        if (!banner.keepVisible && banner.adView != null) banner.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public AdBannerHideListener(AdBannerAndroid banner) {
        this.banner = banner;
    }
}
