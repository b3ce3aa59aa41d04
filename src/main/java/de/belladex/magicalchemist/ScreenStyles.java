/*
 * Starts and ends a style's try game. The current normal game is kept as a save string while a
 * fresh game is played. When endTry reports a running try, that string is put back into the data
 * and the preferences.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenStylesAbstract;

/**
 * The styles of Springtime. A try is played in a new normal game; the saved game comes back when
 * the try ends.
 */
public class ScreenStyles extends ScreenStylesAbstract {

	/** The saved normal game during a try. */
	public static String gameBeforeTry;

	public ScreenStyles(GameAbstract game) {
		super(game);
	}

	@Override
	public void startTryGame() {
		Singleton s = Singleton.getInstance();
		// Taken before restart, which would otherwise lose the saved game.
		gameBeforeTry = s.getPlayfieldDataStd().toSaveString();
		Singleton.gameMode = Singleton.GAMEMODE.NORMAL;
		s.getPlayfieldDataStd().restart();
		game.showNewScreenWithTransition(SceneType.SCENE_GAME);
	}

	/**
	 * Ends a running try (its game is left): the styles and the saved game come back.
	 */
	public static void endTryGame() {
		if (endTry()) {
			Singleton s = Singleton.getInstance();
			s.getPlayfieldDataStd().load(gameBeforeTry);
			// Written to the preferences without a flush here.
			s.getPrefs().getPreferences().putString(PlayfieldData.SAVE_KEY, gameBeforeTry);
		}
	}
}
