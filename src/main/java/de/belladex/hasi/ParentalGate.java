/*
 * Builds a question from two random addends and reads the answer in a text field that gets
 * keyboard focus at once. The screen is left as soon as Enter is pressed or a 30-second stage
 * timer ends. An answer leads on to nextScene only when it matches the sum.
 */
package de.belladex.hasi;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

/**
 * Asks a sum that a grown-up answers before the gated scene opens. A wrong answer, or none within
 * 30 seconds, leads back to the menu.
 */
public class ParentalGate extends ScreenAbstract {

    /**
     * Set by whoever opens the gate; left at its default, even a right answer ends in the menu.
     */
    public static SceneType nextScene = SceneType.SCENE_MENU;
    public final int solution;
    public final TextField answerField;

    public ParentalGate(final GameAbstract gam) {
        super(gam, SceneType.SCENE_PARENTALGATE);
        // Each addend lies in 11 to 29, so the sum ranges from 22 to 58; for example, 17 + 25
        // gives 42.
        final int a = MathUtils.random(11, 29), b = MathUtils.random(11, 29);
        solution = a + b;

        final ExtendedLabel question = new ExtendedLabel(a + " + " + b + " = ?", singleton.getFonts().getStandardTextStyle(), SingletonAbstract.worldWidth, SingletonAbstract.unitSize * 2, false);
        question.setAlignment(Align.center);
        question.setPosition(0, SingletonAbstract.worldHeight * 0.6f);
        stage.addActor(question);

        final TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.font = singleton.getFonts().getStandardTextStyle().font;
        style.fontColor = question.getLabel().getStyle().fontColor;
        answerField = new TextField("", style);
        answerField.setAlignment(Align.center);
        answerField.setBounds(SingletonAbstract.worldWidth / 4, SingletonAbstract.worldHeight * 0.45f, SingletonAbstract.worldWidth / 2, SingletonAbstract.unitSize * 2);
        answerField.setTextFieldListener((textField, c) -> {
            // Either line ending counts as Enter, whichever one the platform's keyboard sends.
            if (c == '\r' || c == '\n') {
                checkAnswer(textField.getText());
            }
        });
        stage.addActor(answerField);
        stage.setKeyboardFocus(answerField);
        // Stage.addAction puts the timer on the root actor, which is what checkAnswer clears so
        // that the timer cannot fire after an answer.
        stage.addAction(Actions.sequence(Actions.delay(30), Actions.run(new MiscRunnable(this, 3))));
    }

    public void checkAnswer(String answer) {
        stage.getRoot().clearActions();
        // Compares the trimmed text with the sum's decimal form, so " 42 " passes but "042" goes
        // to the menu.
        leaveScreen(answer.trim().equals(String.valueOf(solution)) ? nextScene : SceneType.SCENE_MENU);
    }
}
