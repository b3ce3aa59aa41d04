/*
 * Animates the shear of an ExtendedActor toward endShear. setActor caches its ExtendedActorValues;
 * begin switches shearing on and records the current shear values; update writes the values
 * interpolated between start and end.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedActor;
import de.belladex.hasi.ExtendedActorValues;

public class ActionShear extends TemporalAction {
    public ExtendedActorValues actorValues;
    public final Vector2 startShear = new Vector2();
    public final Vector2 endShear = new Vector2();


    @Override
    public final void begin() {
        if (actorValues != null) {
            // Shearing is switched on before the start values are read, so those values apply from
            // the first update.
            actorValues.shear.setShearing(true);
            startShear.set(actorValues.shear.getShearValues());
        }
    }

    @Override
    public final void update(float percent) {
        if (actorValues != null) {
            // Per axis the value is start + (end - start) * percent, so going from 0 to 0.3 at
            // percent 0.5 gives 0.15.
            actorValues.shear.setShearValues(
                    startShear.x + (endShear.x - startShear.x) * percent,
                    startShear.y + (endShear.y - startShear.y) * percent);
        }
    }


    @Override
    public void reset() {
        // Both vectors and the cached values are cleared so a pooled instance starts from zero
        // again.
        super.reset();
        startShear.setZero();
        endShear.setZero();
        actorValues = null;
    }


    @Override
    public void setActor(Actor actor) {
        super.setActor(actor);
        if (this.actor != null)
            actorValues = ((ExtendedActor) this.actor).getExtendedActor();
    }


}
