// Stand-in for the Google Mobile Ads SDK's BaseAdView (play-services-ads is not served here): a real
// Android ViewGroup of the ad size. Ad services are not rebuilt: a load shows a plain view, and a request
// the SDK would refuse fails through the listener with its error.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean loading;

    protected BaseAdView(Context context) {
        super(context);
    }

    /**
     * The SDK throws IllegalStateException when the ad unit id is set a second time; here it is
     * simply replaced.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    /** The result arrives later on the main thread, as with the SDK. */
    public void loadAd(AdRequest adRequest) {
        loading = true;
        main.post(() -> {
            loading = false;
            LoadAdError error = AdRequest.check(adUnitId);
            // The SDK throws IllegalStateException from loadAd when the size or unit id was never
            // set; here that fails later through the listener.
            if (error == null && adSize == null) {
                error = new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: missing ad size", AdRequest.DOMAIN);
            }
            if (error != null) {
                if (adListener != null) adListener.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            View ad = new View(getContext());
            ad.setBackgroundColor(Color.DKGRAY);
            addView(ad);
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    /** A plain view has no refresh or video to pause. */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        removeAllViews();
        adListener = null;
        loading = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = adSize == null ? 0 : adSize.getWidthInPixels(getContext());
        int height = adSize == null ? 0 : adSize.getHeightInPixels(getContext());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
