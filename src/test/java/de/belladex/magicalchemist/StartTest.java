/*
 * Boots the game fresh for each test and checks the start path. The first screen is the springtime
 * menu on the game's stage; its buttons settle after their slide-in, and a menu tap runs the
 * flower transition before the next scene replaces and disposes the menu. Other tests cover
 * pausing and restarting to carry hint state across starts, the fallback for unknown text keys,
 * the back key, input during a transition, and a resize that rebuilds the menu.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.ScreenAbstract.SceneType;
import de.belladex.hasi.SingletonAbstract;

/**
 * The game starts, loads and shows its menu; the menu leads to its scenes and back ends
 * the application.
 */
public class StartTest {
	private MagicAlchemistSpringtime game;

	@Before
	public void boot() {
		game = GdxTestSupport.bootGame();
	}

	@Test
	public void bootsToTheMenu() {
		assertTrue(game.currentScreen instanceof ScreenMenuSpringtime);
		ScreenMenuSpringtime menu = (ScreenMenuSpringtime) game.currentScreen;
		assertTrue(menu.isTouchable());
		// Menu actors, including the static options button, live on the game's shared stage.
		assertSame(game.stage, menu.startButton.getStage());
		assertSame(game.stage, menu.headlineGroup.getStage());
		assertSame(game.stage, ScreenMenu.optionsButton.getStage());
		assertTrue(menu.headlineGroup.findActor("subHeadline9") != null);
		// the buttons slide in from the right within 1.4 s
		GdxTestSupport.act(1.5f);
		// After the slide-in, the tutorial button's centre sits at half the screen width, within
		// one pixel.
		assertEquals(SingletonAbstract.screenWidth / 2f, menu.tutorialButton.getX() + menu.tutorialButton.getWidth() / 2, 1);
	}

	@Test
	public void aMenuButtonLeadsThroughTheTransitionToItsScene() {
		ScreenMenuSpringtime menu = (ScreenMenuSpringtime) game.currentScreen;
		GdxTestSupport.act(1.5f);
		GdxTestSupport.tap(menu.startButton);
		// The tap starts the transition, and the menu stops taking touches at once.
		assertTrue(game.transitionRunning);
		assertFalse(menu.isTouchable());
		// the flowers fan out; the old screen stays until they cover it
		GdxTestSupport.act(0.3f);
		assertTrue(game.transitionFlowers.flowerImages[0].isVisible());
		GdxTestSupport.act(0.9f);
		// At 1.2 s the menu is still the current screen.
		assertSame(menu, game.currentScreen);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_GAME, 3));
		// Once the game scene is in, the replaced menu is disposed and the flowers are hidden.
		assertTrue(menu.disposed);
		assertFalse(game.transitionFlowers.flowerImages[0].isVisible());
	}

	@Test
	public void aPauseStoresTheHintsShownSoTheNextStartShowsTheNextHint() {
		MessageStage box = Singleton.getInstance().getMessageBox();
		// On the first start, the hint arrow sits unrotated on the message stage, and the tutorial
		// hint already counts as shown.
		assertTrue(box.hintLi.getStage() == box && box.hintLi.getRotation() == 0);
		assertTrue(Singleton.getInstance().getPrefs().hints.get(Prefs.HintsEntries.TUTORIAL));
		// pause writes the hints to the preferences. The restart boots from them, so the next hint
		// shown is the rotation one.
		game.pause();
		game = GdxTestSupport.restartGame();
		box = Singleton.getInstance().getMessageBox();
		// the rotation hint points down at the options button
		assertEquals(180, box.hintLi.getRotation(), 0);
		assertFalse(Singleton.getInstance().getPrefs().hints.get(Prefs.HintsEntries.ROTATION));
		// Answering that hint with OK marks it as shown.
		game.currentScreen.messageReceiver("hint_message_ROTATION#OK");
		assertTrue(Singleton.getInstance().getPrefs().hints.get(Prefs.HintsEntries.ROTATION));
	}

	@Test
	public void aMissingLocalStringShowsItsKey() {
		SingletonAbstract s = game.getSingleton();
		// A known key returns its text. An unknown key comes back as itself from getLocalString
		// and as an empty string from getLocalStringCheck.
		assertFalse(s.getLocalString("menu_newgame").equals("menu_newgame"));
		assertEquals("no_such_key", s.getLocalString("no_such_key"));
		assertEquals("", s.getLocalStringCheck("no_such_key"));
	}

	@Test
	public void theBackKeyOnTheMenuEndsTheApplication() {
		GdxTestSupport.key(Input.Keys.BACK);
		// On the menu, back asks the application to exit.
		assertTrue(GdxTestSupport.app().exitRequested);
	}

	@Test
	public void keysAreIgnoredWhileTheTransitionRuns() {
		ScreenMenu menu = (ScreenMenu) game.currentScreen;
		game.showNewScreenWithTransition(SceneType.SCENE_GAME);
		// Back during the transition is ignored, so no exit is requested.
		GdxTestSupport.key(Input.Keys.BACK);
		assertFalse(GdxTestSupport.app().exitRequested);
		// a second change while one runs is dropped
		game.showNewScreenWithTransition(SceneType.SCENE_MENU);
		// The game scene arrives and the menu request is lost, so the screen differs from the
		// menu.
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_GAME, 4));
		assertNotSame(menu, game.currentScreen);
	}

	@Test
	public void aNewWindowSizeLaysTheMenuOutAgain() {
		ScreenMenu menu = (ScreenMenu) game.currentScreen;
		GdxTestSupport.StepGraphics graphics = (GdxTestSupport.StepGraphics) com.badlogic.gdx.Gdx.graphics;
		// Swapping width and height turns the window to landscape. Resize must update screenWidth
		// and rebuild the menu as a new screen, disposing the old one.
		graphics.width = GdxTestSupport.HEIGHT;
		graphics.height = GdxTestSupport.WIDTH;
		game.resize(graphics.width, graphics.height);
		assertEquals(GdxTestSupport.HEIGHT, SingletonAbstract.screenWidth);
		assertTrue(SingletonAbstract.landscape);
		assertTrue(game.currentScreen instanceof ScreenMenuSpringtime);
		assertNotSame(menu, game.currentScreen);
		assertTrue(menu.disposed);
	}
}
