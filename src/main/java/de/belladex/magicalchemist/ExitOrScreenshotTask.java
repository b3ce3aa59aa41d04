/*
 * Runnable that either quits the libGDX application (mode 0) or, for any other mode, saves a
 * screenshot under the name "test".
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;

import de.belladex.hasi.ScreenShotFactory;

public final class ExitOrScreenshotTask implements Runnable{
	public final int mode;
	public ExitOrScreenshotTask(int modeIn) {
		mode = modeIn;
	}
	
	@Override
	public final void run() {
		switch (mode) {
		case 0:Gdx.app.exit();return;
		default:ScreenShotFactory.saveScreenshotNew("test");
		}
	}

}
