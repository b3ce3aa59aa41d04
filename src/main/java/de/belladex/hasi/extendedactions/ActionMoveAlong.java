/*
 * A timed scene2d action that places the actor along a Vector2 path.
 */
package de.belladex.hasi.extendedactions;

import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves the actor along a path (e.g. a Bezier): its position is the path's point at the progress.
 */
public class ActionMoveAlong extends TemporalAction {

    public Path<Vector2> path;
    public final Vector2 point = new Vector2();

    @Override
    protected void update(float percent) {
        path.valueAt(point, percent);
        // The path point becomes the actor's lower-left corner.
        actor.setPosition(point.x, point.y);
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the path so a pooled action keeps no reference to an old path.
        path = null;
    }
}
