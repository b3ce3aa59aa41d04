/*
 * A one-shot action that sets the transform flag for the actor types that have one.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.belladex.hasi.ExtendedLabel;

/**
 * Switches the transform (scaling and rotating while drawn) of a group or label on or off.
 */
public class ActionTransform extends Action {

    public boolean transform;

    public void setTransform(boolean transform) {
        this.transform = transform;
    }

    @Override
    public boolean act(float delta) {
        // Actors that are neither Group nor ExtendedLabel are left unchanged, and the action still
        // finishes.
        if (actor instanceof Group) {
            ((Group) actor).setTransform(transform);
        } else if (actor instanceof ExtendedLabel) {
            ((ExtendedLabel) actor).setTransform(transform);
        }
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        // A pooled action starts again with transform switched off.
        transform = false;
    }
}
