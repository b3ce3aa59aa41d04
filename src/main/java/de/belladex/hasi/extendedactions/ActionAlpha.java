/*
 * Fades an ExtendedImage from the actor's current alpha down to 0: begin records the start alpha,
 * and update writes the interpolated value to the target.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedImage;

/**
 * Animates the alpha of a {@link ExtendedImage}.
 */
public class ActionAlpha extends TemporalAction {

    public float startAlpha;

    @Override
    public final void begin() {
        startAlpha = actor.getColor().a;
    }

    @Override
    public final void update(float percent) {
        // The ends are set exactly; in between, a start of 0.8 at percent 0.25 gives 0.8 - 0.8 *
        // 0.25 = 0.6.
        if (percent == 0f)
            ((ExtendedImage) target).setAlpha(startAlpha);
        else if (percent == 1f)
            ((ExtendedImage) target).setAlpha(0f);
        else {
            ((ExtendedImage) target).setAlpha(startAlpha + (0f - startAlpha) * percent);
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

}
