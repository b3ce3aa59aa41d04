/*
 * Confirms a new gravity game by running ScreenActionRunnable with action code 3 at once, on the
 * caller's thread.
 */
package de.belladex.magicalchemist;

/**
 * The yes answer to the new gravity game question of the menu.
 */
class NewGravityGameYesRunnable implements Runnable {
	public final ScreenMenu screenMenu;

	public NewGravityGameYesRunnable(ScreenMenu screenMenu) {
		this.screenMenu = screenMenu;
	}

	@Override
	public void run() {
		new ScreenActionRunnable(this, 3).run();
	}
}
