/*
 * Registers the Springtime object layer, passing the game screen upward unchanged.
 */
package de.belladex.magicalchemist;

/**
 * The objects of the normal Springtime game.
 */
public class LayerObjectsSpringtime extends LayerObjects {

	public LayerObjectsSpringtime(ScreenGame screenGame) {
		super(screenGame);
	}
}
