/*
 * Runnable that passes a control input to the object layer of the game's current screen, chosen by
 * mode. The current screen must be a ScreenGame when run, or the cast throws ClassCastException.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.GameAbstract;

public final class GameControlTask implements Runnable{
	public final int mode;
	public final GameAbstract game;
	public GameControlTask(GameAbstract gameIn, int modeIn) {
		mode = modeIn;
		game = gameIn;
	}
	
	@Override
	public final void run() {
		// Mode 0 calls controlDownNewObjects and mode 2 passes -1 to controlMoveNewObjects. Modes
		// 1, 3 and 4 and any other value pass 1.
		switch (mode) {
		case 0:((ScreenGame)game.getScreen()).layerObjects.controlDownNewObjects();return;
		case 1:((ScreenGame)game.getScreen()).layerObjects.controlMoveNewObjects(1);return;
		case 2:((ScreenGame)game.getScreen()).layerObjects.controlMoveNewObjects(-1);return;
		case 3:((ScreenGame)game.getScreen()).layerObjects.controlMoveNewObjects(1);return;
		case 4:((ScreenGame)game.getScreen()).layerObjects.controlMoveNewObjects(1);return;
		}((ScreenGame)game.getScreen()).layerObjects.controlMoveNewObjects(1);
	}

}
