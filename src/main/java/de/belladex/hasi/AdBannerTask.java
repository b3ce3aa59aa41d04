/*
 * Runs one banner-ad operation, picked by an action code, against the shared fields of an
 * AdBannerAndroid. Code 0 shows the banner, 1 hides it, 2 tears the view down, and any other value
 * builds a new view and starts loading. The show path does not draw a stale view: when nothing is
 * loaded, loading failed, there is no view, or the game's banner rectangle has changed, it posts a
 * teardown and then a rebuild through the activity's runOnUiThread. The build path hands the
 * request to a MultiActionRunnable with action 0.
 */
package de.belladex.hasi;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.UUID;

public final class AdBannerTask implements Runnable {
    public final int action;
    public final AdBannerAndroid banner;

    public AdBannerTask(AdBannerAndroid banner, int action) {
        this.banner = banner;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
        case 0:
            // There is nothing usable to show, so the status is reset and teardown (2) is posted
            // before rebuild (3), which removes the old view before the new one is created.
            if (banner.loadStatus == AdHandler.AdLoadingstatus.NOT_LOADED || banner.loadStatus == AdHandler.AdLoadingstatus.FAIL || banner.adView == null) {
                banner.loadStatus = AdHandler.AdLoadingstatus.NOT_LOADED;
                banner.activity.runOnUiThread(new AdBannerTask(banner, 2));
                banner.activity.runOnUiThread(new AdBannerTask(banner, 3));
                return;
            }
            // While a load is in flight, this returns without showing anything.
            if (banner.loadStatus == AdHandler.AdLoadingstatus.IS_LOADING || banner.adView.isLoading()) {
                return;
            }

            Rectangle newBounds = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getPositions().getBannerAdPosition();
            // All four fields are compared as exact floats, and any difference forces a rebuild.
            // The ad size is chosen from the width, so a width change from 320 to 468, for
            // example, needs a new view.
            if (!(banner.bounds.x == newBounds.x && banner.bounds.y == newBounds.y && banner.bounds.width == newBounds.width && banner.bounds.height == newBounds.height)) {
                banner.loadStatus = AdHandler.AdLoadingstatus.NOT_LOADED;
                banner.activity.runOnUiThread(new AdBannerTask(banner, 2));
                banner.activity.runOnUiThread(new AdBannerTask(banner, 3));
            } else {
                banner.keepVisible = true;
                banner.adView.clearAnimation();
                banner.adView.setVisibility(View.VISIBLE);
                // The view slides up from one view-height below its place to its layout position
                // over 1000 ms.
                Animation ani = new TranslateAnimation(0, 0, banner.adView.getHeight(), 0);
                ani.setDuration(1000);
                banner.adView.startAnimation(ani);
            }
            break;
        case 1:
            // Hiding a missing view, or one already GONE, does nothing.
            if (banner.adView == null || banner.adView.getVisibility() == View.GONE) {
                return;
            }
            banner.keepVisible = false;
            banner.adView.clearAnimation();
            // The view slides down by its own height over 600 ms, and AdBannerHideListener is told
            // when the animation ends.
            Animation ani = new TranslateAnimation(0, 0, 0, banner.adView.getHeight());
            ani.setDuration(600);
            ani.setAnimationListener(new AdBannerHideListener(banner));
            banner.adView.startAnimation(ani);
            break;
        case 2:
            // The view leaves the container before destroy(), and the field is then nulled so that
            // a later action 0 sees no view and rebuilds.
            if (banner.adView != null) {
                banner.loadStatus = AdHandler.AdLoadingstatus.NOT_LOADED;
                banner.adView.setVisibility(View.GONE);
                banner.container.removeView(banner.adView);
                banner.adView.destroy();
                banner.adView = null;
            }
            break;
        default:
            // The current position is copied into the existing rectangle, and action 0 compares
            // against this rectangle later.
            banner.bounds.set(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getPositions().getBannerAdPosition());
            AdSize adSize = banner.getAdSize(banner.bounds.width);

            banner.adView = new AdView(banner.activity);
            banner.adView.setAdUnitId(banner.adUnitId);
            banner.adView.setAdSize(adSize);
            banner.adView.setVisibility(View.GONE);
            banner.adView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            banner.adView.setAdListener(banner.adListener);
            RelativeLayout.LayoutParams layoutParams;
            // In landscape the view gets the exact bounds size at the right edge. In portrait it
            // spans the full width with wrapped height. Both cases are pinned to the bottom.
            if (SingletonAbstract.isLandscape) {
                layoutParams = new RelativeLayout.LayoutParams((int) banner.bounds.width, (int) banner.bounds.height);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            banner.container.addView(banner.adView, layoutParams);
            // IS_LOADING is set before the request is posted, so a show call made during loading
            // returns early.
            banner.loadStatus = AdHandler.AdLoadingstatus.IS_LOADING;
            Bundle extras = new Bundle();

            extras.putString("npa", "0");

            // Collapsible extras are added only in portrait, only for adaptive banners, and only
            // when adCond selects SHOW_COLLAPS_BANNER. Each such request gets a fresh random UUID.
            if (!SingletonAbstract.isLandscape && banner.adaptive && PrefsAbstract.adCond == PrefsAbstract.ADCONDS.SHOW_COLLAPS_BANNER.value) {
                extras.putString("collapsible", "bottom");
                extras.putString("collapsible_request_id", UUID.randomUUID().toString());
            }
            banner.activity.runOnUiThread(new MultiActionRunnable(0, banner, extras));
            break;
        }
    }
}
