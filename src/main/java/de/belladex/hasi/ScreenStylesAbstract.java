package de.belladex.hasi;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * Base of the styles screen: the scroll pane with the style and background sets, and the seconds
 * left of a style that is tried.
 */
public abstract class ScreenStylesAbstract extends ScreenAbstract {

    public ScrollPane scrollPane;
    public int secondsLeft;

    public ScreenStylesAbstract(final GameAbstract gam) {
        super(gam, SceneType.SCENE_STYLES);
    }
}
