/*
 * Text field listener for the promotion question: on Enter it unfocuses the answer field, fades
 * out the question group and shows a right or wrong message.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public final class PromotionTextListener implements TextField.TextFieldListener {
	public final ScreenPromotion screen;
	public PromotionTextListener(ScreenPromotion screenIn) {
		screen = screenIn;
	}

	@Override
	public final void keyTyped(TextField textField, char key) {
		// Any key other than carriage return or line feed is ignored, so the answer is checked
		// only once it is submitted.
		if(key != '\r' && key != '\n') return;
		ScreenPromotion state = screen;
		state.stage.unfocus(state.answerField);
		state.questionGroup.addAction(Actions.sequence(Actions.fadeOut(0.5f),Actions.hide()));
		// The answer counts as right only if it equals "9" exactly or contains "neun" or "nine".
		// For example "19" matches none of these and gets the wrong message.
		if(!state.answerField.getText().equals("9") && !state.answerField.getText().contains("neun") && !state.answerField.getText().contains("nine"))
			state.singletonAbstract.getMessageBox().showInfoOk("promotion_question_wrong", "PROMOTIONWRONG");
		else {
			// The %VERSION% placeholder is replaced by the localized app_string before the message
			// is shown.
			String goodmessage = state.singletonAbstract.getLocalString("promotion_questions_right").replace("%VERSION%", state.singletonAbstract.getLocalString("app_string"));
			state.singletonAbstract.getMessageBox().showInfoOk(goodmessage, "PROMOTIONRIGHT");
		}
	}
}
