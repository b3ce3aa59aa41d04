/*
 * Keeps the game's local achievement counters, one per REQUIREMENTLOCAL value, each with three
 * steps.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.ObjectMap;

import de.belladex.hasi.AchievementsAbstract;

/**
 * The achievements of this game, counted locally and sent with the scores.
 */
public class Achievements extends AchievementsAbstract<Achievements.REQUIREMENTLOCAL> {

	public enum REQUIREMENTLOCAL {
		GOHOME, CONTINUE, POINTS, UNDO, ZOOM, GAMEOVER
	}

	public Achievements() {
		super(REQUIREMENTLOCAL.class);
		achievements = new ObjectMap<REQUIREMENTLOCAL, Achievement<REQUIREMENTLOCAL>>();
		for (REQUIREMENTLOCAL key : REQUIREMENTLOCAL.values()) {
			// POINTS steps at 1000, 10000 and 100000, and every other key steps at 1, 10 and 100.
			int[] thresholds = key == REQUIREMENTLOCAL.POINTS ? new int[] { 1000, 10000, 100000 } : new int[] { 1, 10, 100 };
			achievements.put(key, new Achievement<REQUIREMENTLOCAL>(key, thresholds));
		}
	}

	@Override
	public void add(String key) {
		// The name must match a constant exactly, because valueOf throws IllegalArgumentException
		// otherwise.
		add(REQUIREMENTLOCAL.valueOf(key));
	}
}
