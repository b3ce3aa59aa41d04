/*
 * Plays the tutorial end to end from a fresh boot. The menu's tutorial button opens the tutorial
 * screen, and the test then alternates between stepping frames until the Next button appears and
 * tapping it. After each step it checks the step's localized text, where the pointing hand stands,
 * and, for the scripted moves, which forms lie in which cells. The two fields hold that screen's
 * tutorial layer and object layer; they are set once the screen is up, and the helpers fail if
 * called before.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.ScreenAbstract.SceneType;
import de.belladex.magicalchemist.LayerTutorial.Steps;

/**
 * The tutorial, started from the menu by a new user, walks from its first step to its
 * last through the Next button and the scripted moves, and leaves for the menu.
 */
public class TutorialTest {
	private LayerTutorial tutorial;
	private LayerObjects objects;

	private int form(int x, int y) {
		// Cells are stored row by row, so (x, y) lies at y * columns + x, and y 0 is the row
		// pieces land in.
		return objects.playfieldObjects[y * objects.columns + x].form;
	}

	/** Runs until the step offers Next; the step shows its own text. */
	private void untilNext(Steps step) {
		// Waits up to 900 frames for Next, ending early once it shows.
		for (int i = 0; i < 900 && !tutorial.nextButton.isVisible(); i++)
			GdxTestSupport.step();
		assertTrue(tutorial.nextButton.isVisible());
		assertSame(step, tutorial.currentStep);
		assertText(step);
	}

	private void assertText(Steps step) {
		String text = tutorial.textLabel.getText().toString();
		// The text must equal the step's localized string. The second check rejects the key
		// itself, which is what getLocalString returns for a missing key.
		assertEquals(Singleton.getInstance().getLocalString("tutorial_" + step), text);
		assertNotEquals("tutorial_" + step, text);
	}

	private void next() {
		GdxTestSupport.tap(tutorial.nextButton);
	}

	private void assertHandAt(Actor target) {
		assertTrue(tutorial.hand.isVisible());
		assertSame(Singleton.getInstance().getMessageBox(), tutorial.hand.getStage());
		// Compares centres on x only, within one pixel: the target's centre in stage coordinates
		// against the hand's centre.
		Vector2 p = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
		assertEquals(p.x, tutorial.hand.getX() + tutorial.hand.getWidth() / 2, 1);
	}

	@Test
	public void theTutorialWalksThroughItsStepsToTheMenu() {
		MagicAlchemistSpringtime game = GdxTestSupport.bootGame();
		GdxTestSupport.act(1.5f);
		GdxTestSupport.tap(((ScreenMenu) game.currentScreen).tutorialButton);
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_GAME, 4));
		ScreenTutorialSpringtime screen = (ScreenTutorialSpringtime) game.currentScreen;
		tutorial = screen.layerTutorial;
		objects = (LayerObjects) screen.layerObjects;
		// the preset pieces on an empty board
		assertEquals(1, objects.previewObjects[0].form);
		assertEquals(2, objects.previewObjects[1].form);
		assertEquals(1, objects.newPreviewObjects[0].form);
		assertEquals(1, objects.newPreviewObjects[1].form);
		assertTrue(Singleton.getInstance().getPlayfieldDataStd().isCleared());
		assertSame(Steps.INTRODUCTION, tutorial.currentStep);
		assertText(Steps.INTRODUCTION);
		// a new user first gets the daily undo message; closing it must not take the hand away
		MessageStage box = Singleton.getInstance().getMessageBox();
		// The box is open at the start; a second of time lets it settle before its first answer is
		// tapped.
		assertTrue(box.showing);
		GdxTestSupport.act(1f);
		GdxTestSupport.tap(box.answerButtons.get(0));

		untilNext(Steps.INTRODUCTION_BUTTON);
		assertHandAt(tutorial.nextButton);
		next();
		assertSame(Steps.NEW_IMAGO, tutorial.currentStep);
		assertText(Steps.NEW_IMAGO);
		// Next stays hidden while the step shows its move. column records where the first preview
		// piece stands, for the later cell checks.
		assertFalse(tutorial.nextButton.isVisible());
		int column = objects.previewObjects[0].gridPosition.x;
		assertHandAt(objects.previewObjects[0]);

		// the step moves on by itself and drops the pair
		untilNext(Steps.DROP_IMAGO);
		assertFalse(tutorial.hand.isVisible());
		// The pair lands side by side in row 0, with form 1 in column and form 2 to its right.
		assertEquals(1, form(column, 0));
		assertEquals(2, form(column + 1, 0));
		next();

		// rotated twice, moved -1, +2, -1: the second 1 now lies left of the first
		untilNext(Steps.CONTROLS_UP2);
		// After the moves, the first piece stays at column and the second sits at column - 1 in
		// the top row, rows - 1.
		assertEquals(column, objects.previewObjects[0].gridPosition.x);
		assertEquals(column - 1, objects.previewObjects[1].gridPosition.x);
		assertEquals(objects.rows - 1, objects.previewObjects[1].gridPosition.y);
		next();

		// dropped, the three 1s fuse into a 2 at the left one
		untilNext(Steps.FUSION_IMAGO);
		// The fusion leaves the new 2 at column - 1, empties column in rows 0 and 1, and raises
		// the highest form to 2.
		assertEquals(2, form(column - 1, 0));
		assertEquals(0, form(column, 0));
		assertEquals(0, form(column, 1));
		assertEquals(2, form(column + 1, 0));
		assertEquals(2, Singleton.getInstance().getPlayfieldDataStd().getMaxform());
		next();

		untilNext(Steps.FUSION_EXPLANATION2);
		next();

		assertHandAt(screen.topBar.zoomButton);
		// 2.5 s into the zoom step, the object group is scaled above 1.05.
		GdxTestSupport.act(2.5f);
		assertTrue(objects.objectGroup.getScaleX() > 1.05f);
		untilNext(Steps.BUTTON_ZOOM2);
		// the list is back
		GdxTestSupport.act(0.8f);
		// 0.8 s later zoom is off and the scale is back at 1, within 0.001.
		assertFalse(Prefs.zoomed);
		assertEquals(1, objects.objectGroup.getScaleX(), 0.001f);
		next();

		assertHandAt(screen.layerInfoImago);
		untilNext(Steps.BUTTON_LIST2);
		next();

		assertHandAt(screen.topBar.undoButton);
		untilNext(Steps.BUTTONS);
		// On the last step the touch layer takes touches.
		assertSame(Touchable.enabled, tutorial.touchLayer.getTouchable());
		next();
		assertTrue(GdxTestSupport.runUntilScene(SceneType.SCENE_MENU, 4));
		// Leaving for the menu disposes the screen and removes the hand from its stage.
		assertTrue(screen.disposed);
		assertTrue(tutorial.hand.getStage() == null);
	}
}
