/*
 * Exercises the Android ad handler under Robolectric, with a mocked game whose singleton supplies
 * a banner rectangle and a volume, and with Gdx.app mocked to return that game. Ad and consent
 * work is posted to the main looper, so tests call idle or idleFor before they assert. Consent is
 * faked by writing IAB TCF keys into the default shared preferences. Two tests instead boot the
 * real game on the headless application from GdxTestSupport.
 */
package de.belladex.hasi;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import de.belladex.GdxTestSupport;
import de.belladex.magicalchemist.MagicAlchemistSpringtime;
import de.belladex.magicalchemist.Prefs;
import de.belladex.stubs.StoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class AndroidAdHandlerTest {
    // the ids AndroidLauncher passes
    static final String APP = "ca-app-pub-3940256099942544~3347511713";
    static final String BANNER = "ca-app-pub-3940256099942544/9214589741";
    static final String INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";

    Activity activity;
    RelativeLayout layout;
    SingletonAbstract singleton;

    @Before
    public void setUp() {
        // setup() takes the activity through to resumed and visible, so views and dialogs can be
        // shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RelativeLayout(activity);
        activity.setContentView(layout);
        GameAbstract game = mock(GameAbstract.class);
        singleton = mock(SingletonAbstract.class);
        PositionsAbstract positions = mock(PositionsAbstract.class);
        when(game.getSingleton()).thenReturn(singleton);
        when(singleton.getPositions()).thenReturn(positions);
        when(positions.getBannerAdPosition()).thenReturn(new Rectangle(0, 0, 320, 50));
        when(singleton.getVolume()).thenReturn(.5f);
        // Gdx.app is static, so this mock stays in place for later tests in the same JVM until
        // another test replaces it.
        Gdx.app = mock(Application.class);
        when(Gdx.app.getApplicationListener()).thenReturn(game);
        // The interstitial flags are static and carry over between tests, so they are reset before
        // each one.
        ScreenInterstitial.adFinished = false;
        ScreenInterstitial.adMissing = false;
    }

    /** As AndroidLauncher builds it. */
    AndroidAdHandler launcherHandler() {
        return new AndroidAdHandler(activity, layout, APP, BANNER, INTERSTITIAL, "", true);
    }

    static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        // Moves the looper clock forward by ms and runs whatever falls due, for delayed work such
        // as fades.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    static String bits(int... set) {
        // Builds an 800-character string with 1-based positions: bits(2, 5) sets characters 1 and
        // 4 to '1'; a position of 0 or above 800 throws ArrayIndexOutOfBoundsException.
        char[] c = "0".repeat(800).toCharArray();
        for (int i : set) c[i - 1] = '1';
        return new String(c);
    }

    void storeConsent(String purposes, String purposeLI, String vendors, String vendorLI) {
        // commit writes synchronously, so the handler sees the values on its next read; each call
        // overwrites all four strings.
        prefs().edit().putInt("IABTCF_gdprApplies", 1).putString("IABTCF_TCString", "CP-test")
                .putString("IABTCF_PurposeConsents", purposes).putString("IABTCF_PurposeLegitimateInterests", purposeLI)
                .putString("IABTCF_VendorConsents", vendors).putString("IABTCF_VendorLegitimateInterests", vendorLI).commit();
    }

    @Test
    public void launcherHandlerAsksForConsentAndDestroyRemovesTheBanner() {
        AndroidAdHandler handler = launcherHandler();
        // The constructor starts the consent request, and idle lets it finish.
        idle();
        assertTrue(handler.ump.consentInfoUpdated);
        // Two calls are needed: the first only completes initialisation, and the second adds the
        // banner view.
        handler.showBannerAd();
        idle();
        handler.showBannerAd();
        idle();
        assertNotNull(handler.bannerAd.adView);
        // pause and resume are only checked for not throwing before destroy.
        handler.pause();
        handler.resume();
        handler.destroy();
        assertNull(handler.bannerAd.adView);
        assertEquals(0, layout.getChildCount());
        assertEquals(AdHandler.AdLoadingstatus.NOT_LOADED, handler.adLoadStatus());
    }

    @Test
    public void showBannerAdAfterInitAddsAndShowsTheBannerAndHideBannerAdHidesIt() {
        AndroidAdHandler handler = launcherHandler();
        handler.showBannerAd();
        idle();
        assertTrue(handler.initialized);
        // After the first call the handler is initialised, but the layout still has no child; only
        // the second call creates the banner.
        assertEquals(0, layout.getChildCount());

        handler.showBannerAd();
        idle();
        View banner = handler.bannerAd.adView;
        assertSame(layout, banner.getParent());
        assertEquals(AdHandler.AdLoadingstatus.LOADED, handler.adLoadStatus());
        assertEquals(View.VISIBLE, banner.getVisibility());

        handler.hideBannerAd();
        // Hiding is not immediate: one second of looper time passes before the view is GONE.
        idleFor(1000);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void showInterstitialShowsTheLoadedAdAndSetsAdFinished() {
        AndroidAdHandler handler = launcherHandler();
        // init(false) requests an interstitial, and idle lets the load callback store it.
        handler.init(false);
        idle();
        assertNotNull(handler.interstitialAd.interstitialAd);

        handler.showInterstitial();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // adFinished is set as soon as the ad is shown, while the dialog is still open.
        assertTrue(ScreenInterstitial.adFinished);
        assertFalse(ScreenInterstitial.adMissing);
        // Showing uses up the loaded ad; a new one is requested only after dismissal, as the last
        // assertion checks.
        assertNull(handler.interstitialAd.interstitialAd);

        ad.dismiss();
        idle();
        assertNotNull("the next ad is loaded after dismissal", handler.interstitialAd.interstitialAd);
    }

    @Test
    public void showInterstitialBeforeInitOrAfterAFailedLoad() {
        // Empty interstitial id: every load fails, which shows both fallback paths.
        AndroidAdHandler handler = new AndroidAdHandler(activity, layout, APP, BANNER, "", "", true);
        handler.showInterstitial();
        assertTrue("nothing waits for an ad never requested", ScreenInterstitial.adFinished);
        idle();
        assertNull(handler.interstitialAd.interstitialAd);
        assertFalse(handler.interstitialAd.loading);

        // Resetting the flag shows the second path: adMissing is set at once, and adFinished only
        // after the retried load fails on the looper.
        ScreenInterstitial.adFinished = false;
        handler.showInterstitial();
        assertTrue(ScreenInterstitial.adMissing);
        idle();
        assertTrue("the retried load fails again", ScreenInterstitial.adFinished);
    }

    @Test
    public void canShowAdsFollowsTheStoredConsentStrings() {
        AndroidAdHandler handler = launcherHandler();
        // With no gdprApplies key stored, ads are allowed.
        assertTrue("GDPR does not apply", handler.canShowAds());

        prefs().edit().putInt("IABTCF_gdprApplies", 1).commit();
        assertTrue(handler.isGDPR());
        // gdprApplies set to 1 with no consent strings blocks ads.
        assertFalse("no consent", handler.canShowAds());

        // Consent to purposes 1, 2, 7, 9 and 10 plus vendor bit 755 allows ads; the next case
        // shows that 2, 7, 9 and 10 may come from legitimate interest instead, with purpose 1
        // consented and bit 755 set in both vendor strings.
        storeConsent(bits(1, 2, 7, 9, 10), bits(), bits(755), bits());
        assertTrue("consent", handler.canShowAds());

        storeConsent(bits(1), bits(2, 7, 9, 10), bits(755), bits(755));
        assertTrue("legitimate interest", handler.canShowAds());

        // Without purpose 10 in either string ads are blocked, and the same happens when vendor
        // bit 754 is set in place of 755.
        storeConsent(bits(1, 2, 7, 9), bits(), bits(755), bits(755));
        assertFalse("purpose 10 missing", handler.canShowAds());

        storeConsent(bits(1, 2, 7, 9, 10), bits(), bits(754), bits());
        assertFalse("Google not consented", handler.canShowAds());
    }

    @Test
    public void showUmpResetsAndAsksAgain() {
        AndroidAdHandler handler = launcherHandler();
        idle();
        // Consent is stored and the status forced to GREAT, so the reset is visible; gdprApplies
        // is 0 for the new request.
        storeConsent(bits(1, 2, 7, 9, 10), bits(), bits(755), bits());
        prefs().edit().putInt("IABTCF_gdprApplies", 0).commit();
        handler.ump.umpStatus = AdHandler.UMPStatus.GREAT;

        // The reset happens before any looper task runs: status back to NOTSET, purpose consents
        // emptied and initialized false; after idle the status is GREAT and the handler
        // initialised again.
        handler.showUMP();
        assertEquals(AdHandler.UMPStatus.NOTSET, handler.getUMPStatus());
        assertEquals("", prefs().getString("IABTCF_PurposeConsents", ""));
        assertFalse(handler.initialized);
        idle();
        assertEquals(AdHandler.UMPStatus.GREAT, handler.getUMPStatus());
        assertTrue(handler.initialized);
    }

    @Test
    public void theGameStartedWithThePortraitLockStoredAsksForPortraitAtOnce() {
        GdxTestSupport.init();
        // Gdx.app is switched from the mock to the headless application, so the real game can
        // boot.
        Gdx.app = GdxTestSupport.app();
        // The flag is written through the game's own Prefs class before create, so the game finds
        // it at start.
        new Prefs().getPreferences().putBoolean("portraitLock", true).flush();
        // The Android handler is passed in place of the desktop one, which is how the orientation
        // request can reach the Robolectric activity.
        MagicAlchemistSpringtime game = new MagicAlchemistSpringtime(new DesktopLocale(), launcherHandler(),
                new DesktopNativeTextView(), new StoreStandIn(), null, "test");
        GdxTestSupport.app().game = game;
        game.create();
        // create alone is enough: no frame is stepped before the orientation is checked.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void shareAppAndShareImageStartAChooser() {
        AndroidAdHandler handler = launcherHandler();
        handler.shareApp("https://play.google.com/store/apps/details?id=x");
        // Robolectric records started intents; the chooser carries the actual send intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("text/plain", send.getType());
        assertEquals("https://play.google.com/store/apps/details?id=x", send.getStringExtra(Intent.EXTRA_TEXT));

        GdxTestSupport.init();
        Gdx.app = GdxTestSupport.app();
        // Gdx.files comes from the headless application, so shareImage has a file system to write
        // the screenshot to.
        Gdx.files = Gdx.app.getFiles();
        handler.shareImage("my score", false);
        chooser = shadowOf(activity).getNextStartedActivity();
        send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/png", send.getType());
        assertEquals("my score", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The image is shared as a content URI from the app's file provider rather than as a file
        // path, and the read grant flag lets the receiving app open it.
        assertEquals("content://" + activity.getPackageName() + ".fileprovider/screenshots/screenshot.png", uri.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A non-empty file shows that the screenshot was actually written under the files
        // directory.
        assertTrue(new File(activity.getFilesDir(), "screenshots/screenshot.png").length() > 0);
    }
}
