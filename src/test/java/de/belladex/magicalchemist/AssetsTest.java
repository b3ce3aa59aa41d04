package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import de.belladex.GdxTestSupport;

/**
 * Issue 3, data: the loading screen loads every particle effect the game and the engine ask for,
 * and hands each user its own copy.
 */
public class AssetsTest {

	@Test
	public void everyParticleEffectIsLoaded() {
		GdxTestSupport.bootGame();
		Assets assets = Singleton.getInstance().getAssets();
		for (String name : new String[] { "undo", "highscores", "menubackground", "menuheadline", "gamebutterfly",
				"gameseeds", "last", "water", "firework_butterfly" }) {
			ParticleEffect effect = assets.getParticleEffect(name);
			assertNotNull(name, effect);
			assertEquals(name, 2, effect.getEmitters().size);
		}
		assertNotSame(assets.getParticleEffect("undo"), assets.getParticleEffect("undo"));
		assertNull(assets.getParticleEffect("nothing"));
	}
}
