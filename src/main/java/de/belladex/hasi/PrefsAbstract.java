/*
 * Maps each engine setting to a key in the game version's Preferences and keeps the values in
 * static fields that the rest of the engine reads. load() also fills the sound volumes and
 * purchase flags of the singleton, so the singleton, its sounds and its purchases must exist
 * first. Subclasses add their own keys through loadGame and saveGame, which run last, inside the
 * same load and before the single flush of save.
 */
package de.belladex.hasi;

import java.util.Locale;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Settings of the engine, kept in the libGDX Preferences of the game version. load() runs once the
 * application has started; save() writes everything back.
 */
public abstract class PrefsAbstract {

    public enum StyleOptions {
        IMAGO,
        BACKGROUND
    }

    /**
     * value is the ad condition the store side reports in adCond, threshold the launch count from
     * which the condition applies.
     */
    public enum ADCONDS {
        SHOW_BANNER(0, 2),
        SHOW_COLLAPS_BANNER(1, 2);

        public final int value;
        public final int threshold;

        ADCONDS(int value, int threshold) {
            this.value = value;
            this.threshold = threshold;
        }
    }

    /**
     * The static block puts 0 for each option, so get() never returns null before load().
     */
    public static final ObjectMap<StyleOptions, Integer> styleSettings = new ObjectMap<>(2);
    public static String playerName = "";
    public static int launchCount;
    public static int adCond = ADCONDS.SHOW_BANNER.value;
    public static boolean portraitLock;
    public static boolean showUpdateMessage;
    public static int screenChangesPending;
    public static int externalCalls;
    public static float sliderKnobScale = 1.5f;
    /** The language of the local strings; empty for the system's. */
    public static String language = "";

    /**
     * Stays null until load(), which is why save() checks it.
     */
    public UpdateMessages updateMessages;

    static {
        styleSettings.put(StyleOptions.IMAGO, 0);
        styleSettings.put(StyleOptions.BACKGROUND, 0);
    }

    public Preferences getPreferences() {
        // Locale.US keeps the lowercasing independent of the device language, so the preferences
        // name is the same everywhere.
        return Gdx.app.getPreferences("de.belladex." + SingletonAbstract.gameVersion.toString().toLowerCase(Locale.US));
    }

    /**
     * Reads the stored settings and counts this launch.
     */
    public void load() {
        Preferences p = getPreferences();
        playerName = p.getString("playerName", "");
        // The stored value counts earlier launches, so the first launch reads 1; the new count is
        // written back only by save().
        launchCount = p.getInteger("launchCount", 0) + 1;
        adCond = p.getInteger("adCond", ADCONDS.SHOW_BANNER.value);
        portraitLock = p.getBoolean("portraitLock", false);
        language = p.getString("language", "");
        SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        AssetsSoundsAbstract sounds = singleton.getSounds();
        sounds.volume = p.getFloat("volume", 1);
        sounds.musicVolume = p.getFloat("musicVolume", 0.4f);
        for (PurchasesAbstract.PurchaseOptions option : PurchasesAbstract.PurchaseOptions.values()) {
            // Uses the same keys as setPurchase in PurchasesAbstract, which writes them as soon as
            // a purchase is made.
            singleton.getPurchases().purchases.put(option, p.getBoolean("purchase_" + option, false));
        }
        for (StyleOptions option : StyleOptions.values()) {
            styleSettings.put(option, p.getInteger("style_" + option, 0));
        }
        updateMessages = new UpdateMessages();
        updateMessages.init(p.getString("updateMessages", ""));
        loadGame(p);
    }

    public void save() {
        Preferences p = getPreferences();
        p.putString("playerName", playerName);
        p.putInteger("launchCount", launchCount);
        p.putInteger("adCond", adCond);
        p.putBoolean("portraitLock", portraitLock);
        p.putString("language", language);
        SingletonAbstract singleton = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton();
        p.putFloat("volume", singleton.getSounds().volume);
        p.putFloat("musicVolume", singleton.getSounds().musicVolume);
        p.putString("achievements", singleton.getAchievements().serialize());
        for (StyleOptions option : StyleOptions.values()) {
            // a style tried is not kept
            p.putInteger("style_" + option, ScreenStylesAbstract.stylesBeforeTry != null ? ScreenStylesAbstract.stylesBeforeTry[option.ordinal()] : styleSettings.get(option));
        }
        if (updateMessages != null) {
            p.putString("updateMessages", updateMessages.getData());
        }
        saveGame(p);
        // One flush after all puts, the game's own included, writes everything together.
        p.flush();
    }

    /**
     * The settings of the game itself.
     */
    protected abstract void loadGame(Preferences p);

    protected abstract void saveGame(Preferences p);
}
