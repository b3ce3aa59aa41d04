/*
 * Callable behind the top bar buttons: mode 0 toggles the playfield zoom and any other mode tries
 * an undo. While the game screen is not touchable, both do nothing and return false.
 */
package de.belladex.magicalchemist;

import java.util.concurrent.Callable;

public final class TopBarTask implements Callable{
	public final int mode;
	public final TopBar bar;
	public TopBarTask(TopBar barIn, int modeIn) {
		mode = modeIn;
		bar = barIn;
	}
	
	@Override
	public final Object call() {
		ScreenGameInterface screenGame = bar.screen;
		switch(mode) {
		case 0:if(screenGame.isTouchable()) {
			// The global zoom flag flips first, so the icon below shows button_dezoom after
			// zooming in and button_zoom after zooming out.
			Prefs.zoomed = !Prefs.zoomed;
			// Touch is switched off before zoomPlayfield runs, and nothing in this method turns it
			// back on.
			screenGame.setScreenTouchable(false);
			bar.singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.ZOOM);
			screenGame.zoomPlayfield(false);
			bar.zoomButton.icon.setRegion(bar.singleton.getAssets().getRegion(Prefs.zoomed ? "button_dezoom" : "button_zoom"));
			}return false;
		}
		if(!screenGame.isTouchable()) return false;
		// The saved-state check reads the standard or the gravity playfield data, depending on the
		// game mode. An empty list shows undo_no_data.
		if((Singleton.gameMode == Singleton.GAMEMODE.NORMAL && bar.singleton.getPlayfieldDataStd().undoSystem.savedState.isEmpty()) || (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY && bar.singleton.getPlayfieldDataGravity().undoSystem.savedState.isEmpty()))
			bar.singleton.getMessageBox().showInfoOkBlockTouch("undo_no_data");
		else {
			// With at least one undo left, the undo runs and false is returned.
			if(bar.singleton.getPlayfieldDataStd().undoSystem.undoCounter >= 1) {
				screenGame.undo();
				return false;
			}
			// Only the two message paths return true. With no undo left, a new game that refills
			// them is offered.
			if(bar.singleton.getPlayfieldDataStd().undoSystem.checkCounter())
				bar.singleton.getMessageBox().showInfoOkBlockTouch("undo_no_left");
		}return true;
	}

}
