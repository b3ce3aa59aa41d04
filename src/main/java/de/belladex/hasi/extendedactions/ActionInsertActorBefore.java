/*
 * A one-shot scene2d action; the target has to have a parent when the action runs.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Moves the actor into the parent of the target, just before (behind) the target.
 */
public class ActionInsertActorBefore extends Action {

    @Override
    public boolean act(float delta) {
        target.getParent().addActorBefore(target, actor);
        return true;
    }
}
