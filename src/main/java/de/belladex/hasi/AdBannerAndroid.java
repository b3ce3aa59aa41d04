/*
 * Holds the state of one banner ad: its view, the layout it lives in, its load status and the
 * pixel area reserved for it. getAdSize turns a pixel width into an ad size in density-independent
 * units. The listener records each load result, and when a load finishes while a show is pending
 * it posts an AdBannerTask to the UI thread.
 */
package de.belladex.hasi;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

class AdBannerAndroid {
    public final String adUnitId;
    public AdView adView;
    public final Activity activity;
    public final RelativeLayout container;
    // set while the banner is requested to be shown
    public boolean loaded;
    public final boolean adaptive;
    public AdHandler.AdLoadingstatus loadStatus;
    public final AdListener adListener;
    /**
     * Pixel area used by the inline sizing branch of getAdSize.
     */
    public final Rectangle bounds;
    public boolean keepVisible;


    /**
     * Example: width 0 on a screen 1080 pixels wide with density 2.625 gives adWidth 411. In the
     * inline branch, a width of 0 takes the width from bounds instead, and the height always comes
     * from bounds.
     */
    public final AdSize getAdSize(float width) {
        // Determine the screen width (less decorations) to use for the ad width.
        // If no width is given, default to the full screen width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = width > 0 ? width : outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);


        if (SingletonAbstract.useInlineBanner) {
            width = width == 0 ? (int) (bounds.width / density) : adWidth;
            int height = (int) (bounds.height / density);
            return AdSize.getInlineAdaptiveBannerAdSize((int) width, height);
        } else {
            return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(activity, adWidth);
        }
    }


    public AdBannerAndroid(Activity activity, String adUnitId, RelativeLayout container, boolean adaptive) {
        this.adUnitId = adUnitId;
        loaded = false;
        this.container = container;
        this.activity = activity;
        this.adaptive = adaptive;
        loadStatus = AdHandler.AdLoadingstatus.NOT_LOADED;
        bounds = new Rectangle();

        adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Gdx.app.log(":::::", ":::onAdFailedToLoad:");

                // Clearing loaded drops any pending show request.
                loadStatus = AdHandler.AdLoadingstatus.FAIL;
                loaded = false;
            }


            @Override
            public void onAdLoaded() {
                loadStatus = AdHandler.AdLoadingstatus.LOADED;
                // The status is recorded first, so it stays current even when no show is pending.
                if (!loaded) return;

                loaded = true;
                //Displays the banner ad.
                AdBannerTask task = new AdBannerTask(AdBannerAndroid.this, 0);
                activity.runOnUiThread(task);
            }

        };
    }


}
