/*
 * Holds the fixed board size and points table of each difficulty level, and returns the one the
 * prefs select.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The difficulty levels with their board size (columns x rows, two of the rows for new objects)
 * and the points of each form.
 */
public final class Difficulty {

	public enum LEVEL {
		NORMAL, KIDS
	}

	public static final class Data {
		public final GridPoint2 size;
		/** Points per form, index form - 1. */
		public final int[] alchemistScores;

		Data(int columns, int rows, int[] alchemistScores) {
			size = new GridPoint2(columns, rows);
			this.alchemistScores = alchemistScores;
		}
	}

	private static final ObjectMap<LEVEL, Data> levels = new ObjectMap<>();

	static {
		// NORMAL is 6 columns by 12 rows, with form 12 worth 5000 points. KIDS is 5 by 10, with
		// form 12 worth 1500.
		levels.put(LEVEL.NORMAL, new Data(6, 12, new int[]{1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000}));
		levels.put(LEVEL.KIDS, new Data(5, 10, new int[]{1, 2, 4, 8, 15, 30, 50, 100, 200, 400, 800, 1500}));
	}

	public static Data getLevel(LEVEL level) {
		// Both levels are put in by the static block, so every LEVEL has data.
		return levels.get(level);
	}

	/** The data of the level set in the prefs. */
	public static Data getCurrentData() {
		return getLevel(Singleton.getInstance().getPrefs().difficulty);
	}
}
