package de.belladex.magicalchemist;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;

import de.belladex.hasi.SingletonAbstract;

/** Contains all the necessary data of the current playfield.
 * Also contains methods to load and save the playfield and it's data.
 * Contains saveString, because all the playfield data is saved in one String. */
public class PlayfieldData implements PlayfieldDataInterface {
	/** The prefs key of the saved game. */
	public static final String SAVE_KEY = "playfield";
	public final IntMap<Integer> playfield, preview, current;
	public int score = 0, maxform;
	public final Singleton singleton;
	public final UndoSystem undoSystem;
	public final GridPoint2 playfieldSize;
	public final StringBuilder saveBuilder;
	public final IntMap<Integer> fusions;

	public PlayfieldData() {
		singleton = Singleton.getInstance();
		saveBuilder = new StringBuilder();
		// Only the initial capacities are set here; the maps still grow when more entries are put.
		playfield = new IntMap<Integer>(54);
		current = new IntMap<Integer>(2);
		preview = new IntMap<Integer>(2);
		undoSystem = new UndoSystem();
		playfieldSize = new GridPoint2();
		fusions = new IntMap<Integer>(10 + 2);
	}

	/** Set difficulty to difficulty, set playfieldData back to new game. */
	public final void setDifficulty(Difficulty.LEVEL difficulty) {
		singleton.getPrefs().difficulty = difficulty;
		singleton.getPositions().changeLevel(difficulty);

		restart();
	}

	/** Resets playfield and score and value of current and preview. */
	public final void resetPlayfield(boolean resetUndo) {
		playfieldSize.set(Difficulty.getCurrentData().size);
		score = 0;
		// A new game starts with maxform 1.
		maxform = 1;
		playfield.clear();
		current.clear();
		preview.clear();
		fusions.clear();
		// change undoSystem
		if (resetUndo) {
			undoSystem.undoPerformed = false;
			undoSystem.savedState = "";
		}
	}

	/** If fusion 0 is not set, fusions 1 up to maxform are set.
	 * Fusions 0 and 1 are always set afterwards. */
	public final void refillFusions() {
		if (!getFusion(0))
			for (int i = 0; i < maxform; i++)
				setFusion(i + 1);
		setFusion(0);
		setFusion(1);
	}

	/** Picks a random form for current, preview and spawning objects.
	 * The result lies between the minimum and max(form, 3) - 1; on KIDS the minimum is form - 5, at least 1.
	 * While fusion 2 is not set, form 1 is picked as long as a form 2 lies
	 * on the playfield, in current or in preview. */
	public final int pickRandomForm(int form) {
		int max = Math.max(form, 3);
		// Example on KIDS with form 7: max 7, min clamp(2, 1, 7) = 2, so the result is 2 to 6.
		// With form 1 and any other level the result is 1 or 2.
		int min = singleton.getPrefs().difficulty == Difficulty.LEVEL.KIDS ? MathUtils.clamp(form - 5, 1, max) : 1;

		if (!getFusion(2)) {
			int maxBerry = 0;
			// Assumes the playfield keys run from 0 to size - 1.
			for (int i = 0; i < playfield.size; i++)
				if (playfield.get(i) == 2) maxBerry++;
			for (int i = 0; i < 2; i++) {
				if (current.containsKey(i) && current.get(i) == 2) maxBerry++;
				if (preview.containsKey(i) && preview.get(i) == 2) maxBerry++;
			}
			if (maxBerry > 0) return 1;
		}

		// MathUtils.random(int, int) includes both bounds, so max - 1 is the highest form
		// returned.
		return MathUtils.random(min, max - 1);
	}

	public final String toSaveString() {
		final IntMap<Integer> playfieldCopy = new IntMap<Integer>(this.playfield);
		final IntMap<Integer> previewCopy = new IntMap<Integer>(this.preview);
		final IntMap<Integer> currentCopy = new IntMap<Integer>(this.current);
		final IntMap<Integer> fusionsCopy = new IntMap<Integer>(this.fusions);
		saveBuilder.setLength(0);
		// Score and maxform are written as value:value so they pass load's check for two
		// colon-separated parts. load reads the first one.
		saveBuilder.append("score=").append(score).append(":").append(score).append("§maxform=").append(maxform).append(":").append(maxform).append("§playfield=");
		for (IntMap.Entry<Integer> entry : playfieldCopy)
			saveBuilder.append(entry.key).append(":").append(entry.value).append("#");
		// An empty map writes nothing after "=". load then drops the section, because splitting on
		// "=" yields only one part.
		saveBuilder.append("§preview=");
		for (IntMap.Entry<Integer> entry : previewCopy)
			saveBuilder.append(entry.key).append(":").append(entry.value).append("#");
		saveBuilder.append("§current=");
		for (IntMap.Entry<Integer> entry : currentCopy)
			saveBuilder.append(entry.key).append(":").append(entry.value).append("#");
		saveBuilder.append("§fusions=");
		for (IntMap.Entry<Integer> entry : fusionsCopy)
			saveBuilder.append(entry.key).append(":").append(entry.value).append("#");
		return saveBuilder.toString();
	}

	/** Starts a new game. Resets playfield, score and the undo system and refills the fusions. */
	public final void restart() {
		resetPlayfield(true);
		refillFusions();
	}

	/** Restarts if playfield, preview or current have an invalid size.
	 * Returns true if no playfield cell holds a form. */
	public final boolean isCleared() {
		// A wrong size covers both an empty load and a damaged save string; restart rebuilds a
		// fresh game in either case.
		if (playfield.size != playfieldSize.x * playfieldSize.y ||
			preview.size != 2 || current.size != 2)
			restart();

		for (int i = 0; i < playfield.size; i++)
			if (playfield.get(i) > 0) return false;

		return true;
	}

	// restores the playfield from a save string
	public void load(String savestring) {
		resetPlayfield(true);
		// An empty string leaves the maps empty, so isCleared restarts the game.
		if (savestring.isEmpty()) {
			isCleared();
			return;
		}
		try {
			final String[] sections = savestring.split("§");
			for (String section : sections) {
				final String[] nameAndEntries = section.split("=");
				if (nameAndEntries.length == 2) {
					final String[] objects = nameAndEntries[1].split("#");
					for (String objData : objects) {
						String[] data = objData.split(":");
						if (data.length != 2) continue;
						int id = Integer.parseInt(data[0]);
						int value = Integer.parseInt(data[1]);
						IntMap<Integer> target = null;
						switch (nameAndEntries[0]) {
						case "playfield":
							target = playfield;
							break;
						case "preview":
							target = preview;
							break;
						case "current":
							target = current;
							break;
						case "score":
							score = Math.abs(id);
							break;
						case "maxform":
							maxform = id;
							break;
						case "fusions":
							setFusion(0);
							target = fusions;
							break;
						}
						if (target != null) target.put(id, value);
					}
				}
			}
			refillFusions();
		} catch (Exception e) { SingletonAbstract.errorMessage("ERROR: loadplayfield"); }
		isCleared();
	}

	/** A game that has ended is not continued: the next one starts new. */
	public void setGameRunning(boolean running) {
		if (!running)
			restart();
	}

	/** Return the scores of the alchemist forms for the current difficulty. */
	@Override
	public int[] getAlchemistScores() {
		return Difficulty.getCurrentData().alchemistScores;
	}

	/**
	 * form is 1-based, so scores[form - 1] is used. Example: 4 objects of a form worth 10 give
	 * (4 - 2) * 10 = 20 points.
	 */
	public int addScore(int form, int countInCollision) {
		int points = (countInCollision - 2) * Difficulty.getCurrentData().alchemistScores[form - 1];
		// The score saturates at Integer.MAX_VALUE instead of wrapping around to a negative value.
		score = Integer.MAX_VALUE - points >= score ? score + points : Integer.MAX_VALUE;

		// update achievements with the points
		singleton.getAchievements().set(Achievements.REQUIREMENTLOCAL.POINTS, points);
		return points;
	}

	/** Return true if fusion i is set. */
	public boolean getFusion(int i) {
		return fusions.containsKey(i) && fusions.get(i) == 1;
	}

	@Override
	public int getMaxform() {
		return maxform;
	}

	/** Picks a random form based on the current maxform. */
	public int getRandomForm() {
		return pickRandomForm(maxform);
	}

	@Override
	public IntMap<Integer> getFusionArray() {
		return fusions;
	}

	/** Marks the fusion of the given form as set. */
	@Override
	public void setFusion(int form) {
		fusions.put(form, 1);
	}

	/** Return the score. */
	@Override
	public int getScore() {
		return score;
	}
}
