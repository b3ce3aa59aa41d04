/*
 * Finishes within a single act. The target has to be an Emitter, otherwise the cast fails.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.Action;

import de.belladex.hasi.Emitter;

/**
 * Stops the particle effect of the emitter the action runs on.
 */
public class ActionStopEmitter extends Action {

    @Override
    public boolean act(float delta) {
        ((Emitter) target).stop();
        return true;
    }
}
