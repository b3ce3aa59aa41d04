/*
 * Boots the game and checks shared helpers: where ButtonsAbstract's static layout methods place
 * ExtendedButtons, how an Emitter scales its spawn area and holds still when updates are off, and
 * how a Firework launches its rockets over time. Rocket sounds are counted through the two
 * callbacks handed to setSounds, so launches and bursts can be checked without audio. Time is
 * passed with GdxTestSupport.act, so actors added to the game's stage run frame by frame as in
 * play.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.firework.Firework;
import de.belladex.hasi.firework.FireworkRocketAbstract;
import de.belladex.hasi.firework.FireworkRocketGoldRain;

/**
 * Button layout, the fireworks and the particle emitters.
 */
public class KitTest {
	private MagicAlchemistSpringtime game;

	@Before
	public void boot() {
		game = GdxTestSupport.bootGame();
	}

	@Test
	public void theMenusBottomButtonsAreSpreadEvenlyOverTheScreen() {
		// the strip the menu asks for is as wide as the screen height: wider than a portrait screen
		GdxTestSupport.act(2.5f);
		Actor[] bottom = {ScreenMenu.creditsButton, ScreenMenu.inAppPurchasesButton, ScreenMenu.optionsButton};
		// Each of the three buttons must be centred in its own third of the screen width, within
		// half a unit: at one sixth, one half and five sixths.
		float share = SingletonAbstract.screenWidth / 3f;
		for (int i = 0; i < 3; i++) {
			assertEquals(share * (i + 0.5f), bottom[i].getX() + bottom[i].getWidth() / 2, 0.5f);
			assertTrue(bottom[i].getY() >= 0);
		}

		ExtendedButton low = new ExtendedButton(null, 50, 40, null), high = new ExtendedButton(null, 80, 40, null);
		ButtonsAbstract.distributeButtonsVertical(500, 400, 0, true, low, high);
		// Two buttons spread over 400 get their centres at a quarter and three quarters of it, 100
		// and 300, and the x centre of the high one lands at half of 500.
		assertEquals(100, low.getY() + 20, 0.01f);
		assertEquals(300, high.getY() + 20, 0.01f);
		assertEquals(250, high.getX() + 40, 0.01f);
	}

	@Test
	public void anEmitterKeepsItsScaledSpawnAreaWhenMovedAndStandsStillWithoutUpdates() {
		Emitter emitter = new Emitter("gamebutterfly");
		emitter.setSize(20, 10);
		emitter.setScale(0.5f);
		emitter.setPosition(100, 100);
		// The spawn width is width times scale times scaleFactor: 20 * 0.5 * scaleFactor, then 20
		// * scaleFactor after setScale(1), so a new scale is applied to the width, not on top of
		// the old scale.
		assertEquals(20 * 0.5f * SingletonAbstract.scaleFactor, emitter.getEmitter(0).getSpawnWidth().getHighMax(), 0.001f);
		emitter.setScale(1);
		assertEquals(20 * SingletonAbstract.scaleFactor, emitter.getEmitter(0).getSpawnWidth().getHighMax(), 0.001f);
		emitter.start();
		emitter.setUpdate(false);
		emitter.act(0.5f);
		// Even after 0.5 s of act and a draw into a mocked Batch, the duration timer of emitter 0
		// stays at zero while updates are off.
		emitter.draw(mock(Batch.class), 1);
		assertEquals(0, emitter.getEmitter(0).durationTimer, 0f);
	}

	@Test
	public void edgeButtonsTouchTheEdgesOfTheButtonAreaAndSkipNulls() {
		ExtendedButton left = new ExtendedButton(null, 50, 40, null), middle = new ExtendedButton(null, 50, 40, null),
				right = new ExtendedButton(null, 70, 40, null);
		left.setVisible(false);
		// The null takes no place and the hidden left button is placed and made visible again.
		ButtonsAbstract.distributeButtonsEdges(left, null, middle, right);
		float x = ButtonsAbstract.buttonArea.x;
		float end = x + ButtonsAbstract.buttonArea.width;
		assertEquals(x, left.getX(), 0.01f);
		assertEquals(end, right.getX() + right.getWidth(), 0.01f);
		// The middle button (width 50) is centred midway between the centres of left (x + 25) and
		// right (end - 35, width 70).
		assertEquals((x + 25 + end - 35) / 2, middle.getX() + 25, 0.01f);
		assertTrue(left.isVisible());

		ButtonsAbstract.distributeButtonsEdges(middle);
		// A single button is centred in the area.
		assertEquals((x + end) / 2, middle.getX() + 25, 0.01f);
	}

	@Test
	public void rocketsLaunchOneAfterAnotherWithDoublingDelaysAndFinish() {
		// Index 0 counts launch sounds and index 1 burst sounds.
		final int[] sounds = new int[2];
		Array<FireworkRocketAbstract> rockets = new Array<>();
		rockets.add(new FireworkRocketGoldRain(), new FireworkRocketButterflies(false));
		for (FireworkRocketAbstract rocket : rockets) {
			rocket.setSounds(() -> sounds[0]++, () -> sounds[1]++);
		}
		Firework firework = new Firework(100, 100, 0, 0, 400, 400, rockets);
		game.stage.addActor(firework);
		firework.start(0.5f, true);

		// The first launch comes after the 0.5 s start delay: not yet at 0.4 s, done by 0.6 s.
		GdxTestSupport.act(0.4f);
		assertFalse(rockets.get(0).launched);
		GdxTestSupport.act(0.2f);
		assertTrue(rockets.get(0).launched);
		assertFalse(rockets.get(1).launched);
		assertEquals(1, sounds[0]);
		// the rocket flies from the start point into the upper part of the window
		assertTrue(rockets.get(0).burstPoint.y >= 0.55f * 400);
		GdxTestSupport.act(1.0f);
		// burst of the first after its flight; the second launched at 1 s (delay doubled)
		assertEquals(1, sounds[1]);
		assertTrue(rockets.get(1).launched);
		assertEquals(2, sounds[0]);

		GdxTestSupport.act(3.5f);
		assertTrue(rockets.get(0).finished);
		assertTrue(rockets.get(1).finished);
		assertEquals(2, sounds[1]);
		// Once both rockets have finished, the firework has no child actors left.
		assertFalse(firework.hasChildren());
	}

	@Test
	public void theHighscoreFireworkLaunchesAllItsRockets() {
		Singleton.getInstance().getAssets().getHighscoreFireWork(game.currentScreen, 50, 50);
		// getHighscoreFireWork adds the firework to the stage as its last actor, which peek reads.
		Firework firework = (Firework) game.stage.getActors().peek();
		assertEquals(5, firework.rockets.size);
		// 8.6 s lets all five rockets launch; another 3.5 s lets them finish and leave no child
		// actors.
		GdxTestSupport.act(8.6f);
		for (FireworkRocketAbstract rocket : firework.rockets) {
			assertTrue(rocket.launched);
		}
		GdxTestSupport.act(3.5f);
		assertFalse(firework.hasChildren());
	}

}
