/*
 * Adds an icon image above the background of an ExtendedButton. Because the icon sits in the
 * content group, it shrinks with the press effect.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import java.util.concurrent.Callable;

/**
 * Button showing an icon over its background; the icon turns and scales around its centre.
 */
public class ExtendedButtonImage extends ExtendedButton {
    public final ExtendedImage icon;

    public ExtendedButtonImage(TextureRegion backgroundRegion, TextureRegion iconRegion, float width, float height, Callable<Boolean> secondCall) {
        super(backgroundRegion, width, height, secondCall);
        icon = new ExtendedImage(iconRegion);
        // The icon fills the whole button with its origin centred, so turning or scaling it keeps
        // it in place.
        icon.setSize(width, height);
        icon.setOrigin(Align.center);
        icon.setTouchable(Touchable.disabled);
        content.addActor(icon);
    }
}
