/*
 * Declares the calls the game makes on a platform text view: showing, hiding, fading, text,
 * placement and font size.
 */
package de.belladex.hasi;

import com.badlogic.gdx.math.Rectangle;

/**
 * A text view of the platform laid over the game, for text the game font cannot show.
 */
public interface NativeTextView {
    void show();

    void hide();

    void fadeOut();

    void setText(String text);

    void setBounds(Rectangle bounds);

    void setFontsize(float size);
}
