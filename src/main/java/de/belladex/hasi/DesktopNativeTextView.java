/*
 * Puts a wrapped text label over the game's stage on the desktop. Text, bounds and font size are
 * kept in fields, so setters called before show still apply when show builds the label, and
 * setters called while it is visible change it at once.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

/**
 * The text view of the desktop: a centred white label laid over the game's stage.
 */
public class DesktopNativeTextView implements NativeTextView {
    public Label label;
    public final Rectangle bounds = new Rectangle();
    public float fontSize;
    public String text = "";

    @Override
    public void show() {
        // Removing any previous label first keeps repeated show calls from stacking labels.
        hide();
        GameAbstract game = (GameAbstract) Gdx.app.getApplicationListener();
        label = new Label(text, game.getSingleton().getFonts().getStandardTextStyle());
        label.setAlignment(Align.top);
        label.setWrap(true);
        label.setTouchable(Touchable.disabled);
        // The font size is the wanted line height: size 48 with a 32-unit line height gives scale
        // 1.5. A size of 0 or less keeps scale 1.
        if (fontSize > 0) label.setFontScale(fontSize / label.getStyle().font.getLineHeight());
        label.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        game.stage.addActor(label);
    }

    @Override
    public void hide() {
        if (label != null) {
            label.remove();
            label = null;
        }
    }

    @Override
    public void fadeOut() {
        if (label != null) {
            label.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor()));
            // The field is cleared at once, so a later show or hide leaves the fading label alone;
            // removeActor takes it off the stage after 0.1 seconds.
            label = null;
        }
    }

    @Override
    public void setText(String text) {
        this.text = text;
        if (label != null) label.setText(text);
    }

    @Override
    public void setBounds(Rectangle bounds) {
        this.bounds.set(bounds);
        if (label != null) label.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    @Override
    public void setFontsize(float size) {
        fontSize = size;
        if (label != null) label.setFontScale(size / label.getStyle().font.getLineHeight());
    }
}
