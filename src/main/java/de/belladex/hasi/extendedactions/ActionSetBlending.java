/*
 * Switches blending off on the actor's ExtendedActorValues when the action begins; update does
 * nothing, so all the work happens in begin.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.belladex.hasi.ExtendedActor;

public class ActionSetBlending extends TemporalAction {

    @Override
    public final void begin() {
        Actor actor = this.actor;
        // A null actor is skipped; any other actor must implement ExtendedActor or the cast fails.
        if (actor != null) {
            ((ExtendedActor) actor).getExtendedActor().setBlend(false);
        }
    }

    @Override
    public final void update(float percent) {
    }

    @Override
    public void reset() {
        super.reset();
    }

}
