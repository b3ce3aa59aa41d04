/*
 * Acts as the central holder of the game's services and of the global layout values. calcSizes
 * fills the static layout fields from the screen's pixel size, and most of them are derived from
 * the shorter side. The instance fields hold the services, which the game assigns and the getters
 * return. Localized text comes from an I18NBundle that is created lazily and then cached.
 * changeOrientation recomputes the sizes before it re-lays out the positions, the message box, the
 * transition and debug stages, and the current screen. The static helpers provide logging, hex
 * digests, number formatting and the search for pooled actors.
 */
package de.belladex.hasi;

import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.MissingResourceException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import de.belladex.magicalchemist.Assets;

/**
 * Holds the parts of the game (assets, fonts, sounds, prefs, purchases, message box...) and the
 * layout units computed from the screen size.
 */
public abstract class SingletonAbstract {

    public enum GameVersions {
        CLASSIC, XMAS, SPRINGTIME, HALLOWEEN, UNDERTHESEA, FORKIDS, MINDSENSUS, ANIMALKINGDOM, SHUFFLE
    }

    /**
     * Both start as SPRINGTIME; code that reads them sees that value until something assigns
     * another.
     */
    public static GameVersions gameVersion = GameVersions.SPRINGTIME;
    public static GameVersions gameEdition = GameVersions.SPRINGTIME;

    // layout units, set by calcSizes
    public static int screenWidth, screenHeight, center;
    public static float worldWidth, worldHeight, virtualWidth, virtualHeight, stageWidth;
    public static float sceneWidth, sceneHeight, sceneRight, gameWidth, safeWidth, slideWidth, marginWidth;
    public static float screenSize, displaySize, baseSize;
    public static float unit, unitSize, sizeUnit, marginUnit, fontUnit;
    public static float pad, padding, margin, bottomMargin, topOffset, borderSize;
    public static float insetLeft, insetRight, insetBottom;
    public static float scale, scaleFactor, uiScale, scaleX, scaleY, buttonScale = 1;
    public static float highlightWidth, highlightHeight;
    public static final Vector2 gameOffset = new Vector2(), offset = new Vector2(), safeOrigin = new Vector2();
    public static boolean landscape, isLandscape, isPortrait, wideScreen, sizeByWidth;
    public static boolean alternativeLayout, keepBorder, forkIdsEnabled, testPhase, useInlineBanner, useLabelOffset;
    public static String adKey;

    /**
     * Supplies the system locale to getStrings when the preferences name no language.
     */
    public GetLocale operatingSystemLocale;
    public AdHandler adHandler;
    public NativeTextView nativeTextView;
    public PurchasesAbstract purchases;
    public Assets assets;
    public AssetsFonts fonts;
    public AssetsSoundsAbstract sounds;
    public PositionsAbstract positions;
    public PrefsAbstract prefs;
    public ButtonsAbstract buttons;
    public MessageStageAbstract messageBox;
    public CountryManager countryManager;
    public LocalHighscores localScores;
    public AchievementsAbstract achievements;
    public HasiDebug hasiDebug;
    public I18NBundle strings;
    public final PurchasesData purchasesData = new PurchasesData();

    /**
     * Sets every layout unit from the screen size in pixels.
     */
    public static void calcSizes(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        center = width / 2;
        // Every width-like field starts as the full screen width and every height-like field as
        // the full height.
        worldWidth = virtualWidth = stageWidth = sceneWidth = sceneRight = gameWidth = safeWidth = slideWidth = marginWidth = width;
        worldHeight = virtualHeight = sceneHeight = height;
        // A square screen counts as portrait: 1000 by 1000 gives landscape false, isPortrait true
        // and sizeByWidth false.
        landscape = isLandscape = width > height;
        isPortrait = !landscape;
        sizeByWidth = width < height;
        // For example, with 1080 by 1920, 1920 is more than 1080 × 1.5 = 1620, so wideScreen is
        // true.
        wideScreen = Math.max(width, height) > Math.min(width, height) * 1.5f;
        baseSize = Math.min(width, height);
        screenSize = displaySize = Math.max(width, height);
        // The units scale with the shorter side. At 1080 by 1920, unitSize is 43.2, unit is 21.6,
        // fontUnit is 18, pad is 10.8, sizeUnit is 1920 / 28 ≈ 68.6, and highlightWidth is 129.6.
        unitSize = uiScale = baseSize / 25f;
        unit = marginUnit = baseSize / 50f;
        sizeUnit = screenSize / 28f;
        fontUnit = baseSize / 60f;
        pad = unit / 2f;
        padding = margin = bottomMargin = unit;
        borderSize = unitSize;
        topOffset = 0;
        // Scale is 1 when the shorter side is 720; 1080 gives 1.5.
        scale = scaleFactor = baseSize / 720f;
        // One percent of each screen dimension; for example, 1080 wide gives 10.8.
        scaleX = width / 100f;
        scaleY = height / 100f;
        highlightWidth = highlightHeight = unitSize * 3;
    }

    public AdHandler getAdHandler() {
        return adHandler;
    }

    public PurchasesAbstract getPurchases() {
        return purchases;
    }

    public Assets getAssets() {
        return assets;
    }

    public AssetsFonts getFonts() {
        return fonts;
    }

    public AssetsSoundsAbstract getSounds() {
        return sounds;
    }

    public PositionsAbstract getPositions() {
        return positions;
    }

    public PrefsAbstract getPrefs() {
        return prefs;
    }

    public ButtonsAbstract getButtons() {
        return buttons;
    }

    public MessageStageAbstract getMessageBox() {
        return messageBox;
    }

    public CountryManager getCountryManager() {
        return countryManager;
    }

    public LocalHighscores getLocalScores() {
        return localScores;
    }

    public AchievementsAbstract getAchievements() {
        return achievements;
    }

    public HasiDebug getHasiDebug() {
        return hasiDebug;
    }

    public int getBannerAdHeight() {
        // Uses screenWidth, so calcSizes must have run and adHandler must be set.
        return adHandler.getBannerAdHeight(screenWidth);
    }

    public float getVolume() {
        return sounds.getVolume();
    }

    /**
     * The local string of the key from i18n/strings in the locale of the system; the key itself
     * when the bundle holds none.
     */
    public String getLocalString(String key) {
        try {
            // I18NBundle.get throws MissingResourceException for an unknown key; the key is logged
            // and returned so the text still shows something.
            return getStrings().get(key);
        } catch (MissingResourceException e) {
            errorMessage("missing string: " + key);
            return key;
        }
    }

    /**
     * Like getLocalString, but an empty text when the key is missing.
     */
    public String getLocalStringCheck(String key) {
        try {
            return getStrings().get(key);
        } catch (MissingResourceException e) {
            return "";
        }
    }

    public String getStringVersion(String text) {
        // Every occurrence of "%VERSION%" is replaced with the local text of app_string.
        return text.replace("%VERSION%", getLocalString("app_string"));
    }

    private I18NBundle getStrings() {
        if (strings == null) {
            // The locale is chosen in this order: the language in the preferences when it is
            // non-empty, then the locale from operatingSystemLocale, then the JVM default.
            Locale locale = !PrefsAbstract.language.isEmpty() ? new Locale(PrefsAbstract.language) : operatingSystemLocale != null ? operatingSystemLocale.getLocale() : Locale.getDefault();
            // The bundle is created only while strings is null and reused after that, so a changed
            // language takes effect only after strings is cleared.
            strings = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"), locale);
        }
        return strings;
    }

    /**
     * This version has no online codes of its own.
     */
    public boolean reedemOnlineCode(String code) {
        return false;
    }

    /**
     * Lays everything out again for the new screen size and rebuilds the current scene.
     */
    public void changeOrientation(ScreenAbstract screen, GameAbstract game, ScreenAbstract.SceneType type) {
        // Must come first, because the position init and the layout updates below read the static
        // units it sets.
        calcSizes(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        getPositions().init();
        if (messageBox != null) {
            // The viewport takes the new screen size, and the true argument centres its camera.
            messageBox.getViewport().update(screenWidth, screenHeight, true);
            messageBox.updateLayout();
        }
        game.resizeTransitionStage();
        if (hasiDebug != null) hasiDebug.resizeDebugStage();
        // Builds the scene of the given type again under the new sizes.
        game.setNewScreen(type, true);
    }

    public static void errorMessage(String message) {
        if (Gdx.app != null) {
            Gdx.app.error("hasi", message);
        } else {
            // Used when no libGDX application is running, so nothing is lost then.
            System.err.println("hasi: " + message);
        }
    }

    public static String getHash(String text) {
        return digest("MD5", text);
    }

    public static String createChecksum(String text) {
        return digest("SHA-256", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            // Text is hashed as UTF-8 bytes; each byte becomes two lowercase hex digits, so MD5
            // gives 32 characters and SHA-256 gives 64.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff makes the byte unsigned, so -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm, is logged and yields an empty string.
            errorMessage(algorithm + ": " + e.getMessage());
            return "";
        }
    }

    public static String formatStringNumber(int number) {
        // Grouping follows the default locale; for example, 1234567 becomes "1,234,567" in a US
        // locale.
        return NumberFormat.getIntegerInstance().format(number);
    }

    /**
     * The index of the first actor that is not visible, -1 if all are in use.
     */
    public static int getFreeActor(Array<? extends Actor> actors) {
        for (int i = 0; i < actors.size; i++) {
            // In a pool, a hidden actor counts as free. For [visible, hidden, hidden] the result
            // is 1.
            if (!actors.get(i).isVisible()) return i;
        }
        return -1;
    }

    public static float getScaledWidth(Actor actor) {
        // A 100 wide actor with scaleX 0.5 gives 50.
        return actor.getWidth() * actor.getScaleX();
    }
}
