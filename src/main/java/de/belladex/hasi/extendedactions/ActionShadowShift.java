/*
 * Moves the shadow of an ExtendedActor from its current shift toward endShift. setActor caches the
 * actor's ExtendedActorValues, begin reads the start shift, and each update writes the
 * interpolated shift and rebuilds the shadow.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedActor;
import de.belladex.hasi.ExtendedActorValues;

public class ActionShadowShift extends TemporalAction {

    public ExtendedActorValues actorValues;
    public final Vector2 startShift = new Vector2();
    public final Vector2 endShift = new Vector2();


    @Override
    public final void begin() {
        if (actorValues != null) {
            startShift.set(actorValues.shadow.shadowData.getShift());
        }
    }

    @Override
    public final void update(float percent) {
        if (actorValues != null) {
            // Linear interpolation per axis: going from (0, 0) to (4, -2) at percent 0.5 gives (2,
            // -1).
            actorValues.shadow.shadowData.setShift(
                    startShift.x + (endShift.x - startShift.x) * percent,
                    startShift.y + (endShift.y - startShift.y) * percent);
            // The shadow is rebuilt after every change so the new shift shows up on the next
            // frame.
            actorValues.shadow.build();
        }
    }


    @Override
    public void reset() {
        super.reset();
        startShift.setZero();
        endShift.setZero();
        actorValues = null;
    }


    @Override
    public void setActor(Actor actor) {
        super.setActor(actor);
        // Any non-null actor must implement ExtendedActor, or the cast throws.
        if (this.actor != null)
            actorValues = ((ExtendedActor) this.actor).getExtendedActor();
    }

}
