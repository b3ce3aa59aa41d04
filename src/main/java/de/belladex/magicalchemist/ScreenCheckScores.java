/*
 * Shows a finished game's score and builds the result buttons, all hidden at first. The labels,
 * buttons and ranks it sets are fields of ScreenCheckScoresAbstract, where a scoreGravity of -1
 * marks a normal game. Once the screen transition ends, the score enters the local highscores;
 * savedLocal makes sure this happens only once. The returned entry is kept so a later name change
 * can rename it and save the list. Fireworks start at most once per screen.
 */
package de.belladex.magicalchemist;

import java.util.concurrent.Callable;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.CheckScoresRunnable;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.LocalHighscores;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * The result after a game over: the score on top, ranks and messages below, the buttons at the
 * bottom. The score goes into the local list once.
 */
class ScreenCheckScores extends ScreenCheckScoresAbstract {

	public LocalHighscores.HighscoresEntry localEntry;
	public boolean fireworksStarted;

	public ScreenCheckScores(final GameAbstract game) {
		super(game);
		// no online rank until the server names one (a gravity score never asks)
		globalRank = countryRank = globalVersionRank = countryVersionRank = -1;
		stage.addActor(Singleton.getInstance().getHelper().createBackground());

		float width = SingletonAbstract.screenWidth - 2 * SingletonAbstract.margin;
		float positionHeight = SingletonAbstract.unitSize * 4;
		// The big number shows scoreGravity when it is set, otherwise score, and fitFontSize then
		// fits it into the box four units high.
		positionLabel = new ExtendedLabel(SingletonAbstract.formatStringNumber(scoreGravity == -1 ? score : scoreGravity),
				singleton.getFonts().getStandardTextStyle(), width, positionHeight, false);
		positionLabel.fitFontSize();
		positionLabel.setAlignment(Align.center);
		// The score box sits two units below the top offset.
		positionLabel.setPosition(SingletonAbstract.margin, SingletonAbstract.screenHeight - SingletonAbstract.topOffset - positionHeight - SingletonAbstract.unitSize * 2);

		float infoBottom = ButtonsAbstract.buttonSize * 1.5f;
		// The info label fills the space from 1.5 button sizes above the bottom up to the score
		// label, with its text aligned to the top.
		infoLabel = new ExtendedLabel("", singleton.getFonts().getClearTextStyle(), width, positionLabel.getY() - infoBottom,
				singleton.getFonts().getClearFontScale(), true, Align.top);
		infoLabel.setPosition(SingletonAbstract.margin, infoBottom);

		float size = ButtonsAbstract.getBottomButtonSize() * 0.7f;
		// Codes 1 to 4 select actions in CheckScoresRunnable, and 0 and 1 in
		// ScreenCheckScoresTask; createButton also appends each button to buttons in creation
		// order.
		nameButton = createButton("button_name", size, new CheckScoresRunnable(this, 1));
		submitButton = createButton("button_submit", size, new CheckScoresRunnable(this, 2));
		retryButton = createButton("button_retry", size, new CheckScoresRunnable(this, 4));
		continueButton = createButton("button_continue", size, new ScreenCheckScoresTask(this, 0));
		rankButton = createButton("menu_highscores", size, new ScreenCheckScoresTask(this, 1));
		// Only Android builds get a share button.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			shareButton = createButton("button_share", size, new CheckScoresRunnable(this, 3));
		}
		// The home button comes from the shared buttons helper rather than being created here, but
		// it joins the list so it is hidden and added with the rest.
		mainMenuButton = singleton.getButtons().getHomeButton();
		buttons.add(mainMenuButton);

		stage.addActor(positionLabel);
		stage.addActor(infoLabel);
		for (int i = 0; i < buttons.size; i++) {
			buttons.get(i).setVisible(false);
			stage.addActor(buttons.get(i));
		}
	}

	private ExtendedButtonLabel createButton(String key, float size, Callable<Boolean> callable) {
		ExtendedButtonLabel button = singleton.getButtons().createLabelButton(singleton.getLocalString(key), size, callable);
		buttons.add(button);
		return button;
	}

	@Override
	public void screenTransitionFinish() {
		super.screenTransitionFinish();
		// The local rank is known now; the score takes its place in the local list.
		if (!savedLocal) {
			// The flag is set first, so a second transition finish never adds the score twice.
			savedLocal = true;
			final boolean gravity = scoreGravity != -1;
			// The gravity flag goes along with the score it picks, and the entry that comes back
			// is kept for onPlayerNameChanged.
			localEntry = singleton.getLocalScores().add(gravity ? scoreGravity : score, PrefsAbstract.playerName, gravity);
		}
	}

	@Override
	public void startFireworks() {
		// This guard stops a repeated call from adding a second emitter.
		if (fireworksStarted) {
			return;
		}
		fireworksStarted = true;
		Emitter emitter = singleton.getAssets().createHighscoreEmitter();
		stage.addActor(emitter);
		emitter.start();
		// The fireworks start at the bottom centre of the screen, x = half the width and y = 0.
		singleton.getAssets().getHighscoreFireWork(this, SingletonAbstract.screenWidth / 2f, 0);
	}

	@Override
	public void onPlayerNameChanged() {
		// Before the transition finishes there is no entry yet, so only the prefs are saved; the
		// later add then picks up the new playerName.
		if (localEntry != null) {
			localEntry.name = PrefsAbstract.playerName;
			singleton.getLocalScores().save();
		}
		singleton.getPrefs().save();
	}
}
