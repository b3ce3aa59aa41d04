/*
 * Callable that maps a mode to a ScreenMenu choice: 0 the gravity game, 1 credits, 2 options and
 * anything else purchases. Every path returns false.
 */
package de.belladex.magicalchemist;

import java.util.concurrent.Callable;

public final class ScreenMenuChoiceTask implements Callable{
	public final int mode;
	public final ScreenMenu menu;
	public ScreenMenuChoiceTask(ScreenMenu menuIn, int modeIn) {
		mode = modeIn;
		menu = menuIn;
	}
	
	@Override
	public final Object call() {
		switch(mode) {
		case 0:
			Singleton sing = menu.singleton;
			// On the first gravity game the hint flag is set, the image and background styles are
			// reset to 0, and a touch-blocking hint is shown instead of starting the game. Only a
			// later call reaches choose.
			if(!sing.getPrefs().hints.get(Prefs.HintsEntries.FIRSTGRAVITYGAME)) {
				sing.getPrefs().hints.put(Prefs.HintsEntries.FIRSTGRAVITYGAME, true);
				sing.getAssets().changeImagoStyle(0);
				sing.getAssets().changeBackgroundStyle(0);
				sing.getMessageBox().showInfoOkBlockTouch(menu.singletonAbstract.getLocalString("hint_gravitygame"), "FIRSTGRAVITYGAME");
			}
			else
				menu.choose(menu.gravityContinueAvailable ? ScreenMenu.Choices.GRAVITYCONTINUE : ScreenMenu.Choices.GRAVITYNEWGAME);
			return false;
		case 1:menu.choose(ScreenMenu.Choices.CREDITS);return false;
		case 2:menu.choose(ScreenMenu.Choices.OPTIONS);return false;
		}
		menu.choose(ScreenMenu.Choices.PURCHASES);return false;
	}

}
