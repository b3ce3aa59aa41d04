/*
 * Holds the game-wide state in one lazily created instance. The static gameMode decides which of
 * the two playfield data objects getPlayfieldData returns, and the typed getters cast the
 * inherited fields to the game's own classes. init must run after styles and purchases have been
 * handed over, since it calls both. createMessageBox must run after the fonts are loaded.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.viewport.ScreenViewport;

import de.belladex.hasi.CountryManager;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.HasiDebug;
import de.belladex.hasi.LocalHighscores;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.magicalchemist.physics.ScreenGamePhysics;

/**
 * The one singleton of the game. It exists before its parts: the game hands them over after
 * construction, and builds the rest once the application runs.
 */
public class Singleton extends SingletonAbstract {

	public enum GAMEMODE {
		NORMAL, GRAVITY
	}

	/**
	 * Static, so switching it at once changes what getPlayfieldData returns to every caller.
	 */
	public static GAMEMODE gameMode = GAMEMODE.NORMAL;

	private static Singleton instance;

	public ScreenHelper helper;
	public StylesAbstractLocal styles;
	public PlayfieldData playfieldDataStd;
	public PlayfieldData playfieldDataGravity;

	public static Singleton getInstance() {
		if (instance == null) {
			instance = new Singleton();
		}
		return instance;
	}

	/**
	 * Builds the parts that need the running application.
	 */
	public void init(GameAbstract game) {
		// Preferences are loaded first, because the achievements and both playfield data objects
		// read their saved strings from them, with the default passed here for a missing key.
		prefs = new Prefs();
		prefs.load();
		adHandler.setToPortrait();
		achievements = new Achievements();
		achievements.load(prefs.getPreferences().getString("achievements", ""));
		countryManager = new CountryManager(operatingSystemLocale);
		localScores = new LocalHighscores();
		playfieldDataStd = new PlayfieldData();
		playfieldDataStd.load(getPrefs().getPreferences().getString(PlayfieldData.SAVE_KEY, ""));
		playfieldDataGravity = new PlayfieldData();
		// The gravity game is stored under its own key, so the two modes keep separate games.
		playfieldDataGravity.load(getPrefs().getPreferences().getString(ScreenGamePhysics.SAVE_KEY, ""));
		positions.init();
		buttons = new Buttons();
		hasiDebug = new HasiDebug(game, this);
		styles.setPurchaseNames();
		purchases.install();
	}

	/**
	 * The message box needs the fonts and the atlas, so it is built once they are loaded.
	 */
	public void createMessageBox(GameAbstract game) {
		ScreenViewport viewport = new ScreenViewport();
		// The viewport covers the whole screen with its camera centred, and the message stage
		// draws with the game stage's batch.
		viewport.update(screenWidth, screenHeight, true);
		messageBox = new MessageStage(viewport, game.stage.getBatch(), getFonts().getStandardTextStyle(), "X",
				getLocalString("app_string"));
	}

	@Override
	public Prefs getPrefs() {
		// Each cast assumes the inherited field holds the game's own subclass; any other type
		// throws a ClassCastException.
		return (Prefs) prefs;
	}

	@Override
	public Purchases getPurchases() {
		return (Purchases) purchases;
	}

	@Override
	public AssetsSounds getSounds() {
		return (AssetsSounds) sounds;
	}

	@Override
	public Positions getPositions() {
		return (Positions) positions;
	}

	@Override
	public MessageStage getMessageBox() {
		return (MessageStage) messageBox;
	}

	@Override
	public Achievements getAchievements() {
		return (Achievements) achievements;
	}

	public ScreenHelper getHelper() {
		return helper;
	}

	public StylesAbstractLocal getStyles() {
		return styles;
	}

	public PlayfieldData getPlayfieldDataStd() {
		return playfieldDataStd;
	}

	public PlayfieldData getPlayfieldDataGravity() {
		return playfieldDataGravity;
	}

	public PlayfieldDataInterface getPlayfieldData() {
		return gameMode == GAMEMODE.GRAVITY ? playfieldDataGravity : playfieldDataStd;
	}

	/**
	 * This version links to no other games.
	 */
	public void showMoreGames(boolean show) {
	}

	/**
	 * This version has no game services.
	 */
	public void showGameServices(boolean show) {
	}
}
