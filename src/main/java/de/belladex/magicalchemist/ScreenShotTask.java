/*
 * Runnable that takes screenshots of a region given by x, y and scale. Modes 1 and 2 shoot at
 * once. Modes 0 and 3 instead post a new task through Gdx.app.postRunnable to run on the render
 * thread later: mode 0 posts mode 1, and mode 3 posts mode 4, which reaches the final call after
 * the switch.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;

import de.belladex.hasi.ScreenShotAbstract;

public final class ScreenShotTask implements Runnable{
	public final int mode;
	public final int shotX;
	public final int shotY;
	public final int shotScale;
	public ScreenShotTask(int shotXIn, int shotYIn, int shotScaleIn, int modeIn) {
		mode = modeIn;
		shotX = shotXIn;
		shotY = shotYIn;
		shotScale = shotScaleIn;
	}
	
	@Override
	public final void run() {
		switch(mode) {
		case 0:Gdx.app.postRunnable(new ScreenShotTask(shotX, shotY, shotScale, 1));return;
		case 1:ScreenShotAbstract.takeShot(shotX, shotY, shotScale);return;
		case 2:ScreenShotAbstract.takeShot(shotX, shotY, shotScale);return;
		case 3:Gdx.app.postRunnable(new ScreenShotTask(shotX, shotY, shotScale, 4));return;
		}ScreenShotAbstract.takeShot(shotX+shotY, 1, shotScale);
	}

}
