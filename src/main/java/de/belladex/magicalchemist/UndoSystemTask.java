/*
 * Runs an undo step chosen by mode when posted as a Runnable: mode 0 resets the undo counter and
 * opens a fresh game screen of the current game mode, and the other modes refresh the counter
 * display.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;

import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;

/**
 * Mode 0: the player agreed to a new game that refills the undos. Mode 1 (the reset listener, also
 * the "no" answer) and mode 2 show the counter again.
 */
public final class UndoSystemTask implements Runnable {
	public final UndoSystem undoSystem;
	public final int mode;

	public UndoSystemTask(UndoSystem undoSystem, int mode) {
		this.undoSystem = undoSystem;
		this.mode = mode;
	}

	@Override
	public void run() {
		switch (mode) {
			case 0:
				undoSystem.resetCounter();
				((GameAbstract) Gdx.app.getApplicationListener()).showNewScreenWithTransition(Singleton.gameMode == Singleton.GAMEMODE.GRAVITY
						? ScreenAbstract.SceneType.SCENE_GAME_GRAVITY : ScreenAbstract.SceneType.SCENE_GAME);
				break;
			case 1:
				if (((GameAbstract) Gdx.app.getApplicationListener()).currentScreen instanceof ScreenGameInterface)
					((ScreenGameInterface) ((GameAbstract) Gdx.app.getApplicationListener()).currentScreen).getTopbar().undoButtonAlpha();
			// Mode 1 has no break, so after updating the undo button it falls through to refresh
			// the counter label, which may be null.
			default:
				if (undoSystem.counterLabel != null)
					undoSystem.counterLabel.setText(String.valueOf(undoSystem.undoCounter));
		}
	}
}
