/*
 * A one-shot action that finishes in the same act in which it runs.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Brings the actor in front of its siblings.
 */
public class ActionToFront extends Action {

    @Override
    public boolean act(float delta) {
        actor.toFront();
        return true;
    }
}
