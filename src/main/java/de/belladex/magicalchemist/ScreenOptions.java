/*
 * Adds the game's own option rows to the engine's options screen and then builds it. Each row gets
 * its current value and a callback that writes the choice back to the prefs or, for difficulty, to
 * the normal game data.
 */
package de.belladex.magicalchemist;

import java.util.Locale;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenOptionsAbstract;

/**
 * The options of Magic Alchemist: besides the engine's, the difficulty, the swipe sensitivity,
 * zoom, border and animations.
 */
public class ScreenOptions extends ScreenOptionsAbstract {

	public ScreenOptions(GameAbstract game) {
		super(game);
		final Singleton s = Singleton.getInstance();
		final Prefs prefs = s.getPrefs();

		final Difficulty.LEVEL[] levels = Difficulty.LEVEL.values();
		final String[] levelNames = new String[levels.length];
		for (int i = 0; i < levels.length; i++) {
			// The names follow values() order, so a chosen row index maps straight back to
			// levels[index].
			levelNames[i] = s.getLocalString("difficulty_" + levels[i].toString().toLowerCase(Locale.US));
		}
		// another board size: the saved normal game starts anew
		addChoiceRow("option_difficulty", levelNames, prefs.difficulty.ordinal(), index -> s.getPlayfieldDataStd().setDifficulty(levels[index]));
		addChoiceRow("option_sensitivity", new String[] { s.getLocalString("sensitivity_normal"), s.getLocalString("sensitivity_high") },
				prefs.highSensitivity ? 1 : 0, index -> prefs.highSensitivity = index == 1);
		addToggleRow("option_zoom", Prefs.zoomed, on -> Prefs.zoomed = on);
		// The row shows the border as on, so both its value and the callback invert hideBorder.
		addToggleRow("option_border", !Prefs.hideBorder, on -> Prefs.hideBorder = !on);
		addToggleRow("option_animations", Prefs.animationsEnabled, on -> Prefs.animationsEnabled = on);
		buildScreen();
	}
}
