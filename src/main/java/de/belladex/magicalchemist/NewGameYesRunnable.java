/*
 * Confirms a new game by running ScreenActionRunnable with action code 2 at once, on the caller's
 * thread.
 */
package de.belladex.magicalchemist;

/**
 * The yes answer to the new game question of the menu.
 */
class NewGameYesRunnable implements Runnable {
	public final ScreenMenu screenMenu;

	public NewGameYesRunnable(ScreenMenu screenMenu) {
		this.screenMenu = screenMenu;
	}

	@Override
	public void run() {
		new ScreenActionRunnable(this, 2).run();
	}
}
