/*
 * Answers the ad, consent and sharing calls on the desktop. It reports no ads and a zero banner
 * height, so no space is reserved, and a GREAT consent status without GDPR, so consent never holds
 * the game back. Most calls do nothing; sharing, rotating and interstitials fall back to the
 * clipboard, a screenshot file, a window resize and a flag.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;

/**
 * The AdHandler of the desktop: there is no ad, consent or review service, so it shows none.
 */
public class DesktopAdHandler implements AdHandler {

    @Override
    public AdLoadingstatus adLoadStatus() {
        // NOT_LOADED is always returned, as no ad is ever loaded here.
        return AdLoadingstatus.NOT_LOADED;
    }

    @Override
    public boolean canShowAds() {
        return false;
    }

    @Override
    public int getBannerAdHeight(float width) {
        return 0;
    }

    @Override
    public void getReview() {
    }

    @Override
    public UMPStatus getUMPStatus() {
        return UMPStatus.GREAT;
    }

    @Override
    public void hideBannerAd() {
    }

    @Override
    public void init(boolean force) {
    }

    @Override
    public boolean isGDPR() {
        return false;
    }

    @Override
    public void rotateBanner() {
    }

    /**
     * Swaps the window's width and height.
     */
    @Override
    public void rotateScreen() {
        // For example, a 1280 × 720 window becomes 720 × 1280.
        Gdx.graphics.setWindowedMode(Gdx.graphics.getHeight(), Gdx.graphics.getWidth());
    }

    @Override
    public void setToPortrait() {
    }

    @Override
    public void shareApp(String messageString) {
        // no share sheet on the desktop: the text goes to the clipboard
        Gdx.app.getClipboard().setContents(messageString);
    }

    @Override
    public void shareImage(String messageString, boolean gigaple) {
        // no share sheet on the desktop: the picture is written to screenshots/
        ScreenShotFactory.saveScreenshotNew("shot_" + System.currentTimeMillis());
    }

    @Override
    public void showATT() {
    }

    @Override
    public void showBannerAd() {
    }

    @Override
    public void showInterstitial() {
        // no ad to show: the interstitial screen moves on
        ScreenInterstitial.adMissing = true;
    }

    @Override
    public void showUMP() {
    }
}
