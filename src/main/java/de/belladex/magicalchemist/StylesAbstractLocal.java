/*
 * Base for the game's styles: Singleton.init calls setPurchaseNames, which does nothing unless a
 * subclass overrides it, and subclasses return a game background for a stored value and a screen.
 */
package de.belladex.magicalchemist;

import de.belladex.hasi.ScreenAbstract;

/**
 * The game's styles: registers the shop items in the purchases data and builds the game
 * background for a stored index.
 */
public abstract class StylesAbstractLocal {

	public final Singleton singleton = Singleton.getInstance();

	/**
	 * Runs once the application has started.
	 */
	public void setPurchaseNames() {
	}

	public abstract GameBackgroundAbstract getGameBackground(int value, ScreenAbstract screen);
}
