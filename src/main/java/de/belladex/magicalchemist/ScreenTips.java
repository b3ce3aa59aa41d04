/*
 * Builds one left-aligned label per tip text, numbered from 1, and puts them into a scroll list
 * made by buildButtonGroup, with a home button centred below.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedButton;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * The tips: every text the local strings hold under "tip_1", "tip_2", ... in a scroll list.
 */
public class ScreenTips extends ScreenAbstract {

	public final Array<Actor> tips = new Array<>();
	public final Actor list;
	public final ExtendedButton backButton;

	public ScreenTips(GameAbstract game) {
		super(game, SceneType.SCENE_TIPS);
		Label.LabelStyle style = singleton.getFonts().getStandardTextStyle();
		float width = SingletonAbstract.screenWidth * 0.9f;
		// Stops at the first number whose text is empty, so tips must be numbered without gaps:
		// with tip_1 to tip_3 and tip_4 empty, three labels are made even if tip_5 exists.
		for (int i = 1; !singleton.getLocalStringCheck("tip_" + i).isEmpty(); i++) {
			ExtendedLabel tip = new ExtendedLabel(singleton.getLocalStringCheck("tip_" + i), style, width, singleton.getFonts().getClearFontScale());
			tip.setAlignment(Align.left);
			tip.setTouchable(Touchable.disabled);
			// One extra unitSize of height leaves a gap between tips.
			tip.setHeight(tip.getPrefHeight() + SingletonAbstract.unitSize);
			tips.add(tip);
		}
		// Only the first actor returned is used as the list.
		list = singleton.getButtons().buildButtonGroup(SingletonAbstract.screenHeight - ButtonsAbstract.buttonSize * 2, ButtonsAbstract.buttonSize * 1.5f, tips, false, true)[0];
		stage.addActor(list);
		backButton = singleton.getButtons().getHomeButton();
		backButton.setPosition(SingletonAbstract.screenWidth / 2f - backButton.getWidth() / 2, ButtonsAbstract.buttonSize / 4);
		stage.addActor(backButton);
	}
}
