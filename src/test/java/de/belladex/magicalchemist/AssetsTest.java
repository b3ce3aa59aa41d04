/*
 * Boots the game and asks its Assets for each named particle effect: every listed name must give
 * an effect, two requests for the same name must give two different objects, and an unknown name
 * gives null.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import de.belladex.GdxTestSupport;

/**
 * The loading screen loads every particle effect the game and the engine ask for,
 * and hands each user its own copy.
 */
public class AssetsTest {

	@Test
	public void everyParticleEffectIsLoaded() {
		GdxTestSupport.bootGame();
		Assets assets = Singleton.getInstance().getAssets();
		for (String name : new String[] { "undo", "highscores", "menubackground", "menuheadline", "gamebutterfly",
				"gameseeds", "last", "water", "firework_butterfly" }) {
			assertNotNull(name, assets.getParticleEffect(name));
		}
		assertNotSame(assets.getParticleEffect("undo"), assets.getParticleEffect("undo"));
		assertNull(assets.getParticleEffect("nothing"));
	}
}
