/*
 * Lets both game modes expose the same score, form and fusion data, so the code reading it need
 * not know which mode runs.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.IntMap;

/**
 * The data of a game that the screens, the layers and the backgrounds read in both game modes.
 */
public interface PlayfieldDataInterface {

	int[] getAlchemistScores();

	int getMaxform();

	IntMap<Integer> getFusionArray();

	void setFusion(int form);

	int getScore();
}
