/*
 * Runnable that holds a menu screen and two offsets and, when run, hands those offsets to the
 * screen background's menuDay.
 */
package de.belladex.magicalchemist;

public final class MenuDayRunnable implements Runnable{
	public final ScreenMenuSpringtime screen;
	public final float offsetX;
	public final float offsetY;
	public MenuDayRunnable(ScreenMenuSpringtime screenIn, float offsetXIn, float offsetYIn) {
		screen = screenIn;
		offsetX = offsetXIn;
		offsetY = offsetYIn;
	}
	
	@Override
	public final void run() {
		screen.background.menuDay(offsetX,offsetY);
	}

}
