/*
 * Runnable that performs one of several screen reactions on a target chosen by mode. These are
 * adding update and new-style hints to the main menu, pulsing a button, resetting the menu for a
 * new normal or gravity game, starting the springtime headline emitter, finishing springtime
 * startup, or making a game screen touchable again. The target is held as Object and cast per mode
 * only at run time, so the constructor cannot check that it fits the mode.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.UpdateMessages;
import de.belladex.hasi.extendedactions.ExtendedActions;

public final class ScreenActionRunnable implements Runnable{
	public final int mode;
	public final Object target;
	public ScreenActionRunnable(Object targetIn, int modeIn) {
		mode = modeIn;
		target = targetIn;
	}
	
	/**
	 * The mode decides how the target is cast: 0 ScreenMenu, 1 ExtendedButtonLabel, 2
	 * NewGameYesRunnable, 3 NewGravityGameYesRunnable, 4 ScreenMenuSpringtime, 5 MagicAlchemistSpringtime, 6
	 * ScreenGame, anything else ScreenGameBase. A mismatched target throws ClassCastException.
	 */
	@Override
	public final void run() {
		switch(mode) {
		case 0:ScreenMenu menu = (ScreenMenu)target;
			// The update badge is added only when the UPDATE status check returns false.
			if(!menu.singletonAbstract.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.UPDATE, false)) {
				SingletonAbstract sing = menu.singletonAbstract;
				ExtendedLabel warning;
				// For the listed game versions the label is fitted to the credits button's size
				// divided by 1.1, about 91%. Other versions copy the style, width and font scale
				// of the button's own label.
				if(SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.FORKIDS || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.CLASSIC || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.XMAS || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.HALLOWEEN || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.SPRINGTIME || SingletonAbstract.gameVersion == SingletonAbstract.GameVersions.UNDERTHESEA)
					warning = ExtendedLabel.fitSize(sing.getLocalStringCheck("newupdate"), sing.getFonts().getStandardTextStyle(), menu.creditsButton.getWidth()/1.1f, menu.creditsButton.getHeight()/1.1f, false);
				else
					warning = new ExtendedLabel(sing.getLocalStringCheck("newupdate"), menu.creditsButton.label.getLabel().getStyle(), menu.creditsButton.label.getWidth(), menu.creditsButton.label.getFontScale());
				warning.setColor(DefinedColors.withAlpha(DefinedColors.accent, 0));
				warning.setTouchable(Touchable.disabled);
				// Transform is enabled so that the scale and rotation set below are applied when
				// the label is drawn.
				warning.setTransform(true);
				warning.setScale(0.8f);
				warning.setRotation(16);
				// With scale 0.8 the x offset is -(w - 0.8w) = -0.2w, for example -20 for a width
				// of 100. The y value centres the label vertically on the button's top edge.
				warning.setPosition(-(warning.getWidth()-warning.getWidth()*warning.getScaleX()), menu.creditsButton.getHeight()-warning.getHeight()/2);
				menu.creditsButton.addActor(warning);
				// The label starts fully transparent. Each loop fades it in over one second,
				// shrinks it to 0.6 and grows it back to 0.8 over 2.5 seconds each. After the
				// first loop the alpha is already 1, so the fade-in second acts as a pause between
				// pulses.
				warning.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(1),Actions.scaleTo(0.6f, 0.6f, 2.5f, Interpolation.sine),Actions.scaleTo(0.8f, 0.8f, 2.5f, Interpolation.sine))));
			}
			// The style hint appears if either the NEWSTYLE or the NEWBACKGROUND status check
			// returns false.
			if(!menu.singletonAbstract.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWSTYLE, false) || !menu.singletonAbstract.getPrefs().updateMessages.checkStatus(UpdateMessages.Mode.NEWBACKGROUND, false)) {
				// This value is a third of the styles button's height divided by the menu font's
				// line height, for example 120/3/40 = 1.
				float height = menu.stylesButton.getHeight()/3f/menu.singletonAbstract.getFonts().getMenuTextStyle().font.getLineHeight();
				ExtendedLabel newStyleTap = new ExtendedLabel(menu.singletonAbstract.getLocalStringCheck("hint_newstyle"), menu.singletonAbstract.getFonts().getStandardTextStyle(), height, false);
				newStyleTap.shrinkToLabelSize();
				// The hint is centred horizontally on the button and placed just below its label.
				newStyleTap.setPosition(menu.stylesButton.getWidth()/2-newStyleTap.getWidth()/2,  menu.stylesButton.label.getY()-newStyleTap.getHeight()/1.1f);
				newStyleTap.setTransform(true);
				newStyleTap.setRotation(-2);
				newStyleTap.setScale(1.5f);
				newStyleTap.setColor(DefinedColors.withAlpha(DefinedColors.accent, 0));
				newStyleTap.setTouchable(Touchable.disabled);
				newStyleTap.effects.shaker.create(0.005f, 0.025f, 0.5f);
				menu.stylesButton.addActor(newStyleTap);
				// The hint starts at scale 1.5, rotation -2 and zero alpha. It fades in over 0.5
				// seconds while shrinking to scale 1 over 2 seconds, then rocks between -1 and 1
				// degrees forever, 0.8 seconds each way.
				newStyleTap.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.5f),Actions.scaleTo(1, 1, 2,Interpolation.sineOut)),Actions.forever(Actions.sequence(Actions.rotateTo(-1, 0.8f, Interpolation.sine),Actions.rotateTo(1, 0.8f, Interpolation.sine)))));
			}
			return;
		case 1:((ExtendedButtonLabel)target).background.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.2f),Actions.scaleTo(1, 1, 0.2f)));return;
		case 2:ScreenMenu newGameMenu = ((NewGameYesRunnable)target).screenMenu;
			newGameMenu.startButton.label.setText(newGameMenu.singletonAbstract.getStringVersion(newGameMenu.singletonAbstract.getLocalString("menu_newgame")));
			// The start button label is reset to the new-game text, then the choice is made and
			// continueAvailable is cleared.
			newGameMenu.choose(ScreenMenu.Choices.NEWGAME);newGameMenu.continueAvailable = false;return;
		case 3:ScreenMenu gravityMenu = ((NewGravityGameYesRunnable)target).screenMenu;
			gravityMenu.startButton.label.setText(gravityMenu.singletonAbstract.getStringVersion(gravityMenu.singletonAbstract.getLocalString("menu_newgame")));
			// This mirrors mode 2 for the gravity game: it clears gravityContinueAvailable and
			// also plays the button sound.
			gravityMenu.choose(ScreenMenu.Choices.GRAVITYNEWGAME);gravityMenu.gravityContinueAvailable = false;gravityMenu.singletonAbstract.getSounds().playButtonSound();
			return;
		case 4:final ScreenMenuSpringtime screen = (ScreenMenuSpringtime)target;
			screen.singleton.getSounds().playIntroSound();
			screen.background.startMenuBackgroundEmitter();
			// The emitter starts at half the world width plus half the virtual width, level with
			// the top of the headline group.
			screen.headlineEmitter.setPosition(SingletonAbstract.worldWidth/2+SingletonAbstract.virtualWidth/2, screen.headlineGroup.getY()+screen.headlineGroup.getHeight());
			screen.headlineEmitter.setVisible(true);
			// The headline group must hold an actor named headlineSun. Otherwise findActor returns
			// null and the next line throws.
			Image image = screen.headlineGroup.findActor("headlineSun");
			// the emitter flies along a curve from its start into the centre of the sun
			float toX = image.getX()+screen.headlineGroup.getX()+image.getWidth()/2-SingletonAbstract.virtualWidth/2;
			float toY = screen.headlineEmitter.getY()-SingletonAbstract.virtualHeight/4f;
			screen.headlineEmitter.addAction(ExtendedActions.actionMoveAlong(new Bezier<>(new Vector2(screen.headlineEmitter.getX(), screen.headlineEmitter.getY()), new Vector2(toX, toY), new Vector2(image.getX()+screen.headlineGroup.getX()+image.getWidth()/2, image.getY()+screen.headlineGroup.getY()+image.getHeight()/2)), 3, Interpolation.smooth));
			screen.headlineEmitter.start();
			return;
		case 5:final MagicAlchemistSpringtime game = (MagicAlchemistSpringtime)target;
			// The overlay is put on the stage before busy is cleared.
			game.stage.addActor(game.overlay);
			game.busy = false;return;
		// ScreenGame and ScreenGameBase are cast separately. Any mode outside 0 to 6 needs a
		// ScreenGameBase target.
		case 6:((ScreenGame)target).setScreenTouchable(true);return;
		}
		((ScreenGameBase)target).setScreenTouchable(true);
	}
}
