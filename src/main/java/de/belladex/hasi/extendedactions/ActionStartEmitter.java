/*
 * Finishes within a single act. The target has to be an Emitter, otherwise the cast fails.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.Action;

import de.belladex.hasi.Emitter;

/**
 * Starts the particle effect of the target, which is the actor itself unless set otherwise.
 */
public class ActionStartEmitter extends Action {

    @Override
    public boolean act(float delta) {
        ((Emitter) target).start();
        return true;
    }
}
