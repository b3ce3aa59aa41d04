// Stand-in for the Google Mobile Ads SDK's AdSize (play-services-ads is not served here): a width and
// height in dp, with the adaptive sizes worked out from the display.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored adaptive banner is 15% of the display height, at least 50 dp and at most 90 dp. */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        float density = context.getResources().getDisplayMetrics().density;
        int displayHeight = Math.round(context.getResources().getDisplayMetrics().heightPixels / density);
        return new AdSize(width, anchoredHeight(displayHeight));
    }

    /** An inline adaptive banner takes the anchored height, capped at maxHeight. */
    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        // The SDK leaves an inline banner's height to the served ad, up to maxHeight; here it is
        // always min(maxHeight, 90).
        return new AdSize(width, Math.min(maxHeight, anchoredHeight(Integer.MAX_VALUE)));
    }

    private static int anchoredHeight(int displayHeight) {
        return Math.max(50, Math.min(90, Math.round(displayHeight * 0.15f)));
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}
