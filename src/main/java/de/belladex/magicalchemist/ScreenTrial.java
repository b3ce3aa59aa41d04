/*
 * Shows the trial message with a buy button and a play button that carries a countdown number. The
 * countdown starts in the constructor. Each continueCountdown call lowers the count and, one
 * second later, runs a NavigationRunnable with the given text.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * Shown to a player on trial: the buy button leads to the purchases, the play button counts down
 * and then starts the game.
 */
public class ScreenTrial extends ScreenAbstract {
	/**
	 * The button is labelled with 5 before the first decrement, so after the constructor it shows
	 * 5 while the field holds 4.
	 */
	public int countdown = 5;
	public final ExtendedButtonLabel button;

	public ScreenTrial(GameAbstract gam) {
		super(gam, SceneType.SCENE_TRIAL);
		ExtendedLabel text = new ExtendedLabel(singleton.getLocalString("trial_message"), singleton.getFonts().getStandardTextStyle(),
				SingletonAbstract.worldWidth * 0.8f, SingletonAbstract.worldHeight / 3, true);
		text.setAlignment(Align.center);
		text.setPosition(SingletonAbstract.worldWidth * 0.1f, SingletonAbstract.worldHeight / 2);
		stage.addActor(text);

		ExtendedButtonLabel buyButton = singleton.getButtons().createLabelButton(singleton.getLocalString("menu_purchases"), ButtonsAbstract.buttonSize, new TrialScreenTask(this, 0));
		button = singleton.getButtons().createLabelButton(String.valueOf(countdown), ButtonsAbstract.buttonSize, new TrialScreenTask(this, 1));
		stage.addActor(buyButton);
		stage.addActor(button);
		ButtonsAbstract.distributeButtons(0, SingletonAbstract.worldWidth, SingletonAbstract.worldHeight / 4, buyButton, button);
		continueCountdown(singleton.getLocalString("menu_newgame"));
	}

	public void continueCountdown(String text) {
		countdown--;
		// The delay runs in the stage's act loop, so the step waits for one second of rendered
		// frames.
		stage.addAction(Actions.sequence(Actions.delay(1), Actions.run(new NavigationRunnable(2, this, text))));
	}
}
