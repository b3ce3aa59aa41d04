/*
 * Base for the main menu. It records at construction whether a saved normal or gravity game
 * exists, builds label buttons for the choices and turns each choice into a navigation. A new game
 * resets its playfield data first: the normal one opens the game at once, and every other choice
 * is queued as a NavigationRunnable on the stage. Long-press listeners offer a new game over a
 * saved one, and a tap listener shakes the title.
 */
package de.belladex.magicalchemist;

import java.util.Locale;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * The main menu: a button per choice; each choice leads through NavigationRunnable to its scene.
 */
public abstract class ScreenMenu extends ScreenAbstract {

	/**
	 * NavigationRunnable maps the choices by their ordinal, so the order must stay.
	 */
	public enum Choices {
		OPTIONS, HIGHSCORES, CREDITS, TUTORIAL, GAMESERVICES, CONTINUE, STYLES, TIPS, PURCHASES, GRAVITYCONTINUE,
		MOREGAMES, NEWGAME, GRAVITYNEWGAME
	}

	public static boolean skipIntro = true;
	// built once and kept for every later menu
	public static ExtendedButton creditsButton, optionsButton, inAppPurchasesButton;

	public final Singleton singleton;
	public final SingletonAbstract singletonAbstract;
	public Group headlineGroup;
	public Emitter headlineEmitter;
	public ExtendedButton startButton, highscoresButton, tutorialButton, tipsButton, stylesButton, gravityButton;
	public Array<ExtendedButton> menuButtons;
	public Array<Actor> bottomButtons;
	public float buttonGap;
	public boolean hintsBlocked;
	public boolean continueAvailable;
	public boolean gravityContinueAvailable;

	public ScreenMenu(GameAbstract game) {
		super(game, SceneType.SCENE_MENU);
		singleton = Singleton.getInstance();
		singletonAbstract = singleton;
		// Read once here; the flags do not follow later changes to the saved games while this menu
		// exists.
		continueAvailable = !singleton.getPlayfieldDataStd().isCleared();
		gravityContinueAvailable = !singleton.getPlayfieldDataGravity().isCleared();
	}

	public ExtendedButton createChoiceButton(Choices choice) {
		// The text key is "menu_" plus the choice name in lower case, e.g. GRAVITYNEWGAME gives
		// "menu_gravitynewgame"; Locale.US keeps the key independent of the device language.
		ExtendedButtonLabel button = createMenuLabel(singletonAbstract.getLocalString("menu_" + choice.toString().toLowerCase(Locale.US)));
		button.setSecondCall(new ScreenChoiceTask(this, choice, 0));
		return button;
	}

	public ExtendedButtonLabel createMenuLabel(String text) {
		return new ExtendedButtonLabel(text, 1, ButtonsAbstract.buttonSize);
	}

	public void choose(Choices choice) {
		switch (choice) {
			case NEWGAME:
				Singleton.gameMode = Singleton.GAMEMODE.NORMAL;
				singleton.getPlayfieldDataStd().restart();
				game.showNewScreenWithTransition(SceneType.SCENE_GAME);
				return;
			case GRAVITYNEWGAME:
				singleton.getPlayfieldDataGravity().restart();
				// After the reset the gravity game is entered like a continue, through the same
				// navigation.
				choice = Choices.GRAVITYCONTINUE;
				break;
			default:
		}
		// Queued as a stage action, so the navigation runs in the next stage act rather than
		// inside this call.
		stage.addAction(Actions.run(new NavigationRunnable(1, this, choice)));
	}

	@Override
	public void messageReceiver(String message) {
		if (message.equals("FIRSTGRAVITYGAME#OK")) {
			choose(gravityContinueAvailable ? Choices.GRAVITYCONTINUE : Choices.GRAVITYNEWGAME);
		} else if (message.startsWith("hint_message_") && message.endsWith("#OK")) {
			// a menu hint read is not shown again
			singleton.getPrefs().hints.put(Prefs.HintsEntries.valueOf(message.substring(13, message.length() - 3)), true);
		}
	}

	/**
	 * A long press on the continue button asks whether to start a new game instead.
	 */
	public final class StartIt extends ActorGestureListener {
		@Override
		public boolean longPress(Actor actor, float x, float y) {
			if (continueAvailable && isTouchable()) {
				singleton.getMessageBox().askQuestionYesNO("menu_newgame_question", new NewGameYesRunnable(ScreenMenu.this), null);
			}
			// The long press is always reported as handled, even when no question is asked.
			return true;
		}
	}

	/**
	 * A long press on the gravity button asks whether to start a new gravity game instead.
	 */
	public final class StartFirstGravityGame extends ActorGestureListener {
		@Override
		public boolean longPress(Actor actor, float x, float y) {
			if (gravityContinueAvailable && isTouchable()) {
				singleton.getMessageBox().askQuestionYesNO("menu_newgame_question", new NewGravityGameYesRunnable(ScreenMenu.this), null);
			}
			return true;
		}
	}

	/**
	 * A tap on the title shakes it.
	 */
	public final class DoMad extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			Actor headline = event.getListenerActor();
			// Taps during a running shake are ignored, so shakes cannot overlap and shift the
			// title.
			if (headline.hasActions()) return;
			float d = SingletonAbstract.unit;
			// Moves d right, 2d left and d right in 0.2 seconds, so the title ends where it
			// started.
			headline.addAction(Actions.sequence(Actions.moveBy(d, 0, 0.05f, Interpolation.sine),
					Actions.moveBy(-2 * d, 0, 0.1f, Interpolation.sine), Actions.moveBy(d, 0, 0.05f, Interpolation.sine)));
		}
	}
}
