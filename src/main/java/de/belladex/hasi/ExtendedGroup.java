/*
 * Provides the group version of the extended actor: act feeds ExtendedActorValues, and draw wraps
 * the normal group drawing between drawBefore and drawAfter. The overrides that only call super
 * make Group's protected transform and child-drawing methods public, so ExtendedActorShear can
 * draw the children under its own matrix.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/**
 * Group with the extras of ExtendedActorValues; its shadow and trail are drawn through the shadow
 * shader, so all children take the shadow colour.
 */
public class ExtendedGroup extends Group implements ExtendedActor {
    public final ExtendedActorValues actorValues;

    public ExtendedGroup() {
        actorValues = new ExtendedActorValues(this);
        // Turned on for every group, so its trails also go through the shadow shader.
        actorValues.useShader = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        actorValues.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        actorValues.drawBefore(batch, parentAlpha, Align.bottomLeft);
        superDraw(batch, parentAlpha);
        actorValues.drawAfter(batch, parentAlpha);
    }

    /**
     * The group itself (sheared when shearing is on), without shadow and copies.
     */
    @Override
    public void superDraw(Batch batch, float parentAlpha) {
        if (actorValues.shear.isShearing()) actorValues.shear.drawSheared(batch, parentAlpha);
        else super.draw(batch, parentAlpha);
    }

    /**
     * Draws the group moved by x and y with the current shader and batch colour settings.
     */
    @Override
    public void simpleDraw(Batch batch, float x, float y) {
        moveBy(x, y);
        // Alpha 1 leaves the colouring to the shader and batch settings the caller made.
        super.draw(batch, 1);
        moveBy(-x, -y);
    }

    @Override
    public void simpleDraw(Batch batch, int align, float x, float y, float width, float height, float scaleX, float scaleY, float rotation) {
        float oldX = getX(), oldY = getY(), oldScaleX = getScaleX(), oldScaleY = getScaleY(), oldRotation = getRotation();
        // x and y give the point of the group named by align: centre align at (100, 50) on a 40 ×
        // 20 group puts its corner at (80, 40).
        setPosition(x, y, align);
        setScale(scaleX, scaleY);
        setRotation(rotation);
        super.draw(batch, getColor().a);
        // The old position, scale and rotation are put back after drawing, so the call leaves the
        // group unchanged.
        setPosition(oldX, oldY);
        setScale(oldScaleX, oldScaleY);
        setRotation(oldRotation);
    }

    @Override
    public void applyTransform(Batch batch, Matrix4 transform) {
        super.applyTransform(batch, transform);
    }

    @Override
    public void resetTransform(Batch batch) {
        super.resetTransform(batch);
    }

    @Override
    public Matrix4 computeTransform() {
        return super.computeTransform();
    }

    @Override
    public void drawChildren(Batch batch, float alpha) {
        super.drawChildren(batch, alpha);
    }

    @Override
    public float getImageWidth() {
        // A group's image size is its own size.
        return getWidth();
    }

    @Override
    public float getImageHeight() {
        return getHeight();
    }

    @Override
    public ExtendedActorValues getExtendedActor() {
        return actorValues;
    }

    /**
     * Empty, because a group has no region to set.
     */
    @Override
    public void setRegion(TextureAtlas.AtlasRegion region) {
    }
}
