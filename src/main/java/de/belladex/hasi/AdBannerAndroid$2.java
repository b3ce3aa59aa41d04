package de.belladex.hasi;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the banner when its animation ends, unless keepVisible was set in the meantime.
 */
class AdBannerAndroid$2 implements Animation.AnimationListener {
    public final AdBannerAndroid owner;

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!owner.keepVisible && owner.adView != null) owner.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public AdBannerAndroid$2(AdBannerAndroid owner) {
        this.owner = owner;
    }
}
