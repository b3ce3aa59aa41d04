/*
 * Tests the physics-based gravity mode, reached through the menu's gravity button. It covers the
 * first-start hint, drops by touch and by key, fusion and scoring, saving the bodies on the way
 * home and continuing them, undo, and the game over when the pile passes the top. Each test boots
 * fresh, clears the gravity playfield data, turns zoom off, runs the daily reward check and marks
 * every hint seen, so only the test that clears FIRSTGRAVITYGAME meets a hint. enterGame must
 * follow every way into the scene, because it binds the screen and object layer that drop and
 * touchDrop use.
 */
package de.belladex.magicalchemist.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.ScreenAbstract.SceneType;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.magicalchemist.MagicAlchemistSpringtime;
import de.belladex.hasi.MessageStageAbstract;
import de.belladex.magicalchemist.PlayfieldData;
import de.belladex.magicalchemist.Prefs;
import de.belladex.magicalchemist.ScreenMenu;
import de.belladex.magicalchemist.Singleton;

/**
 * The gravity game, from the menu's gravity button.
 */
public class GravityGameTest {
	private MagicAlchemistSpringtime game;
	private ScreenGamePhysics screen;
	private LayerObjectsPhysics objects;
	/**
	 * The gravity playfield data, holding this mode's score and highest form.
	 */
	private PlayfieldData data;

	@Before
	public void start() {
		game = GdxTestSupport.bootGame();
		data = Singleton.getInstance().getPlayfieldDataGravity();
		data.restart();
		Prefs.zoomed = false;
		Singleton.getInstance().getPrefs().checkDailyReward();
		for (Prefs.HintsEntries hint : Prefs.HintsEntries.values())
			Singleton.getInstance().getPrefs().hints.put(hint, true);
	}

	private void startFromMenu() {
		// the menu again, now that the gravity hint has been seen
		game.setNewScreen(SceneType.SCENE_MENU, true);
		GdxTestSupport.act(1.5f);
		GdxTestSupport.tap(((ScreenMenu) game.currentScreen).gravityButton);
		enterGame();
	}

	private void enterGame() {
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_GAME_GRAVITY, 4));
		// Half a second lets the new screen settle before its layers are read.
		GdxTestSupport.act(0.5f);
		screen = (ScreenGamePhysics) game.currentScreen;
		objects = (LayerObjectsPhysics) screen.layerObjects;
	}

	private void drop(int form) {
		// Sets the form of the waiting piece, presses down to drop it, and gives it 0.7 s to fall.
		objects.newObject.form = form;
		GdxTestSupport.key(Input.Keys.DOWN);
		GdxTestSupport.act(0.7f);
	}

	/** Touches the playfield at x (playfield pixels) and lets go. */
	private void touchDrop(float x) {
		// Maps x at mid-height from the object group to stage coordinates, then to screen pixels,
		// and sends a touch down and up there through the input multiplexer, as a finger would.
		Vector2 p = objects.objectGroup.localToStageCoordinates(new Vector2(x, objects.height / 2));
		screen.stage.stageToScreenCoordinates(p);
		GdxTestSupport.game().inputMultiplexer.touchDown((int) p.x, (int) p.y, 0, 0);
		GdxTestSupport.game().inputMultiplexer.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	@Test
	public void firstGravityGameShowsTheHintThenDropsFusesAndScores() {
		// Clearing the flag makes the menu treat gravity as never played.
		Singleton.getInstance().getPrefs().hints.put(Prefs.HintsEntries.FIRSTGRAVITYGAME, false);
		// a menu built without the flag: the gravity button pops in and pulses
		game.setNewScreen(SceneType.SCENE_MENU, true);
		// Six seconds give the pop-in time to finish; the button must still carry an action, the
		// pulse.
		GdxTestSupport.act(6f);
		ScreenMenu menu = (ScreenMenu) game.currentScreen;
		assertTrue(menu.gravityButton.isVisible() && menu.gravityButton.hasActions());
		GdxTestSupport.tap(menu.gravityButton);
		MessageStageAbstract box = Singleton.getInstance().getMessageBox();
		assertTrue(box.showing);
		// Tapping shows the hint and marks it seen at once, before it is answered.
		assertTrue(Singleton.getInstance().getPrefs().hints.get(Prefs.HintsEntries.FIRSTGRAVITYGAME));
		GdxTestSupport.act(0.5f);
		GdxTestSupport.tap(box.answerButtons.first());
		enterGame();
		assertEquals(Singleton.GAMEMODE.GRAVITY, Singleton.gameMode);
		assertTrue(objects.newObjectGroup.isVisible() && objects.nextObject.isVisible());

		// a touch drops where the finger is, the object falls onto the plate
		objects.newObject.form = 1;
		touchDrop(objects.width / 5);
		// the landing sounds: its contact with the plate is kept for its 100 ms
		int frames = 0;
		// Waits up to 90 frames for the first contact time to be recorded.
		while (Singleton.getInstance().getSounds().contactTimes.size == 0 && frames++ < 90)
			GdxTestSupport.step();
		assertTrue(Singleton.getInstance().getSounds().contactTimes.size > 0);
		GdxTestSupport.act(1.5f);
		assertEquals(1, objects.objects.size);
		AlchemistObjectPhysic first = objects.objects.first();
		// x must be within a tenth of the width of the touch point, and y near the plate, below
		// 1.5 radii of a form-1 body.
		assertEquals(objects.width / 5, first.body.getPosition().x * LayerObjectsPhysics.getPixelsPerMeter(), objects.width / 10);
		assertTrue(first.body.getPosition().y * LayerObjectsPhysics.getPixelsPerMeter() < AlchemistObjectPhysic.getRadius(1) * 1.5f);
		assertEquals(0, data.getScore());

		// the next one falls on it: the two fuse into form 2 and score
		objects.newObject.form = 1;
		touchDrop(objects.width / 5);
		GdxTestSupport.act(1.5f);
		assertEquals(1, objects.objects.size);
		assertEquals(2, objects.objects.first().form);
		// The gain equals index 1 of the standard data's alchemist score table, which this fusion
		// into form 2 earns.
		assertEquals(Singleton.getInstance().getPlayfieldDataStd().getAlchemistScores()[1], data.getScore());
		assertEquals(2, data.getMaxform());
		GdxTestSupport.act(2f);
		// Two more seconds let the score display catch up with the data's score.
		assertEquals(data.getScore(), screen.layerScore.score);
	}

	@Test
	public void homeSavesTheBodiesAndTheGravityButtonContinuesThem() {
		startFromMenu();
		// Two lefts then drop a 3; four rights then drop a 5, so the two bodies come to rest at
		// different x.
		GdxTestSupport.key(Input.Keys.LEFT);
		GdxTestSupport.key(Input.Keys.LEFT);
		drop(3);
		GdxTestSupport.key(Input.Keys.RIGHT);
		GdxTestSupport.key(Input.Keys.RIGHT);
		GdxTestSupport.key(Input.Keys.RIGHT);
		GdxTestSupport.key(Input.Keys.RIGHT);
		drop(5);
		GdxTestSupport.act(1.5f);
		int score = data.getScore();
		// The waiting form is set to 4 before leaving, so the save must carry it.
		objects.newObject.form = 4;
		assertEquals(2, objects.objects.size);
		Vector2 saved3 = new Vector2(objects.objects.get(0).getX(), objects.objects.get(0).getY());

		GdxTestSupport.tap(screen.topBar.menuButton);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_MENU, 4));
		// The save string holds current=0:4, the waiting form.
		assertTrue(Singleton.getInstance().getPrefs().getPreferences().getString(ScreenGamePhysics.SAVE_KEY, "").contains("current=0:4"));
		ScreenMenu menu = (ScreenMenu) game.currentScreen;
		assertTrue(menu.gravityContinueAvailable);
		GdxTestSupport.act(1.5f);
		GdxTestSupport.tap(menu.gravityButton);
		enterGame();
		assertEquals(2, objects.objects.size);
		assertEquals(3, objects.objects.get(0).form);
		assertEquals(5, objects.objects.get(1).form);
		// The body is restored within 2 pixels of where it rested.
		assertEquals(saved3.x, objects.objects.get(0).getX(), 2);
		assertEquals(saved3.y, objects.objects.get(0).getY(), 2);
		assertEquals(4, objects.newObject.form);
		assertEquals(score, data.getScore());

		// undo takes the last drop back and counts down the shared counter
		int undos = Singleton.getInstance().getPlayfieldDataStd().undoSystem.undoCounter;
		// The third drop gives three bodies, and the undo button is fully opaque.
		drop(7);
		assertEquals(3, objects.objects.size);
		assertEquals(1f, screen.topBar.undoButton.getColor().a, 0);
		ScreenGamePhysics before = screen;
		GdxTestSupport.tap(screen.topBar.undoButton);
		// Undo swaps the screen; up to 300 frames wait for the new one before it is bound.
		for (int i = 0; i < 300 && game.currentScreen == before; i++)
			GdxTestSupport.step();
		enterGame();
		assertNotSame(before, screen);
		assertEquals(2, objects.objects.size);
		// The undone piece, 7, is the waiting form again.
		assertEquals(7, objects.newObject.form);
		// One undo is taken from the standard data's counter, and the button fades to 0.2 alpha.
		assertEquals(undos - 1, Singleton.getInstance().getPlayfieldDataStd().undoSystem.undoCounter);
		assertEquals(0.2f, screen.topBar.undoButton.getColor().a, 0.001f);
	}

	@Test
	public void aPileOverTheTopEndsTheGameWithTheGravityScore() {
		startFromMenu();
		data.score = 1234;
		// forms 9 to 12 with no equal neighbours, five a row, up over the top
		float cell = LayerObjectsPhysics.getPixelsPerMeter(), step = cell * 1.2f;
		for (int row = 0; row * step < objects.height * 1.3f; row++)
			for (int column = 0; column < 5; column++)
				objects.addBody(9 + (column + 2 * row) % 4, step * (column + 0.5f) + (objects.width - step * 5) / 2, step * (row + 0.5f), 0);
		// The pile is placed, but the game only ends once the physics runs.
		assertFalse(screen.gameOver);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_CHECKSCORES, 20));
		// 1234 goes to the gravity score, while the standard score stays -1.
		assertEquals(1234, ScreenCheckScoresAbstract.getScoreGravity());
		assertEquals(-1, ScreenCheckScoresAbstract.score);
		// the ended game is not continued
		assertTrue(data.isCleared());
		assertFalse(Singleton.getInstance().getPrefs().getPreferences().getString(ScreenGamePhysics.SAVE_KEY, "").contains("score=1234"));
	}
}
