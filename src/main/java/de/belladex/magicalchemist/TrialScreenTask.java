/*
 * Callable for the trial screen: mode 0 switches to the purchase scene. Any other mode switches to
 * the game only once countdown is zero or below and does nothing before that. Both paths return
 * false.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.ScreenAbstract;

import java.util.concurrent.Callable;

public final class TrialScreenTask implements Callable{
	public final int mode;
	public final ScreenTrial screen;
	public TrialScreenTask(ScreenTrial screenIn, int modeIn) {
		mode = modeIn;
		screen = screenIn;
	}
	
	@Override
	public final Object call() {
		switch (mode) {
		case 0:screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_PURCHASE);return false;
		}
		if (screen.countdown <= 0)
										screen.game.showNewScreenWithTransition(ScreenAbstract.SceneType.SCENE_GAME_INSTANTLY);
		return false;
	}

}
