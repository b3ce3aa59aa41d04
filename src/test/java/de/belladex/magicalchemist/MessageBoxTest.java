/*
 * Drives the shared message box against the booted game's menu through GdxTestSupport's act and
 * tap helpers. Every test starts from boot, which hides the menu's own hint and acts 1.5 seconds
 * so it is gone before a new box shows. The box is one instance held by Singleton, so its
 * answerButtons, lastCommand and showing fields carry over between shows in a test, and each show
 * needs an act call before its buttons are tapped.
 */
package de.belladex.magicalchemist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.utils.Array;

import de.belladex.GdxTestSupport;
import de.belladex.hasi.MessageGroup;
import de.belladex.hasi.MessageStageAbstract;
import de.belladex.hasi.ScreenAbstract;

/**
 * The message box: answers reach the current screen's receiver, blocking boxes hold the screen,
 * hints close at the next touch and let it through.
 */
public class MessageBoxTest {
	private MagicAlchemistSpringtime game;
	private ScreenMenuSpringtime menu;
	private MessageStage box;

	@Before
	public void boot() {
		game = GdxTestSupport.bootGame();
		// The cast holds only while the booted game opens on the springtime menu, whose
		// startButton and tutorialButton the tests tap.
		menu = (ScreenMenuSpringtime) game.currentScreen;
		box = Singleton.getInstance().getMessageBox();
		// the menu's own hint is put away
		box.hide();
		GdxTestSupport.act(1.5f);
	}

	@Test
	public void okOfTheFirstGravityHintStartsTheGravityGameThroughTheMenusReceiver() {
		// Marking this hint as not yet shown makes the choice below show it before the gravity
		// game starts.
		Singleton.getInstance().getPrefs().hints.put(Prefs.HintsEntries.FIRSTGRAVITYGAME, false);
		// Runs menu choice 0 directly, without a tap on the menu.
		new ScreenMenuChoiceTask(menu, 0).call();
		GdxTestSupport.act(0.5f);
		assertTrue(box.messageGroup.isVisible());
		assertTrue(box.overlay.isVisible());
		assertEquals(1, box.answerButtons.size);

		GdxTestSupport.tap(box.answerButtons.first());
		// lastCommand joins the hint key and the answer with '#'; this is the string the menu's
		// receiver got.
		assertEquals("FIRSTGRAVITYGAME#OK", box.lastCommand);
		assertFalse(box.overlay.isVisible());
		assertTrue(game.transitionRunning);
	}

	@Test
	public void aBlockingBoxHoldsTheScreenUntilItsOk() {
		box.showInfoOkBlockTouch("undo_no_data");
		GdxTestSupport.act(0.5f);
		// With a blocking box up, this tap must not reach the menu's start button.
		GdxTestSupport.tap(menu.startButton);
		assertFalse(game.transitionRunning);
		assertTrue(box.showing);

		GdxTestSupport.tap(box.answerButtons.first());
		assertFalse(box.showing);
		// no receiver: nothing is handed on
		assertEquals("", box.lastCommand);
		// The same tap now reaches the button, so the block ended with the box.
		GdxTestSupport.tap(menu.startButton);
		assertTrue(game.transitionRunning);
	}

	@Test
	public void yesAndNoRunTheirRunnables() {
		final int[] runs = new int[2];
		// Each lambda counts in its own slot of runs, so the counts show which runnable an answer
		// fired.
		box.askQuestionYesNO("undo_reset_question", () -> runs[0]++, () -> runs[1]++);
		GdxTestSupport.act(0.5f);
		// Button 1 is no: only runs[1] goes up, to 1.
		GdxTestSupport.tap(box.answerButtons.get(1));
		assertEquals(0, runs[0]);
		assertEquals(1, runs[1]);

		box.askQuestionYesNO("undo_reset_question", () -> runs[0]++, () -> runs[1]++);
		GdxTestSupport.act(0.5f);
		// Button 0 is yes: runs[0] becomes 1 and runs[1] stays 1.
		GdxTestSupport.tap(box.answerButtons.get(0));
		assertEquals(1, runs[0]);
		assertEquals(1, runs[1]);
	}

	@Test
	public void aHintClosesAtTheNextTouchAndTheTouchGoesOn() {
		float y = menu.tutorialButton.getY();
		box.positionAt(menu.tutorialButton.getX(), y);
		box.showHint("hint_TUTORIAL", 0, -1, -box.hintLi.getY(), MessageStageAbstract.ButtonStatus.NONE, null, true, true, "", 0.2f);
		// hintLi is added by hand so the check after the tap can see it taken off the stage again.
		box.addActor(box.hintLi);
		GdxTestSupport.act(0.5f);
		assertTrue(box.messageGroup.isVisible());
		// the box hangs below the pointer
		assertEquals(box.hintLi.getY(), box.messageGroup.getY() + box.messageGroup.getHeight(), 1);

		// The tap lands on the start button, not the box: it closes the hint and still starts the
		// transition.
		GdxTestSupport.tap(menu.startButton);
		assertFalse(box.showing);
		assertTrue(box.hintLi.getStage() == null);
		assertTrue(game.transitionRunning);
	}

	@Test
	public void theSandQuestionsAnswerWithTheirCommandsAndAnAnswerReplacesTheWaitBox() {
		final Array<String> received = new Array<>();
		// An anonymous scene replaces the current screen so every message the box hands on is
		// collected in received, in order.
		game.currentScreen = new ScreenAbstract(game, ScreenAbstract.SceneType.SCENE_TEST) {
			@Override
			public void messageReceiver(String message) {
				received.add(message);
			}
		};
		MessageGroup wait = box.showInfo("message_please_wait");
		assertTrue(wait.getStage() == box);
		box.askQuestionThree("sandpainting_info");
		GdxTestSupport.act(0.5f);
		// Showing the question took the wait box off the stage without a hide call.
		assertTrue(wait.getStage() == null);
		assertEquals(3, box.answerButtons.size);
		// Button 1 here hands on SANDHELP_LOAD1; button 1 of the two-way question then hands on
		// SANDBUY_POOR.
		GdxTestSupport.tap(box.answerButtons.get(1));
		box.askQuestionDuo("sandpainting_timerbuy_end");
		GdxTestSupport.act(0.5f);
		GdxTestSupport.tap(box.answerButtons.get(1));
		assertEquals(new Array<>(new String[]{"SANDHELP_LOAD1", "SANDBUY_POOR"}), received);
	}
}
