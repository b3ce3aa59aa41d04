/*
 * Pairs an atlas region name with a click callable, and is passed whole to
 * ButtonsAbstract.createImageButton(float, ButtonImage). Both fields are final, so the pairing
 * cannot change after construction.
 */
package de.belladex.hasi;

import java.util.concurrent.Callable;

/**
 * What an image button shows and does: the atlas region name of its image and its click call.
 */
public class ButtonImage {
    public final String drawable;
    public final Callable<Boolean> callable;

    public ButtonImage(String drawable, Callable<Boolean> callable) {
        this.drawable = drawable;
        this.callable = callable;
    }
}
