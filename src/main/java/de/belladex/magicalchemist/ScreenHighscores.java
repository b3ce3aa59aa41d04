/*
 * Lays out the highscore screen around the list area the parent class owns. Four list buttons run
 * across the top, previous, home and next sit along the bottom edges, and a retry button over the
 * list starts hidden. Each button runs a HighscoresTask with its own number, and onListShown
 * colours the button of the current list gold.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.HighscoresTask;
import de.belladex.hasi.ScreenHighscoresAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * The highscores scene: a button per list on top, the list in the middle, previous/next and home
 * at the bottom.
 */
class ScreenHighscores extends ScreenHighscoresAbstract {

	public final Array<ExtendedButton> listButtons = new Array<>(4);

	public ScreenHighscores(final GameAbstract game) {
		// List area: x at margin, y at 1.5 button sizes, width screenWidth minus two margins, and
		// a height that leaves topOffset plus three button sizes free for the button rows.
		super(game, SingletonAbstract.margin, ButtonsAbstract.buttonSize * 1.5f,
				SingletonAbstract.screenWidth - 2 * SingletonAbstract.margin,
				SingletonAbstract.screenHeight - SingletonAbstract.topOffset - ButtonsAbstract.buttonSize * 3f);
		// Index 0 puts the background under every other actor.
		stage.getRoot().addActorAt(0, Singleton.getInstance().getHelper().createBackground());

		float size = ButtonsAbstract.getBottomButtonSize() * 0.7f;
		String[] keys = {"button_local", "button_country", "button_global", "button_gravity"};
		// The task number is the position in keys, 0 to 3, and onListShown compares it with
		// ListModus ordinals, so both orders must stay matched.
		for (int i = 0; i < keys.length; i++) {
			listButtons.add(singleton.getButtons().createLabelButton(singleton.getLocalString(keys[i]), size * 0.85f, new HighscoresTask(this, i)));
		}
		ExtendedButton[] top = listButtons.toArray(ExtendedButton.class);
		ButtonsAbstract.distributeButtons(0, SingletonAbstract.screenWidth,
				SingletonAbstract.screenHeight - SingletonAbstract.topOffset - ButtonsAbstract.buttonSize * 1.25f, top);

		ExtendedButton previous = singleton.getButtons().createLabelButton("<", size, new HighscoresTask(this, 6));
		ExtendedButton next = singleton.getButtons().createLabelButton(">", size, new HighscoresTask(this, 5));
		ExtendedButton home = singleton.getButtons().getHomeButton();
		ButtonsAbstract.distributeButtonsEdges(previous, home, next);

		onlineButton = singleton.getButtons().createLabelButton(singleton.getLocalString("button_retry"), size, new HighscoresTask(this, 4));
		// Centred across the screen, a third of the way up the list.
		onlineButton.setPosition(SingletonAbstract.screenWidth / 2f - onlineButton.getWidth() / 2f, listScroll.getY() + listScroll.getHeight() / 3f);
		onlineButton.setVisible(false);

		for (ExtendedButton button : listButtons) {
			stage.addActor(button);
		}
		stage.addActor(previous);
		stage.addActor(home);
		stage.addActor(next);
		stage.addActor(onlineButton);
	}

	@Override
	public void onListShown(ListModus modus) {
		// the button of the shown list is marked
		for (int i = 0; i < listButtons.size; i++) {
			listButtons.get(i).setColor(i == modus.ordinal() ? DefinedColors.gold : DefinedColors.white);
		}
	}
}
