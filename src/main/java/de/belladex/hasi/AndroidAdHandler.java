/*
 * Implements AdHandler on Android by routing calls to a banner holder, an interstitial holder and
 * a consent helper, all built in the constructor. Work that touches views or ads is posted to the
 * UI thread as AdBannerTask, InterstitialRunnable or MiscRunnable objects with an integer code.
 * Mobile Ads starts lazily: the first call to showBannerAd or showInterstitial only starts init
 * and returns without showing anything, so callers must ask again. canShowAds and isGDPR read the
 * IAB TCF values stored in default shared preferences, and showUMP refreshes consent before
 * starting init.
 */
package de.belladex.hasi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.ConsentInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndroidAdHandler implements AdHandler {

    public final Activity activity;
    public final AdBannerAndroid bannerAd;
    public final AdInterstitialAndroid interstitialAd;
    public final AndroidUMP ump;
    /**
     * The flag is set before Mobile Ads finishes starting, so repeated init calls during startup
     * return at once.
     */
    public boolean initialized = false;

    public AndroidAdHandler(Activity activity, RelativeLayout layout, String app, String banner, String interstitial, String beforeNotificationInfoText, boolean initializeMobileAds) {
        this.activity = activity;
        ump = new AndroidUMP(activity);
        bannerAd = new AdBannerAndroid(activity,banner,layout, initializeMobileAds);
        interstitialAd = new AdInterstitialAndroid(activity,interstitial);
    }

    //+++++++++++++++++++++++++++++++++++++ Implementation +++++++++++++++++++++++++++++++++++++++++

    @Override
    public AdLoadingstatus adLoadStatus() {
        return bannerAd.loadStatus;
    }

    @Override
    public boolean canShowAds() {
        // When consent handling is active but the stored flag says GDPR does not apply, ads are
        // allowed without reading the consent strings. In every other case, including when consent
        // handling is off, the strings decide.
        if (ump.needsConsent) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
            String IABTCF_gdprApplies = "IABTCF_gdprApplies";
            int gdprApplies = sharedPref.getInt(IABTCF_gdprApplies, 0);
            if (gdprApplies != 1) return true;
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        String PURPOSE_CONSENTS = sp.getString("IABTCF_PurposeConsents", "");
        String VENDOR_CONSENTS = sp.getString("IABTCF_VendorConsents", "");
        String VENDOR_LEGITIMACY = sp.getString("IABTCF_VendorLegitimateInterests", "");
        String PURPOSE_LEGITIMACY = sp.getString("IABTCF_PurposeLegitimateInterests", "");

        // Vendor 755 is checked in both the consent list and the legitimate interest list.
        boolean isVendor755Consented = AndroidUMP.isBitSet(755, VENDOR_CONSENTS);
        boolean isVendor755Legitimate = AndroidUMP.isBitSet(755, VENDOR_LEGITIMACY);
        List<Integer> requiredPurposesConsent = new ArrayList();
        requiredPurposesConsent.add(1);
        List<Integer> requiredPurposesLegitimacy = new ArrayList();
        {requiredPurposesLegitimacy.add(2);
            requiredPurposesLegitimacy.add(7);
            requiredPurposesLegitimacy.add(9);
            requiredPurposesLegitimacy.add(10);}
        // Ads are allowed only if purpose 1 passes checkPurposeConsents and each of purposes 2, 7,
        // 9 and 10 is covered either way: by its legitimate interest bit with vendor legitimate
        // interest, or by its consent bit with vendor consent. Example: purpose 7 with only its
        // consent bit set passes when the vendor has consent.
        boolean isGDPRAndNoConsent =
                // If no (Google) consent
                !AndroidUMP.checkPurposeConsents(PURPOSE_CONSENTS,isVendor755Consented,requiredPurposesConsent) ||
                        // For each purpose required for Google's legitimate interest, check if the bit is set in the IAB string for legitimate interest and the consent given for Google
                        !requiredPurposesLegitimacy.stream().allMatch(e -> (AndroidUMP.isBitSet(e, PURPOSE_LEGITIMACY) && isVendor755Legitimate) || (AndroidUMP.isBitSet(e, PURPOSE_CONSENTS) && isVendor755Consented)
                        );

        return !isGDPRAndNoConsent;
    }


    /**
     * Marks the banner as not loaded and posts code 2, the same task rotateBanner posts.
     */
    public void destroy() {
        bannerAd.loadStatus = AdLoadingstatus.NOT_LOADED;
        bannerAd.activity.runOnUiThread(new AdBannerTask(bannerAd, 2));
    }

    @Override
    public int getBannerAdHeight(float width) {
        // Sizes through getAdSize, so 0 means the full screen width, then converts the ad height
        // back to pixels.
        return bannerAd.getAdSize(width).getHeightInPixels(activity);
    }

    @Override
    public void getReview() {
        activity.runOnUiThread(new MiscRunnable(activity, 0));
    }

    @Override
    public UMPStatus getUMPStatus() {
        return ump.umpStatus;
    }

    @Override
    public void hideBannerAd() {
        bannerAd.loaded = false;
        // Because loaded is cleared first, a load that finishes later will not show the banner.
        bannerAd.activity.runOnUiThread(new AdBannerTask(bannerAd, 1));
    }

    @Override
    public boolean isGDPR() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt("IABTCF_gdprApplies", 0) == 1;
    }

    @Override
    public void rotateBanner() {
        bannerAd.loadStatus = AdLoadingstatus.NOT_LOADED;
        bannerAd.activity.runOnUiThread(new AdBannerTask(bannerAd, 2));
        // Beyond what destroy does, this also drops the current interstitial reference.
        interstitialAd.interstitialAd = null;
    }

    @Override
    public void rotateScreen() {

    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void setToPortrait() {
        // With portraitLock the activity follows the sensor between both portrait directions;
        // otherwise the system chooses the orientation freely.
        activity.setRequestedOrientation(PrefsAbstract.portraitLock ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void shareApp(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        String title = "Share";
        Intent chooserI = Intent.createChooser(shareIntent, title);
        activity.startActivity(chooserI);
    }

    @Override
    public void shareImage(String message, boolean gigaple) {
        // The screenshot always goes to the same path under the app's files directory, which is
        // handed to ScreenShotFactory together with gigaple.
        File imageFolder = new File(activity.getFilesDir(), "screenshots");
        File imageFilePath = new File(imageFolder, "screenshot.png");

        FileHandle screenshot = Gdx.files.getFileHandle(imageFilePath.getAbsolutePath(), Files.FileType.Absolute);
        ScreenShotFactory.getScreenShot(screenshot, gigaple);

        String PROVIDER = ".fileprovider";
        // The authority is the package name plus .fileprovider. It must match a FileProvider
        // declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + PROVIDER, imageFilePath);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        String TYPE_IMAGE = "image/png";
        shareIntent.setType(TYPE_IMAGE);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the content URI; without it the target cannot
        // open the image.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        String TITLE = "Share";
        activity.startActivity(Intent.createChooser(shareIntent, TITLE));

    }

    @Override
    public void showATT() {
    }

    @Override
    public void showBannerAd() {
        if (!initialized) {
            init(false);
            return;
        }
        // Records the show request, so a banner that finishes loading later is also displayed.
        bannerAd.loaded = true;
        bannerAd.activity.runOnUiThread(new AdBannerTask(bannerAd, 0));
    }

    @Override
    public void showInterstitial() {
        if (!initialized) {
            init(false);
            // Marks ScreenInterstitial as finished, because no ad is shown on this call.
            ScreenInterstitial.adFinished = true;
            return;
        }
        interstitialAd.activity.runOnUiThread(new InterstitialRunnable(interstitialAd, 1));
    }

    @Override
    public void showUMP() {
        // Clears the status and the stored consent before asking for the latest consent
        // information; the success listener receives this handler.
        ump.umpStatus = UMPStatus.NOTSET;
        ConsentInformation consentInformation = ump.consentInformation;
        consentInformation.reset();
        ConsentUpdateSuccessListener successListener = new ConsentUpdateSuccessListener(ump, activity, this);
        UmpTextFieldListener failureListener = new UmpTextFieldListener(ump);
        consentInformation.requestConsentInfoUpdate(activity, ump.consentParameters, successListener, failureListener);
        // The request answers later through its listeners, so this check sees the consent state as
        // it is now, not the refreshed state.
        if (consentInformation.canRequestAds()) {
            init(false);
        }
    }


    /**
     * Forwards the activity lifecycle to the banner view once one exists.
     */
    public void resume() {
        BaseAdView adView = bannerAd.adView;
        if (adView != null) adView.resume();
    }
    public void pause() {
        BaseAdView adView = bannerAd.adView;
        if (adView != null) adView.pause();
    }

    @Override
    public void init(boolean force) {
        // force clears the flag so the setup below runs again.
        if(force)initialized=false;
        if (initialized) return;
        initialized = true;

        // Registers the listed devices to get test ads, then initializes Mobile Ads with a
        // listener that receives this handler.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList(
                        "B3EEABB8EE11C2BE770B684D95219ECB","185C8D7EBA6C38D124FBBB77E94E7E58",
                        "A3A9F7339C678DB82EC32B5703C1B8F2","4B7DA7911B4937E507292ACB32A213AB",
                        "1A17C771EDAE4B89F806D0000F14F081","AF4F2A6AE191B832594A4E1CB76DE74C",
                        "2EFB3869686A752C9BE7CA38C21EE8B8","37751E0699101D55009EBD2543DB2845",
                        "FEE14A0CC7CC255B2E2225F6C6356109","D5540F45F5D877EAC3780475FFFE1EEC",
                        "56D1A1806C715E230E76FA6A144B96DD","f9c78ae7-f19f-4f23-be0a-bd803bc24964",
                        "6D330BF0C3B14A51F382A6A3F890C881","9E888D8AF4633D449AA44E9DED92C417",
                        "6A5E67E6129F49AA71619267EEFC2117"
                ))
                .build());

        MobileAds.initialize(activity, new AdsInitializationListener(this));
    }





}
