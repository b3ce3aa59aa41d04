/*
 * Listens to AndroidAdBanner's hide animation. Only the end event does anything; the start and
 * repeat events are ignored.
 */
package de.belladex.hasi;

import android.view.View;
import android.view.animation.Animation;

class AndroidAdBannerHideListener implements Animation.AnimationListener {

    public final AndroidAdBanner banner;

    public AndroidAdBannerHideListener(AndroidAdBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Hides the view when an animation ends, unless the banner was made visible again in the
     * meantime.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (banner.visible) return;
        // GONE removes the view from layout as well as from sight. The null check skips a banner
        // that has no view.
        if (banner.adView != null) banner.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
