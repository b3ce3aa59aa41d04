/*
 * Makes label buttons: one constructor fits a label inside a given button size, and the other
 * sizes a button without background to its text. In both, the label goes into the content group,
 * so it shares the press effect.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.concurrent.Callable;

/**
 * Button with a centred text label.
 */
public class ExtendedButtonLabel extends ExtendedButton {
    /**
     * The label fills the button less a margin; a font scale of 0 fits the text into it.
     */
    public ExtendedButtonLabel(String text, float width, float fontScale, float height, Label.LabelStyle style, TextureRegion backgroundRegion, Callable<Boolean> secondCall) {
        super(backgroundRegion, width, height, secondCall);
        float margin = height * 0.1f;
        // The margin is 10 % of the height on each side: a 200 × 80 button holds a 184 × 64 label
        // at (8, 8).
        label = new ExtendedLabel(text, style, width - margin * 2, height - margin * 2, fontScale == 0 ? 1 : fontScale, false);
        if (fontScale == 0) label.fitFontSize();
        label.setPosition(margin, margin);
        label.setTouchable(Touchable.disabled);
        content.addActor(label);
    }

    /**
     * Menu entry: text in the menu font at the given scale, on no background, size high and as
     * wide as the text.
     */
    public ExtendedButtonLabel(String text, float fontScale, float size) {
        this(text, fontScale, size, ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getFonts().getMenuTextStyle());
    }

    public ExtendedButtonLabel(String text, float fontScale, float size, Label.LabelStyle style) {
        // The text is measured on a throwaway label inside the super call. A text width of 150 and
        // size 50 give a 160-wide button.
        super(null, new ExtendedLabel(text, style, fontScale, false).getWidth() + size * 0.2f, size, null);
        label = new ExtendedLabel(text, style, getWidth(), size, fontScale, false);
        label.setTouchable(Touchable.disabled);
        content.addActor(label);
    }
}
