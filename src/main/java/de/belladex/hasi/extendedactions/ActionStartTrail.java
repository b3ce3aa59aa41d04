/*
 * A timed action that switches the trail on once at its start and then only lasts its duration.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedActor;
import de.belladex.hasi.ExtendedActorValues;

/**
 * Switches the trail of an {@link ExtendedActor} on, its colour starting at startAlpha.
 */
public class ActionStartTrail extends TemporalAction {

    public float startAlpha;

    @Override
    public final void begin() {
        // The actor has to be an ExtendedActor, otherwise the cast fails.
        ExtendedActorValues actorValues = ((ExtendedActor) actor).getExtendedActor();
        actorValues.trails.getColor().a = startAlpha;
        actorValues.trails.setDraw(true);
    }

    /**
     * Nothing changes over time; the action only occupies its duration in a sequence.
     */
    @Override
    public final void update(float percent) {
    }

    @Override
    public void reset() {
        super.reset();
        // Pooled actions start again from alpha 0.
        startAlpha = 0;
    }
}
