/*
 * Blends the color of every actor in actors from its color at begin toward endColor. setActor
 * wraps the single actor in a one-element array and sizes startColors to match, and begin then
 * fills startColors with copies. Between the two ends only r, g and b move.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Set the color on an actor.
 *
 */
public class ActionSetColor extends TemporalAction {
    public final Color endColor = new Color();
    public Actor[] actors;
    public Color[] startColors;

    @Override
    public final void begin() {
        // setActor with a non-null actor must run before this, because it creates both arrays; the
        // copies keep the start values fixed while the actor's own Color object is changed.
        for (int i = 0; i < actors.length; i++)
            startColors[i] = new Color(actors[i].getColor());
    }

    @Override
    public final void update(float percent) {
        for (int i = 0, n = actors.length; i < n; i++) {
            // Percent 0 restores the copied start color and percent 1 applies endColor, alpha
            // included; other values interpolate.
            if (percent == 0)
                actors[i].setColor(startColors[i].r, startColors[i].g, startColors[i].b, startColors[i].a);
            else if (percent == 1)
                actors[i].setColor(endColor);
            else {
                Color color = actors[i].getColor();
                float r = startColors[i].r;
                float g = startColors[i].g;
                float b = startColors[i].b;
                float a = startColors[i].a;
                // Each channel is start + (end - start) * percent, so r going from 0.2 to 1.0 at
                // percent 0.5 gives 0.6.
                color.set(r + (endColor.r - r) * percent, g + (endColor.g - g) * percent, b + (endColor.b - b) * percent,
                        a + (endColor.a - a) * percent);

                /* The alpha keeps its start value while the color changes. */
                actors[i].getColor().a = startColors[i].a;
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Dropping the arrays leaves the pooled action with nothing to operate on until setActor
        // runs again.
        actors = null;
        startColors = null;
    }

    @Override
    public void setActor(Actor actor) {
        super.setActor(actor);
        if (this.actor != null) {
            actors = new Actor[]{this.actor};

            startColors = new Color[actors.length];
        }
    }

}
