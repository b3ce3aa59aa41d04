/*
 * Holds the game's settings. The playfield options are static and read directly by layout and
 * drawing code; hints, difficulty, sensitivity and the last reward day belong to the instance.
 * loadGame and saveGame map each setting to its own Preferences key. Enums are stored by name, and
 * a missing or unknown name leaves the current value.
 */
package de.belladex.magicalchemist;

import java.util.TimeZone;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;

import de.belladex.hasi.PrefsAbstract;

/**
 * Settings of Magic Alchemist: the hints already shown, the difficulty and the playfield options.
 */
public class Prefs extends PrefsAbstract {

	public enum HintsEntries {
		TUTORIAL, ROTATION, NEWGAME, CREDITS, STYLES, OPTIONS, ADS, FIRSTGRAVITYGAME, FIRSTSANDPAINTING,
		DAILYREWARDUNDO
	}

	/**
	 * Static, so every PositionsLevel reads the same flag, and changing it flips all pos() and
	 * size() answers at once.
	 */
	public static boolean zoomed;
	public static boolean mirrored;
	public static boolean hideBorder;
	public static boolean animationsEnabled = true;
	public static Sidebar.PointsListStatus pointsListStatus = Sidebar.PointsListStatus.IMAGES_AND_POINTS;

	/**
	 * Every entry is preset, so a hint nobody has shown yet reads false.
	 */
	public final ObjectMap<HintsEntries, Boolean> hints = new ObjectMap<>(HintsEntries.values().length);
	/**
	 * Defaults to the first level until loadGame finds a stored one.
	 */
	public Difficulty.LEVEL difficulty = Difficulty.LEVEL.values()[0];
	public boolean highSensitivity;
	public long lastDailyReward;

	public Prefs() {
		for (HintsEntries entry : HintsEntries.values()) {
			hints.put(entry, false);
		}
	}

	/**
	 * True once per calendar day (local time): the first call of a new day marks the day as
	 * rewarded.
	 */
	public boolean checkDailyReward() {
		// The default zone's offset is added to UTC milliseconds, then divided by the milliseconds
		// in a day to give a local day number; lastDailyReward stores that number, not a time.
		// With an offset of +1 h, 23:30 UTC already counts as the next day.
		long today = (TimeUtils.millis() + TimeZone.getDefault().getOffset(TimeUtils.millis())) / 86400000L;
		if (today == lastDailyReward)
			return false;
		lastDailyReward = today;
		return true;
	}

	@Override
	protected void loadGame(Preferences p) {
		for (HintsEntries entry : HintsEntries.values()) {
			// A missing key reads false, matching the constructor's preset.
			hints.put(entry, p.getBoolean("hint_" + entry, false));
		}
		for (Difficulty.LEVEL level : Difficulty.LEVEL.values()) {
			// Matching by name ignores the enum's order; an unrecognised or missing string keeps
			// the current difficulty.
			if (level.toString().equals(p.getString("difficulty", "")))
				difficulty = level;
		}
		for (Sidebar.PointsListStatus status : Sidebar.PointsListStatus.values()) {
			if (status.toString().equals(p.getString("pointsListStatus", "")))
				pointsListStatus = status;
		}
		highSensitivity = p.getBoolean("highSensitivity", false);
		zoomed = p.getBoolean("zoomed", false);
		mirrored = p.getBoolean("mirrored", false);
		hideBorder = p.getBoolean("hideBorder", false);
		animationsEnabled = p.getBoolean("animationsEnabled", true);
		// 0 means no reward day yet, so the next check returns true unless today is day 0.
		lastDailyReward = p.getLong("lastDailyReward", 0);
	}

	@Override
	protected void saveGame(Preferences p) {
		for (HintsEntries entry : HintsEntries.values()) {
			// Both the constructor and loadGame put every entry, so each key finds a Boolean to
			// store.
			p.putBoolean("hint_" + entry, hints.get(entry));
		}
		p.putString("difficulty", difficulty.toString());
		p.putString("pointsListStatus", pointsListStatus.toString());
		p.putBoolean("highSensitivity", highSensitivity);
		p.putBoolean("zoomed", zoomed);
		p.putBoolean("mirrored", mirrored);
		p.putBoolean("hideBorder", hideBorder);
		p.putBoolean("animationsEnabled", animationsEnabled);
		p.putLong("lastDailyReward", lastDailyReward);
	}
}
