/*
 * Drives the tutorial over a Springtime game screen. startStep records the step, fades in its
 * localized text and points the hand at the step's target. It then queues its script on this group
 * as one sequence: a 1.5 second delay and a TutorialStepRunnable for each number. finishStep
 * clears that sequence and the hand's animation, so changeStep always stops the running script
 * before the next one starts. currentStep is the shared state that showCurrentStep and isLastStep
 * read.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * Walks the tutorial steps: each step shows its text ("tutorial_" + step), points the hand where
 * it has a target and runs its scripted TutorialStepRunnable numbers one after another. A step
 * that finishes shows the Next button; on the last step Next leaves the tutorial for the menu.
 */
public class LayerTutorial extends Group {

	/**
	 * Each constant carries its script numbers in run order; INTRODUCTION_BUTTON has an empty
	 * script, so it only shows its text and the Next button. The constant order matters because
	 * isLastStep compares ordinals, which makes BUTTONS the last step.
	 */
	public enum Steps {
		INTRODUCTION(28), INTRODUCTION_BUTTON(), NEW_IMAGO(1), DROP_IMAGO(2, 4), CONTROLS_UP2(10, 12, 14, 15, 16, 13),
		FUSION_IMAGO(22, 17), FUSION_EXPLANATION2(19), BUTTON_ZOOM2(5, 7), BUTTON_LIST2(21), BUTTONS(24, 26);

		public final int[] script;

		Steps(int... script) {
			this.script = script;
		}
	}

	public final Singleton singleton = Singleton.getInstance();
	public final ScreenGameSpringtime screenGame;
	/**
	 * showCurrentStep restarts whatever step is stored here.
	 */
	public Steps currentStep = Steps.INTRODUCTION;
	public final Actor touchLayer = new Actor();
	public final ExtendedLabel textLabel;
	public final ExtendedButtonLabel nextButton;
	public final Image hand;

	public LayerTutorial(ScreenGameSpringtime screenGame) {
		this.screenGame = screenGame;
		setSize(SingletonAbstract.worldWidth, SingletonAbstract.worldHeight);
		// The touch layer lies over the game; from step 24 on it catches the touches meant for the game's buttons.
		touchLayer.setSize(getWidth(), getHeight());
		touchLayer.setTouchable(Touchable.disabled);
		addActor(touchLayer);

		// The label is 90% of the layer wide and a fifth high, placed 5% from the left and 72% up,
		// so it stays centred in the upper part.
		textLabel = new ExtendedLabel("", singleton.getFonts().getStandardTextStyle(), getWidth() * 0.9f, getHeight() / 5, true);
		textLabel.setAlignment(Align.center);
		textLabel.setPosition(getWidth() * 0.05f, getHeight() * 0.72f);
		textLabel.setTouchable(Touchable.disabled);
		addActor(textLabel);

		// Next sits right-aligned one unit from the edge, directly below the text label, and stays
		// hidden until a step asks for it.
		nextButton = singleton.getButtons().createLabelButton(singleton.getLocalString("tutorial_next"), ButtonsAbstract.buttonSize, new TutorialOrPurchaseCallable(this, 0));
		nextButton.setPosition(getWidth() - nextButton.getWidth() - SingletonAbstract.unitSize, textLabel.getY() - nextButton.getHeight());
		nextButton.setVisible(false);
		addActor(nextButton);

		// The hand is created at the horizontal centre and the y of the Next button.
		hand = singleton.getMessageBox().createTutorialHand(nextButton.getX() + nextButton.getWidth() / 2, nextButton.getY());
	}

	public void showCurrentStep() {
		startStep(currentStep, false);
	}

	/**
	 * With delayed set, only the step is recorded; a NavigationRunnable carrying it runs after 0.5
	 * s, and nothing is shown until then.
	 */
	public void startStep(Steps step, boolean delayed) {
		currentStep = step;
		if (delayed) {
			addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new NavigationRunnable(0, this, step))));
			return;
		}
		// The key is "tutorial_" plus the enum name, for example "tutorial_NEW_IMAGO".
		textLabel.setText(singleton.getLocalString("tutorial_" + step));
		// Alpha goes to zero first, so every step's text fades in from invisible over 0.3 s, even
		// when the previous text was fully shown.
		textLabel.getColor().a = 0;
		textLabel.addAction(Actions.fadeIn(0.3f));
		if (step == Steps.INTRODUCTION_BUTTON)
			nextButton.setVisible(true);
		// Scripts 5 and 7 zoom in and back out.
		if (step == Steps.BUTTON_ZOOM2)
			Prefs.zoomed = true;
		// A null target means the step shows no hand.
		Actor target = handTarget(step);
		if (target != null) {
			// The hand hangs below the centre of what the step is about; a message box may have taken it off its stage.
			Vector2 point = target.localToStageCoordinates(new Vector2(target.getWidth() / 2, target.getHeight() / 2));
			singleton.getMessageBox().createTutorialHand(point.x, point.y).setVisible(true);
			// The hand bobs half a unit down and back over 0.8 s, forever, until finishStep clears
			// its actions.
			hand.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -SingletonAbstract.unitSize / 2, 0.4f), Actions.moveBy(0, SingletonAbstract.unitSize / 2, 0.4f))));
		}
		// Each number waits 1.5 s after the one before, so the last of n numbers runs at n × 1.5
		// s; CONTROLS_UP2 runs its sixth number, 13, at 9 s. An empty script gives an empty
		// sequence.
		SequenceAction script = Actions.sequence();
		for (int number : step.script) {
			script.addAction(Actions.delay(1.5f));
			script.addAction(Actions.run(new TutorialStepRunnable(this, number)));
		}
		// The script goes on this group rather than on the label, so clearActions in finishStep
		// stops it.
		addAction(script);
	}

	/** What the hand points at in the step, or null. */
	public Actor handTarget(Steps step) {
		switch (step) {
			case INTRODUCTION_BUTTON: return nextButton;
			// The hand points at the first entry of the objects layer's new-object array.
			case NEW_IMAGO: return screenGame.layerObjects.getNewObject()[0];
			case BUTTON_ZOOM2: return screenGame.topBar.zoomButton;
			case BUTTON_LIST2: return screenGame.layerInfoImago;
			case BUTTONS: return screenGame.topBar.undoButton;
			default: return null;
		}
	}

	public void changeStep(Steps step, boolean delayed) {
		// Finishing with showNext false hides Next and stops the old script and hand before the
		// new step begins.
		finishStep(false);
		startStep(step, delayed);
	}

	public void finishStep(boolean showNext) {
		// This removes the running script as well as a delayed start that startStep has queued but
		// not yet run.
		clearActions();
		hand.clearActions();
		hand.setVisible(false);
		nextButton.setVisible(showNext);
	}

	public boolean isLastStep() {
		// True only while currentStep is BUTTONS, the last constant.
		return currentStep.ordinal() == Steps.values().length - 1;
	}

	public void leaveTutorial() {
		screenGame.leaveScreen(ScreenAbstract.SceneType.SCENE_MENU);
	}
}
