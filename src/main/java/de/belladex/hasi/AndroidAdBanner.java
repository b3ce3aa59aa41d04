/*
 * Shows a banner through a Google Mobile Ads AdView placed inside the given RelativeLayout. Every
 * view change is posted with runOnUiThread, so it runs later on the Android UI thread, while the
 * base class's state changes happen at once on the calling thread. The shared adListener clears
 * loadRequested on both success and failure so the next load() is accepted, and it sets
 * bannerState to LOADED or LOADING_ERROR. pause() and resume() only hide and show the current
 * view.
 */
package de.belladex.hasi;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

class AndroidAdBanner extends AdBanner {

    public final Activity activity;
    public final RelativeLayout layout;
    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            loadRequested = false;
            bannerState = AdHandler.BannerStates.LOADED;
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            Gdx.app.error(":::::", ":::BannerAdFailedToLoad: " + adError.getMessage());
            loadRequested = false;
            bannerState = AdHandler.BannerStates.LOADING_ERROR;
        }
    };
    public AdView adView;

    public AndroidAdBanner(Activity activity, RelativeLayout layout) {
        this.layout = layout;
        this.activity = activity;
    }

    /**
     * The width is in pixels: a positive value is used, otherwise the display width, and it is
     * turned into dp by dividing by the density, e.g. 1080 px at density 2.75 gives 392 dp.
     * Landscape asks for an inline adaptive size capped at the banner area's height in dp;
     * portrait asks for an anchored adaptive size.
     */
    public final AdSize computeAdSize(float width) {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = width > 0 ? width : outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        if (SingletonAbstract.isLandscape) {
            // a width of exactly 0 falls back to the banner area's width
            return AdSize.getInlineAdaptiveBannerAdSize(width == 0 ? (int) (bannerRect.width / density) : adWidth, (int) (bannerRect.height / density));
        }

        return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }


    @Override
    public final void reset() {
        super.reset();
        // Only the view teardown is posted to the UI thread; the state reset above has already
        // taken effect on the caller's thread.
        activity.runOnUiThread(() -> {
                    if (adView != null) {
                        adView.destroy();
                        adView.setAdListener(null);
                        layout.removeView(adView);
                    }
                }
        );
    }

    @Override
    public void pause() {
        activity.runOnUiThread(() -> {
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                }
        );
    }

    @Override
    public void resume() {
        activity.runOnUiThread(() -> {
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    @Override
    public final void loadAd(final String adUnitId) {
        activity.runOnUiThread(
                () -> {
                    // Removes any earlier view first, so the layout holds at most one banner from
                    // this class.
                    if (adView != null) {
                        adView.destroy();
                        adView.setAdListener(null);
                        layout.removeView(adView);
                    }
                    adView = new AdView(activity);
                    adView.setAdUnitId(adUnitId);
                    AdSize adSize = computeAdSize(bannerRect.width);
                    adView.setAdSize(adSize);
                    layout.addView(adView);
                    // Size and unit id are set before loadAd, as the SDK requires, and the
                    // listener is attached before the request so no load callback is missed.
                    adView.setAdListener(adListener);
                    AdRequest.Builder adBuilder = new AdRequest.Builder();
                    adView.loadAd(adBuilder.build());
                }
        );
    }
}
