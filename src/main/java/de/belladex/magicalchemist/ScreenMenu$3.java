package de.belladex.magicalchemist;

/**
 * The yes answer to the new gravity game question of the menu.
 */
class ScreenMenu$3 implements Runnable {
	public final ScreenMenu c;

	public ScreenMenu$3(ScreenMenu c) {
		this.c = c;
	}

	@Override
	public void run() {
		new ScreenActionRunnable(this, 3).run();
	}
}
