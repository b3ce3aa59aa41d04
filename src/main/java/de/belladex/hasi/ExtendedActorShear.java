/*
 * Draws an ExtendedImage or ExtendedGroup through a shear transform when shearing is on; the
 * actor's own superDraw calls drawSheared in place of the normal draw. It builds one affine matrix
 * from position, rotation, scale and shear, combines it with the batch's matrix and hands the
 * result to the actor's transform methods.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

/**
 * Shears an actor around its origin: x moves by shearX times the height above the origin, y by
 * shearY times the distance right of it (e.g. grass swaying with a fixed root).
 */
public class ExtendedActorShear {
    public final ExtendedActorValues values;
    public boolean shearing;
    public final Vector2 shearValues = new Vector2();
    public final Affine2 affine = new Affine2();
    public final Matrix4 transform = new Matrix4();
    public final Matrix4 shearMatrix = new Matrix4();

    public ExtendedActorShear(ExtendedActorValues eav) {
        values = eav;
    }

    public boolean isShearing() {
        return shearing;
    }

    public void setShearing(boolean shearing) {
        this.shearing = shearing;
    }

    public Vector2 getShearValues() {
        return shearValues;
    }

    public void setShearValues(float x, float y) {
        shearValues.set(x, y);
    }

    /**
     * Draws the actor (or group children) with its position, rotation, scale and the shear.
     */
    public void drawSheared(Batch batch, float parentAlpha) {
        ExtendedActor actor = values.actor;
        float originX = actor.getOriginX();
        float originY = actor.getOriginY();
        affine.setToTrnRotScl(actor.getX() + originX, actor.getY() + originY, actor.getRotation(), actor.getScaleX(), actor.getScaleY());
        // The shear comes after scaling in the matrix, so it acts on unscaled local units relative
        // to the origin. With shearX 0.5, a point 10 units above the origin moves 5 units sideways
        // before scaling.
        affine.shear(shearValues.x, shearValues.y);
        affine.translate(-originX, -originY);
        transform.set(batch.getTransformMatrix()).mul(shearMatrix.set(affine));
        actor.applyTransform(batch, transform);
        if (actor instanceof ExtendedImage) ((ExtendedImage) actor).drawLocal(batch, parentAlpha);
        else actor.drawChildren(batch, parentAlpha);
        // Restores the batch matrix saved by applyTransform; the two calls must stay paired.
        actor.resetTransform(batch);
    }
}
