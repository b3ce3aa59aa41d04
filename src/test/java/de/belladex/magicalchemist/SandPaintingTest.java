/*
 * Enters the sand painting scene from a booted game and drives it with taps on its panels and top
 * bar and with raw touch events on the canvas. Before each test the trial's static timer fields
 * are set and the orientation save removed; after it the temp save file and orientation save are
 * deleted, since both stay in storage and would reach the next test. The helpers count cells per
 * material or turn the whole field list into a string, so a painting can be compared before and
 * after an action.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ScreenAbstract.SceneType;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.sandsimulation.MaterialSelectCallback;
import de.belladex.hasi.sandsimulation.SandField;
import de.belladex.hasi.sandsimulation.SandSimAbstract;
import de.belladex.hasi.sandsimulation.SandSimAbstract.Materials;
import de.belladex.hasi.sandsimulation.ScreenSandPaintingAbstract;

/**
 * The sand painting entered through its scene: painting, controls, save and load, and
 * the end of the five-minute trial.
 */
public class SandPaintingTest {
	private MagicAlchemistSpringtime game;
	private MessageStage box;
	private ScreenSandPainting screen;

	@Before
	public void enter() {
		// These statics survive from earlier tests; setting them before the boot gives each test
		// the same trial state.
		ScreenSandPaintingAbstract.buyTimeLeft = 999;
		ScreenSandPaintingAbstract.buyTickCounter = 0;
		game = GdxTestSupport.bootGame();
		SandSimAbstract.deleteOrientationSave();
		box = Singleton.getInstance().getMessageBox();
		open();
	}

	@After
	public void cleanUp() {
		Gdx.files.external("temp_sandpainting.gzip").delete();
		SandSimAbstract.deleteOrientationSave();
	}

	private void open() {
		game.showNewScreenWithTransition(SceneType.SCENE_SANDPAINTING);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_SANDPAINTING, 4));
		screen = (ScreenSandPainting) game.currentScreen;
	}

	private String text(String key) {
		return Singleton.getInstance().getLocalString(key);
	}

	/**
	 * Half a second before the tap lets the buttons appear; half a second after lets the answer
	 * take effect.
	 */
	private void answer(int button) {
		GdxTestSupport.act(0.5f);
		GdxTestSupport.tap(box.answerButtons.get(button));
		GdxTestSupport.act(0.5f);
	}

	/**
	 * Depth-first search through nested groups for the ExtendedButton whose secondCall is a
	 * MaterialSelectCallback for m; null when there is none.
	 */
	private ExtendedButton materialButton(Group group, Materials m) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof ExtendedButton && ((ExtendedButton) actor).secondCall instanceof MaterialSelectCallback
					&& ((MaterialSelectCallback) ((ExtendedButton) actor).secondCall).material == m)
				return (ExtendedButton) actor;
			if (actor instanceof Group) {
				ExtendedButton found = materialButton((Group) actor, m);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Drags a finger over the canvas from (x, y) to (x + 40, y), in stage coordinates. */
	private void paint(Materials m, float x, float y) {
		GdxTestSupport.tap(materialButton(screen.leftPanel, m));
		assertEquals(m, screen.currentMaterial);
		// Touch events take screen coordinates, whose y runs opposite to the stage's, hence the
		// conversion.
		Vector2 p = screen.stage.stageToScreenCoordinates(new Vector2(x, y));
		game.inputMultiplexer.touchDown((int) p.x, (int) p.y, 0, 0);
		// Eleven drag events at dx 0, 4, …, 40 screen pixels, so the stroke has no gap wider than
		// 4.
		for (int dx = 0; dx <= 40; dx += 4)
			game.inputMultiplexer.touchDragged((int) p.x + dx, (int) p.y, 0);
		game.inputMultiplexer.touchUp((int) p.x + 40, (int) p.y, 0, 0);
		// One frame lets the painting take in the stroke before counts are read.
		GdxTestSupport.step();
	}

	private int count(Materials m) {
		int n = 0;
		for (SandField f : screen.painting.fields)
			if (f.material == m) n++;
		return n;
	}

	private String canvas() {
		StringBuilder b = new StringBuilder();
		// Material and colour index of every field in field order, so equal strings mean equal
		// paintings.
		for (SandField f : screen.painting.fields)
			b.append(f.material).append(f.colorIndex).append(',');
		return b.toString();
	}

	private Actor topButton(int i) {
		// menu, screenshot, help, clear, save, load
		return screen.topBar.getChildren().get(i);
	}

	@Test
	public void paintsWithEachControl() {
		// first visit: the help, then the trial's buy button with its first reminder
		assertTrue(box.showing);
		assertEquals(text("sandpainting_info"), box.textLabel.getText().toString());
		// Answer 0 closes the help; the buy button then appears and its reminder text starts with
		// "5 ".
		answer(0);
		assertNotNull(screen.buyButton);
		assertTrue(box.textLabel.getText().toString().startsWith("5 "));
		answer(1);

		paint(Materials.SAND, 270, 700);
		paint(Materials.WATER, 270, 500);
		int sand = count(Materials.SAND), water = count(Materials.WATER);
		assertTrue(sand > 0 && water > 20);
		float sandTop = 0;
		for (SandField f : screen.painting.fields)
			if (f.material == Materials.SAND) sandTop = Math.max(sandTop, f.homeY);
		GdxTestSupport.act(1);
		float sandTopLater = 0;
		for (SandField f : screen.painting.fields)
			if (f.material == Materials.SAND) sandTopLater = Math.max(sandTopLater, f.homeY);
		assertTrue(sandTopLater < sandTop);
		assertEquals(sand, count(Materials.SAND));

		// the colour panel slides in from the right edge
		GdxTestSupport.tap(screen.hiddenPlayButton);
		GdxTestSupport.act(0.5f);
		assertEquals(SingletonAbstract.screenWidth - screen.colorPanel.getWidth(), screen.colorPanel.getX(), 0.01f);

		// speed 0 stops the canvas
		screen.speedSlider.slider.setValue(0);
		String before = canvas();
		GdxTestSupport.act(1);
		assertEquals(before, canvas());

		GdxTestSupport.tap(topButton(2));
		assertTrue(box.showing);
		assertEquals(text("sandpainting_info"), box.textLabel.getText().toString());
		box.hide();
		GdxTestSupport.act(0.5f);

		// The clear button reopens the scene as a new screen, so the field is read again and the
		// canvas is empty.
		GdxTestSupport.tap(topButton(3));
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_SANDPAINTING, 4));
		assertTrue(game.currentScreen != screen);
		screen = (ScreenSandPainting) game.currentScreen;
		assertEquals(0, count(Materials.SAND) + count(Materials.WATER));

		GdxTestSupport.tap(topButton(0));
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_MENU, 4));
	}

	@Test
	public void helpLoadsTheExamplePictures() {
		// Answer 2 of the help loads an example with stream sources, stone and lava, and sets the
		// speed to 2.
		answer(2);
		GdxTestSupport.act(1);
		assertTrue(count(Materials.STREAMSOURCE) > 0 && count(Materials.STONE) > 0 && count(Materials.LAVA) > 0);
		assertEquals(2, (int) screen.speedSlider.slider.getValue());
		assertNotNull(screen.buyButton);

		// Answer 1 closes the trial reminder; the help is then opened again and its answer 1 loads
		// a second example that replaces the first.
		answer(1);
		GdxTestSupport.tap(topButton(2));
		answer(1);
		GdxTestSupport.act(1);
		assertTrue(count(Materials.RAINSOURCE) > 0 && count(Materials.WALL) > 0 && count(Materials.WATER) > 0);
		assertEquals(0, count(Materials.STREAMSOURCE) + count(Materials.LAVA));
	}

	@Test
	public void saveThenLoadBringsThePaintingBack() {
		box.hide();
		// Speed 0 holds the canvas still, so the string taken after saving matches what loading
		// restores.
		screen.speedSlider.slider.setValue(0);
		paint(Materials.WALL, 200, 400);
		paint(Materials.LAVA, 200, 600);
		// Button 4 saves to temp_sandpainting.gzip in external storage.
		GdxTestSupport.tap(topButton(4));
		String saved = canvas();
		assertTrue(Gdx.files.external("temp_sandpainting.gzip").exists());

		GdxTestSupport.tap(topButton(3));
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_SANDPAINTING, 4));
		screen = (ScreenSandPainting) game.currentScreen;
		box.hide();
		assertEquals(0, count(Materials.WALL) + count(Materials.LAVA));
		screen.speedSlider.slider.setValue(3);

		// Button 5 loads the cells back and the saved speed 0 over the 3 set before.
		GdxTestSupport.tap(topButton(5));
		assertEquals(saved, canvas());
		assertEquals(0, (int) screen.speedSlider.slider.getValue());
	}

	@Test
	public void theEdgesKeepWhatIsPaintedInPlaceAndSavedOnce() {
		box.hide();
		screen.speedSlider.slider.setValue(0);
		SandSimAbstract painting = screen.painting;
		// water poured at the right edge does not come out at the left one
		paint(Materials.WATER, 500, 300);
		assertTrue(count(Materials.WATER) > 0);
		for (SandField f : painting.fields)
			if (f.material == Materials.WATER) assertTrue(f.homeX > painting.width / 2);
		// a cell in the last inner column is written once, however often the screen turns
		paint(Materials.WALL, 500, 400);
		int cells = 0;
		for (SandField f : painting.fields)
			if (f.material != Materials.AIR && f.material != Materials.BORDER && f.homeX == painting.maxX) cells++;
		assertTrue(cells > 0);
		// Saving twice for the same orientation must not write a cell twice.
		painting.saveOrientation(0);
		painting.saveOrientation(0);
		String save = painting.loadAndUnzipFile("temp_rotation_sandpainting");
		// The limit -1 keeps trailing empty parts, so pieces minus one is the exact number of
		// "ix:<maxX>:" markers even when the file ends with one.
		assertEquals(cells, save.split("ix:" + painting.maxX + ":", -1).length - 1);
	}

	@Test
	public void trialEndsAfterFiveMinutesWithItsBuyMessage() {
		answer(0);
		assertNotNull(screen.buyButton);
		screen.speedSlider.slider.setValue(0);
		// 580 steps of 0.5 seconds make 290 seconds, under the five-minute trial, so the buy
		// button is still there and a reminder is up.
		for (int i = 0; i < 580; i++) screen.stage.act(0.5f);
		assertNotNull(screen.buyButton);
		assertTrue(box.showing);
		// Sixty more steps bring the total to 320 seconds, past 300: the buy button is gone and
		// the end message shows.
		for (int i = 0; i < 60; i++) screen.stage.act(0.5f);
		assertNull(screen.buyButton);
		assertEquals(text("sandpainting_timerbuy_end"), box.textLabel.getText().toString());

		// Answer 0 of the end message leads to the purchase scene.
		answer(0);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_PURCHASE, 4));
	}
}
