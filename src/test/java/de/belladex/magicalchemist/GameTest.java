/*
 * Plays the standard playfield through the real screens. Before each test the game is booted, the
 * PlayfieldData restarted, zoom turned off, the daily reward taken and every hint entry set to
 * true, and then start is tapped in the menu and the game scene awaited. Tests steer the falling
 * pair with keys or with swipes sent to the input multiplexer, let time pass with act, and read
 * the grid through playfieldObjects. The helpers set and pair write forms straight into the
 * objects, so a test can build a board and choose the pair instead of relying on random spawns.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.ScreenAbstract.SceneType;

/**
 * The normal game, played from the menu with keys and touches.
 */
public class GameTest {
	private MagicAlchemistSpringtime game;
	private ScreenGame screen;
	private LayerObjects objects;
	private PlayfieldData data;

	@Before
	public void start() {
		game = GdxTestSupport.bootGame();
		data = Singleton.getInstance().getPlayfieldDataStd();
		data.restart();
		Prefs.zoomed = false;
		// today's undo bonus is taken, so no message covers the game
		Singleton.getInstance().getPrefs().checkDailyReward();
		for (Prefs.HintsEntries hint : Prefs.HintsEntries.values())
			Singleton.getInstance().getPrefs().hints.put(hint, true);
		startFromMenu();
	}

	private void startFromMenu() {
		// Gives the menu 1.5 s of frames before the tap; after the scene switch another 0.5 s
		// passes before the screen and its object layer are read.
		GdxTestSupport.act(1.5f);
		GdxTestSupport.tap(((ScreenMenu) game.currentScreen).startButton);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_GAME, 4));
		GdxTestSupport.act(0.5f);
		// Read anew after every start, as a scene change puts a new screen in currentScreen.
		screen = (ScreenGame) game.currentScreen;
		objects = (LayerObjects) screen.layerObjects;
	}

	private void set(int x, int y, int form) {
		// playfieldObjects is row-major with row 0 at the bottom: cell (x, y) is index y * columns
		// + x.
		AlchemistObject object = objects.playfieldObjects[y * objects.columns + x];
		object.form = form;
		// Setting form alone would leave the old texture and place on screen; these two calls
		// bring the drawn object in line with the new form.
		object.changeTexture();
		object.setScreenPosition();
	}

	private int form(int x, int y) {
		return objects.playfieldObjects[y * objects.columns + x].form;
	}

	private void pair(int first, int second) {
		// Only the forms of the pair in play are replaced; their positions and the next preview
		// stay as spawned.
		objects.previewObjects[0].form = first;
		objects.previewObjects[1].form = second;
	}

	private void swipe(float dx, float dy) {
		// The touch starts at the right edge of the object group, 100 up, converted to screen
		// coordinates as touchDown expects; dy is subtracted because screen y grows downwards, so
		// a negative dy drags down.
		Vector2 p = objects.objectGroup.localToStageCoordinates(new Vector2(objects.objectGroup.getWidth(), 100));
		screen.stage.stageToScreenCoordinates(p);
		GdxTestSupport.game().inputMultiplexer.touchDown((int) p.x, (int) p.y, 0, 0);
		GdxTestSupport.game().inputMultiplexer.touchDragged((int) (p.x + dx), (int) (p.y - dy), 0);
		GdxTestSupport.game().inputMultiplexer.touchUp((int) (p.x + dx), (int) (p.y - dy), 0, 0);
	}

	@Test
	public void startShowsANewPairAndItsPreview() {
		assertTrue(screen.isTouchable());
		for (int p = 0; p < 2; p++) {
			assertTrue(objects.previewObjects[p].isVisible());
			assertTrue(objects.newPreviewObjects[p].isVisible());
			assertTrue(objects.previewObjects[p].form > 0 && objects.newPreviewObjects[p].form > 0);
			// The pair spawns side by side in the top row, piece 1 one column right of piece 0.
			assertEquals(objects.rows - 1, objects.previewObjects[p].gridPosition.y);
		}
		assertEquals(1, objects.previewObjects[1].gridPosition.x - objects.previewObjects[0].gridPosition.x);
	}

	@Test
	public void keysMoveRotateAndDropThePair() {
		pair(1, 2);
		int next0 = objects.newPreviewObjects[0].form;
		int column = objects.previewObjects[0].gridPosition.x;
		GdxTestSupport.key(Input.Keys.RIGHT);
		assertEquals(column + 1, objects.previewObjects[0].gridPosition.x);
		GdxTestSupport.key(Input.Keys.LEFT);
		GdxTestSupport.key(Input.Keys.LEFT);
		assertEquals(column - 1, objects.previewObjects[0].gridPosition.x);
		// up turns piece 1 below piece 0
		GdxTestSupport.key(Input.Keys.UP);
		assertEquals(column - 1, objects.previewObjects[1].gridPosition.x);
		assertEquals(objects.rows - 2, objects.previewObjects[1].gridPosition.y);
		GdxTestSupport.key(Input.Keys.DOWN);
		// While the pair falls the screen takes no touches; they are allowed again once the next
		// pair is in play.
		assertFalse(screen.isTouchable());
		GdxTestSupport.act(1.5f);
		// With piece 1 turned below, the drop at column - 1 puts its form 2 on row 0 and form 1 on
		// row 1.
		assertEquals(2, form(column - 1, 0));
		assertEquals(1, form(column - 1, 1));
		// the preview became the pair in play, a new pair waits
		assertEquals(next0, objects.previewObjects[0].form);
		assertTrue(screen.isTouchable() && objects.previewObjects[0].isVisible());
		// space drops as well, at the start column
		pair(3, 4);
		GdxTestSupport.key(Input.Keys.SPACE);
		GdxTestSupport.act(1.5f);
		assertEquals(3, form(column, 0));
		assertEquals(4, form(column + 1, 0));
	}

	@Test
	public void swipesMoveAndDropThePair() {
		pair(1, 2);
		int column = objects.previewObjects[0].gridPosition.x;
		// Each swipe goes 1.2 times past the touch controls' threshold; a horizontal one moves the
		// pair one column, a downward one drops it.
		swipe(-screen.touchControls.horizontalThreshold * 1.2f, 0);
		assertEquals(column - 1, objects.previewObjects[0].gridPosition.x);
		swipe(0, -screen.touchControls.verticalThreshold * 1.2f);
		GdxTestSupport.act(1.5f);
		assertEquals(1, form(column - 1, 0));
		assertEquals(2, form(column, 0));
	}

	@Test
	public void threeEqualObjectsFuseScoreAndChain() {
		set(0, 0, 2);
		set(1, 0, 2);
		set(3, 0, 1);
		set(4, 0, 1);
		pair(1, 5);
		int left = objects.previewObjects[0].gridPosition.x;
		// Two LEFT presses and then 4 - left RIGHT presses bring piece 0 to column 2, e.g. start 3
		// gives 1 then one RIGHT to 2; the 1 lands at (2,0) next to the two 1s and the 5 on the 1
		// at (3,0).
		GdxTestSupport.key(Input.Keys.LEFT);
		GdxTestSupport.key(Input.Keys.LEFT);
		for (int i = left - 2; i < 2; i++)
			GdxTestSupport.key(Input.Keys.RIGHT);
		GdxTestSupport.key(Input.Keys.DOWN);
		GdxTestSupport.act(3f);
		// 1 1 1 -> 2 at the left one, the 5 falls, then 2 2 2 -> 3
		assertEquals(3, form(0, 0));
		assertEquals(0, form(1, 0));
		assertEquals(0, form(2, 0));
		assertEquals(5, form(3, 0));
		assertEquals(0, form(4, 0));
		int[] scores = data.getAlchemistScores();
		// The chain's two fusions add their scores from entries 1 and 2 of getAlchemistScores,
		// with nothing extra for the second step.
		assertEquals(scores[1] + scores[2], data.getScore());
		// the score label has counted the points in
		assertEquals(data.getScore(), screen.layerScore.score);
		assertEquals(String.valueOf(data.getScore()), screen.layerScore.scoreLabel.getText().toString());
		// a new highest form: it is saved, shown in the list, and what spawns follows it
		assertEquals(3, data.getMaxform());
		assertTrue(data.getFusion(3));
		// The sidebar entry at index 2 is drawn white once form 3 has been made.
		assertEquals(Color.WHITE, screen.getSidebar().objects.get(2).getColor());
		assertTrue(data.toSaveString().contains("maxform=3"));
		// and the big object flies in that form towards its entry
		assertEquals(3, screen.bigObject.objects.first().form);
		assertTrue(screen.bigObject.groups.first().isVisible() && screen.bigObject.groups.first().getStage() != null);
	}

	@Test
	public void undoPutsBackTheLastDropAndCountsDown() {
		pair(3, 4);
		GdxTestSupport.key(Input.Keys.DOWN);
		GdxTestSupport.act(1.5f);
		int column = objects.previewObjects[0].gridPosition.x;
		assertEquals(3, form(column, 0));
		UndoSystem undo = data.undoSystem;
		// Full alpha before the tap marks the undo button as usable; afterwards it drops to 0.2.
		assertEquals(1f, screen.topBar.undoButton.getColor().a, 0);
		GdxTestSupport.tap(screen.topBar.undoButton);
		// the pink flash covers the game while it is put back
		GdxTestSupport.act(0.5f);
		assertTrue(game.whiteImage.isVisible() && game.whiteImage.getColor().a > 0.9f);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_GAME, 3));
		GdxTestSupport.act(1f);
		// Undo rebuilds the game scene, so screen and objects are fetched again from
		// currentScreen.
		assertNotSame(screen, game.currentScreen);
		screen = (ScreenGame) game.currentScreen;
		objects = (LayerObjects) screen.layerObjects;
		assertEquals(0, form(column, 0));
		assertEquals(3, objects.previewObjects[0].form);
		// One undo is spent, leaving 2, and the counter label shows the same number.
		assertEquals(2, undo.undoCounter);
		assertEquals("2", undo.counterLabel.getText().toString());
		// nothing left to undo
		assertEquals(0.2f, screen.topBar.undoButton.getColor().a, 0.001f);

		// with no undo left the game asks for a new game, which refills them
		undo.undoCounter = 0;
		// A second pair is dropped so there is something to undo while the counter is 0; the tap
		// then opens the message box instead of undoing.
		GdxTestSupport.key(Input.Keys.DOWN);
		GdxTestSupport.act(1.5f);
		GdxTestSupport.tap(screen.topBar.undoButton);
		assertTrue(Singleton.getInstance().getMessageBox().showing);
		GdxTestSupport.act(1f);
		// The first answer starts a new game, which sets the counter back to 3 and clears the
		// saved data.
		GdxTestSupport.tap(Singleton.getInstance().getMessageBox().answerButtons.get(0));
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_GAME, 4));
		assertEquals(3, undo.undoCounter);
		assertTrue(data.isCleared());
	}

	@Test
	public void zoomToggles() {
		// The zoomValue of the NORMAL level is the scale the object group must reach when zoomed
		// in.
		float zoom = Singleton.getInstance().getPositions().levelPositions(Difficulty.LEVEL.NORMAL).zoomValue;
		GdxTestSupport.tap(screen.topBar.zoomButton);
		assertTrue(Prefs.zoomed);
		GdxTestSupport.act(1f);
		assertEquals(zoom, objects.objectGroup.getScaleX(), 0.001f);
		// the list has moved out to the left and comes back
		assertTrue(screen.getSidebar().getRight() < 0);
		assertTrue(screen.isTouchable());
		GdxTestSupport.tap(screen.topBar.zoomButton);
		GdxTestSupport.act(1f);
		assertFalse(Prefs.zoomed);
		assertEquals(1, objects.objectGroup.getScaleX(), 0.001f);
		// Zooming out returns the sidebar to its normal position and its list to x 0.
		assertEquals(Singleton.getInstance().getPositions().getSidebar().normal().x, screen.getSidebar().getX(), 0.001f);
		assertEquals(0, screen.getSidebar().list.getX(), 0.001f);
	}

	@Test
	public void theScreenshotButtonWritesAPicture() {
		// Files already there are listed first so only the new PNG is counted and deleted.
		java.util.List<FileHandle> before = java.util.Arrays.asList(Gdx.files.local("screenshots").list());
		GdxTestSupport.tap(screen.topBar.screenshotButton);
		// Three frames give the capture time to be written before the folder is listed again.
		GdxTestSupport.step(3);
		int written = 0;
		for (FileHandle file : Gdx.files.local("screenshots").list()) {
			if (!before.contains(file) && file.extension().equals("png")) {
				written++;
				file.delete();
			}
		}
		assertEquals(1, written);
	}

	@Test
	public void homeSavesTheGameAndContinueResumesIt() {
		pair(4, 5);
		GdxTestSupport.key(Input.Keys.DOWN);
		GdxTestSupport.act(1.5f);
		int column = objects.previewObjects[0].gridPosition.x;
		int next = objects.previewObjects[0].form;
		// The menu button saves the game under PlayfieldData.SAVE_KEY; the menu then offers
		// continue, and start resumes that board instead of a new one.
		GdxTestSupport.tap(screen.topBar.menuButton);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_MENU, 4));
		assertTrue(((ScreenMenu) game.currentScreen).continueAvailable);
		assertTrue(Singleton.getInstance().getPrefs().getPreferences().getString(PlayfieldData.SAVE_KEY, "").contains("playfield="));
		startFromMenu();
		assertEquals(4, form(column, 0));
		assertEquals(5, form(column + 1, 0));
		assertEquals(next, objects.previewObjects[0].form);
	}

	@Test
	public void aFullTopRowEndsTheGameWithItsWave() {
		// Every row but the top two is filled with 1 and 2 alternating, so no two neighbours in a
		// row or column share a form and nothing fuses.
		for (int y = 0; y < objects.rows - 2; y++)
			for (int x = 0; x < objects.columns; x++)
				set(x, y, 1 + (x + y) % 2);
		pair(3, 4);
		GdxTestSupport.key(Input.Keys.DOWN);
		GdxTestSupport.act(0.5f);
		assertTrue(screen.gameOver);
		Actor first = objects.playfieldObjects[0];
		GdxTestSupport.act(1.5f);
		// The end-of-game wave scales the objects up, seen here on the first cell.
		assertTrue(first.getScaleX() > 1);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_CHECKSCORES, 10));
		// the ended game is not offered to continue
		assertTrue(data.isCleared());
	}

	@Test
	public void scoreSpawnAndSaveRules() {
		int[] scores = data.getAlchemistScores();
		// addScore(4, 5) returns three times entry 3 of getAlchemistScores.
		assertEquals(3 * scores[3], data.addScore(4, 5));
		// Starting one below Integer.MAX_VALUE, adding more stops at Integer.MAX_VALUE instead of
		// wrapping to a negative score.
		data.score = Integer.MAX_VALUE - 1;
		data.addScore(12, 3);
		assertEquals(Integer.MAX_VALUE, data.score);

		data.restart();
		data.setFusion(2);
		// With maxform 6 the spawns stay within 1..5; on KIDS with maxform 9 they stay within
		// 4..8, one below maxform at the top in both cases.
		data.maxform = 6;
		for (int i = 0; i < 300; i++) {
			int form = data.getRandomForm();
			assertTrue(form >= 1 && form <= 5);
		}
		Singleton.getInstance().getPrefs().difficulty = Difficulty.LEVEL.KIDS;
		try {
			data.maxform = 9;
			for (int i = 0; i < 300; i++) {
				int form = data.getRandomForm();
				assertTrue(form >= 4 && form <= 8);
			}
		} finally {
			// Restored in finally so a failing check does not leave the KIDS difficulty for later
			// tests.
			Singleton.getInstance().getPrefs().difficulty = Difficulty.LEVEL.NORMAL;
		}
		// while no 2 was made, a 2 anywhere makes the next spawn a 1
		data.restart();
		data.preview.put(0, 2);
		assertEquals(1, data.getRandomForm());

		data.restart();
		screen.layerObjects.save();
		data.playfield.put(7, 4);
		data.score = 123;
		data.maxform = 5;
		data.setFusion(5);
		// Loading the save string into a fresh PlayfieldData and saving again must give the same
		// string, with playfield, score, maxform and current read back.
		String saved = data.toSaveString();
		PlayfieldData copy = new PlayfieldData();
		copy.load(saved);
		assertEquals(saved, copy.toSaveString());
		assertEquals(4, (int) copy.playfield.get(7));
		assertEquals(123, copy.getScore());
		assertEquals(5, copy.getMaxform());
		assertEquals(data.current, copy.current);
	}

	@Test
	public void undoCounterRules() {
		UndoSystem undo = data.undoSystem;
		undo.undoCounter = 3;
		// With 3 undos left checkCounter returns true.
		assertTrue(undo.checkCounter());
		// below 3 on an empty board the counter is refilled at once, and both games start new
		PlayfieldData gravity = Singleton.getInstance().getPlayfieldDataGravity();
		gravity.restart();
		// The gravity playfield gets one object first, so its size of 0 afterwards shows it was
		// restarted as well.
		gravity.playfield.put(0, 5);
		data.restart();
		undo.undoCounter = 1;
		assertFalse(undo.checkCounter());
		assertEquals(3, undo.undoCounter);
		assertEquals(0, gravity.playfield.size);
	}
}
