package de.belladex.magicalchemist;

/**
 * The yes answer to the new game question of the menu.
 */
class ScreenMenu$2 implements Runnable {
	public final ScreenMenu c;

	public ScreenMenu$2(ScreenMenu c) {
		this.c = c;
	}

	@Override
	public void run() {
		new ScreenActionRunnable(this, 2).run();
	}
}
