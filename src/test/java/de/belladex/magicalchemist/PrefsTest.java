/*
 * Boots the game, changes settings, pauses it to save them and reads them back through a fresh
 * Prefs after clearing the statics, so only stored values can pass. The second test checks that
 * the daily reward is given once.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.PrefsAbstract;

/**
 * The settings are kept in the libGDX preferences and read back at the next start.
 */
public class PrefsTest {

	@Test
	public void settingsAreStoredAndReadBack() {
		MagicAlchemistSpringtime game = GdxTestSupport.bootGame();
		Prefs prefs = Singleton.getInstance().getPrefs();
		// Taken after the boot; the load below is expected to count one more launch.
		int launches = PrefsAbstract.launchCount;
		// the menu has shown the tutorial hint
		assertTrue(prefs.hints.get(Prefs.HintsEntries.TUTORIAL));
		assertFalse(prefs.hints.get(Prefs.HintsEntries.FIRSTGRAVITYGAME));
		Singleton.getInstance().getAssets().changeBackgroundStyle(2);
		prefs.difficulty = Difficulty.LEVEL.KIDS;
		PrefsAbstract.playerName = "Ada";
		game.pause();

		// Both statics are cleared first, so load alone must restore background style 2 and the
		// name.
		PrefsAbstract.styleSettings.put(PrefsAbstract.StyleOptions.BACKGROUND, 0);
		PrefsAbstract.playerName = "";
		Prefs next = new Prefs();
		next.load();
		assertTrue(next.hints.get(Prefs.HintsEntries.TUTORIAL));
		assertFalse(next.hints.get(Prefs.HintsEntries.ADS));
		assertEquals(Difficulty.LEVEL.KIDS, next.difficulty);
		assertEquals(2, (int) PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.BACKGROUND));
		assertEquals("Ada", PrefsAbstract.playerName);
		assertEquals(launches + 1, PrefsAbstract.launchCount);
	}

	@Test
	public void theDailyRewardComesOncePerDay() {
		GdxTestSupport.bootGame();
		Prefs prefs = Singleton.getInstance().getPrefs();
		// A last reward time of 0 lets the first check succeed; the second, right after, must
		// fail.
		prefs.lastDailyReward = 0;
		assertTrue(prefs.checkDailyReward());
		assertFalse(prefs.checkDailyReward());
	}
}
