/*
 * Keeps one banner rectangle and refills it on every call from the current scene size and
 * orientation; subclasses compute their own positions in init().
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;

/**
 * Base of the layout of a game: computes the positions once per screen size and places the banner.
 */
public abstract class PositionsAbstract {

	private final Rectangle bannerAdPosition = new Rectangle();

	/** Computes every position from the layout units of SingletonAbstract. */
	public abstract void init();

	/** The banner spans the scene width at the top. */
	public Rectangle getBannerAdPosition() {
		// In landscape the banner gets height 0, so it takes no room.
		float height = SingletonAbstract.landscape ? 0 : ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getBannerAdHeight();
		// Centred on the screen: with screen width 1200 and scene width 800 the banner starts at x
		// 200. The same Rectangle is returned each time, so the next call overwrites it.
		return bannerAdPosition.set(SingletonAbstract.screenWidth / 2f - SingletonAbstract.sceneWidth / 2f, SingletonAbstract.sceneHeight - height,
				SingletonAbstract.sceneWidth, height);
	}

	/** Height of the visible game area. */
	public float getDisplayHeight() {
		return SingletonAbstract.sceneHeight;
	}
}
