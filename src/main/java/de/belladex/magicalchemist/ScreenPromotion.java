/*
 * Shows the promotion question with an answer field under it and two purchase buttons, ad-free and
 * undo, below. PromotionTextListener handles the typed answer. Messages ending in #OK then either
 * mark the question answered or clear the field and bring the question back for another try.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.ButtonsAbstract;
import de.belladex.hasi.ExtendedButtonLabel;
import de.belladex.hasi.ExtendedLabel;
import de.belladex.hasi.GameAbstract;
import de.belladex.hasi.PurchasesAbstract;
import de.belladex.hasi.ScreenAbstract;
import de.belladex.hasi.SingletonAbstract;

/**
 * Asks the promotion question; the purchase buttons work only once it is answered right.
 */
public class ScreenPromotion extends ScreenAbstract {
	/**
	 * Set by the PROMOTIONRIGHT message.
	 */
	public boolean questionAnswered;
	public final SingletonAbstract singletonAbstract;
	public final TextField answerField;
	public final Group questionGroup = new Group();

	public ScreenPromotion(GameAbstract gam) {
		super(gam, SceneType.SCENE_PROMOTION);
		singletonAbstract = singleton;
		ExtendedLabel question = new ExtendedLabel(singleton.getLocalString("promotion_question"), singleton.getFonts().getStandardTextStyle(),
				SingletonAbstract.worldWidth * 0.8f, SingletonAbstract.worldHeight / 4, true);
		question.setAlignment(Align.center);
		// The label spans 80 percent of the width starting at 10 percent, so it is centred; the
		// field below spans the middle half.
		question.setPosition(SingletonAbstract.worldWidth * 0.1f, SingletonAbstract.worldHeight * 0.55f);

		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.font = singleton.getFonts().getStandardTextStyle().font;
		// The field takes the label's font colour, so both read alike.
		style.fontColor = question.getLabel().getStyle().fontColor;
		answerField = new TextField("", style);
		answerField.setAlignment(Align.center);
		answerField.setBounds(SingletonAbstract.worldWidth / 4, SingletonAbstract.worldHeight * 0.45f, SingletonAbstract.worldWidth / 2, SingletonAbstract.unitSize * 2);
		answerField.setTextFieldListener(new PromotionTextListener(this));
		questionGroup.addActor(question);
		questionGroup.addActor(answerField);
		stage.addActor(questionGroup);
		// Focus goes to the field, so typing reaches it without a tap.
		stage.setKeyboardFocus(answerField);

		ExtendedButtonLabel adfree = singleton.getButtons().createLabelButton(singleton.getLocalString("purchase_ADFREE"), ButtonsAbstract.buttonSize, new ScreenChoiceTask(this, PurchasesAbstract.PurchaseOptions.ADFREE, 1));
		ExtendedButtonLabel undo = singleton.getButtons().createLabelButton(singleton.getLocalString("purchase_UNDO"), ButtonsAbstract.buttonSize, new ScreenChoiceTask(this, PurchasesAbstract.PurchaseOptions.UNDO, 1));
		stage.addActor(adfree);
		stage.addActor(undo);
		ButtonsAbstract.distributeButtons(0, SingletonAbstract.worldWidth, SingletonAbstract.worldHeight / 4, adfree, undo);
	}

	@Override
	public void messageReceiver(String message) {
		if (message.equals("PROMOTIONRIGHT#OK")) {
			questionAnswered = true;
		} else if (message.equals("PROMOTIONWRONG#OK")) {
			answerField.setText("");
			// Makes the group visible and fades it in over half a second, then focuses the field
			// again so the next answer can be typed at once.
			questionGroup.addAction(Actions.sequence(Actions.show(), Actions.fadeIn(0.5f)));
			stage.setKeyboardFocus(answerField);
		}
	}
}
