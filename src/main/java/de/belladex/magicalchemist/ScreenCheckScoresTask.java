/*
 * Callable that leaves the score check screen, either to a game (mode 0) or to the highscore list
 * (any other mode). It picks the gravity variant whenever getScoreGravity() is not -1, and both
 * paths return false.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.ScreenHighscoresAbstract;

import java.util.concurrent.Callable;

public final class ScreenCheckScoresTask implements Callable{
	public final int mode;
	public final ScreenCheckScores screen;
	public ScreenCheckScoresTask(ScreenCheckScores screenIn, int modeIn) {
		mode = modeIn;
		screen = screenIn;
	}
	
	@Override
	public final Object call() {
		switch(mode) {
		case 0:screen.leaveScreen(ScreenCheckScoresAbstract.getScoreGravity() != -1 ? ScreenAbstract.SceneType.SCENE_GAME_GRAVITY : ScreenAbstract.SceneType.SCENE_GAME);return false;
		// startOption is assigned before leaveScreen, so the local or local-gravity list is
		// already stored when the scene change starts.
		default:ScreenHighscoresAbstract.startOption = ScreenCheckScoresAbstract.getScoreGravity() !=  -1 ? ScreenHighscoresAbstract.ListModus.LOCALGRAVITY : ScreenHighscoresAbstract.ListModus.LOCAL;screen.leaveScreen(ScreenAbstract.SceneType.SCENE_HIGHSCORE);
												
			return false;
		}
	}

}
