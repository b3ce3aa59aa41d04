/*
 * Connects an Image actor to ExtendedActorValues: act advances the effects and, while playing, the
 * frame animation, and draw validates the layout, then draws the effects before, the image, and
 * the effects after. Animation frames are swapped into one reused TextureRegionDrawable. The
 * transform and child methods let ExtendedActorShear treat an image like a group: it reports no
 * children, its drawChildren draws the drawable, and applyTransform and resetTransform save and
 * restore the batch matrix in a single slot.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Image with the extras of ExtendedActorValues (shadow, copies, shear, trails, blending) and an
 * optional frame animation.
 */
public class ExtendedImage extends Image implements ExtendedActor {
    public final ExtendedActorValues actorValues;
    public Animation<? extends TextureRegion> animation;
    public boolean animationPlaying;
    public float animationTime;
    public TextureRegionDrawable regionDrawable;
    /**
     * Holds the batch matrix between applyTransform and resetTransform; there is one slot, so the
     * two calls must not nest.
     */
    public final Matrix4 oldTransform = new Matrix4();
    public final Matrix4 computedTransform = new Matrix4();
    /**
     * One shared empty array, returned by every image as its children.
     */
    public static final SnapshotArray<Actor> NO_CHILDREN = new SnapshotArray<Actor>(0);

    public ExtendedImage() {
        super();
        actorValues = new ExtendedActorValues(this);
    }

    public ExtendedImage(TextureRegion region) {
        this();
        setRegion(region);
        setSize(getPrefWidth(), getPrefHeight());
    }

    public ExtendedImage(NinePatch patch) {
        this();
        setDrawable(new NinePatchDrawable(patch));
        setSize(getPrefWidth(), getPrefHeight());
    }

    public ExtendedImage(Animation<? extends TextureRegion> animation) {
        this();
        setAnim(animation);
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void setRegion(TextureRegion region) {
        // Reuses the drawable being shown, so frame changes allocate nothing. A new one is made
        // when none exists yet or another drawable, such as a nine-patch, is showing.
        if (regionDrawable != null && getDrawable() == regionDrawable) {
            regionDrawable.setRegion(region);
            // The new region may have another size, so the layout is marked to be redone.
            invalidateHierarchy();
        } else {
            regionDrawable = new TextureRegionDrawable(region);
            setDrawable(regionDrawable);
        }
    }

    @Override
    public void setRegion(TextureAtlas.AtlasRegion region) {
        setRegion((TextureRegion) region);
    }

    public TextureRegion getRegion() {
        Drawable d = getDrawable();
        // Returns null when the drawable is not region-based, for example after the nine-patch
        // constructor.
        return d instanceof TextureRegionDrawable ? ((TextureRegionDrawable) d).getRegion() : null;
    }

    public void setAlpha(float alpha) {
        getColor().a = alpha;
    }

    public float getScaledHeight() {
        return getHeight() * getScaleY();
    }

    // animation

    public void setAnim(Animation<? extends TextureRegion> animation) {
        this.animation = animation;
        animationTime = 0;
        animationPlaying = true;
        // An animation without frames leaves the current drawable as it is, and without a region
        // drawable showFrame never changes anything.
        if (animation != null && animation.getKeyFrames().length > 0) setRegion(animation.getKeyFrame(0));
    }

    public boolean isAnimation() {
        return animation != null;
    }

    public void setPlayMode(Animation.PlayMode playMode) {
        if (animation != null) animation.setPlayMode(playMode);
    }

    public void setFrameDuration(float frameDuration) {
        if (animation != null) animation.setFrameDuration(frameDuration);
    }

    public void resetAnimationTimer() {
        setAnimationTimer(0);
    }

    /**
     * Shows the frame of the given animation time at once, also while the animation is stopped.
     */
    public void setAnimationTimer(float time) {
        animationTime = time;
        showFrame();
    }

    public void showFrame() {
        if (animation == null || regionDrawable == null) return;
        TextureRegion frame = animation.getKeyFrame(animationTime);
        // The animation's play mode picks the frame for the time, so the time can grow without
        // bound. The drawable is only touched when the frame changes.
        if (regionDrawable.getRegion() != frame) regionDrawable.setRegion(frame);
    }

    public void playAnimation() {
        animationPlaying = true;
    }

    public void stopAnimation() {
        animationPlaying = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        actorValues.act(delta);
        if (animation != null && animationPlaying) {
            // Time advances only while playing, so stopAnimation freezes the current frame.
            animationTime += delta;
            showFrame();
        }
    }

    // drawing

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The layout is validated first because the shadow, the copies and the sheared path read
        // the image bounds before Image.draw would validate them.
        validate();
        actorValues.drawBefore(batch, parentAlpha, Align.bottomLeft);
        superDraw(batch, parentAlpha);
        actorValues.drawAfter(batch, parentAlpha);
    }

    /**
     * The image itself (sheared when shearing is on), without shadow and copies.
     */
    @Override
    public void superDraw(Batch batch, float parentAlpha) {
        if (actorValues.shear.isShearing()) actorValues.shear.drawSheared(batch, parentAlpha);
        else super.draw(batch, parentAlpha);
    }

    /**
     * Draws the drawable at the local origin, for a batch that is already transformed.
     */
    public void drawLocal(Batch batch, float parentAlpha) {
        if (getDrawable() == null) return;
        // Uses the image's own colour with the parent alpha applied, as Image.draw does.
        batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        getDrawable().draw(batch, getImageX(), getImageY(), getImageWidth(), getImageHeight());
    }

    /**
     * Draws with the batch colour as set by the caller, shifted by x and y.
     */
    @Override
    public void simpleDraw(Batch batch, float x, float y) {
        // Uses the image's own position shifted by x and y, along with its size, scale and
        // rotation.
        simpleDraw(batch, Align.bottomLeft, getX() + x, getY() + y, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    /**
     * Draws the drawable with the batch colour as set by the caller; x and y give the point of
     * the actor's bounds named by align.
     */
    @Override
    public void simpleDraw(Batch batch, int align, float x, float y, float width, float height, float scaleX, float scaleY, float rotation) {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        // Moves x and y from the align point to the bottom-left corner: centre align at x 100 with
        // width 40 gives x 80.
        if ((align & Align.right) != 0) x -= width;
        else if ((align & Align.left) == 0) x -= width / 2;
        if ((align & Align.top) != 0) y -= height;
        else if ((align & Align.bottom) == 0) y -= height / 2;
        // fx and fy scale the laid-out image bounds to the requested size and are 1 when the actor
        // has zero size, which avoids dividing by zero. Width 80 on a 40-wide actor doubles them.
        float fx = getWidth() == 0 ? 1 : width / getWidth(), fy = getHeight() == 0 ? 1 : height / getHeight();
        float imageX = getImageX() * fx, imageY = getImageY() * fy;
        float imageWidth = getImageWidth() * fx, imageHeight = getImageHeight() * fy;
        // Only a TransformDrawable can rotate and scale around the origin. Otherwise, or when
        // there is nothing to apply, the size is multiplied by the scale and the rotation is not
        // used.
        if (drawable instanceof TransformDrawable && (scaleX != 1 || scaleY != 1 || rotation != 0)) {
            ((TransformDrawable) drawable).draw(batch, x + imageX, y + imageY, getOriginX() - imageX, getOriginY() - imageY,
                    imageWidth, imageHeight, scaleX, scaleY, rotation);
        } else {
            drawable.draw(batch, x + imageX, y + imageY, imageWidth * scaleX, imageHeight * scaleY);
        }
    }

    @Override
    public void applyTransform(Batch batch, Matrix4 transform) {
        oldTransform.set(batch.getTransformMatrix());
        batch.setTransformMatrix(transform);
    }

    @Override
    public void resetTransform(Batch batch) {
        batch.setTransformMatrix(oldTransform);
    }

    @Override
    public Matrix4 computeTransform() {
        // Builds the same matrix as a Group: move to position plus origin, rotate, scale, then
        // move back by the origin. The same Matrix4 is returned on every call, so callers must
        // copy it before the next call.
        computedTransform.idt();
        computedTransform.translate(getX() + getOriginX(), getY() + getOriginY(), 0);
        computedTransform.rotate(0, 0, 1, getRotation());
        computedTransform.scale(getScaleX(), getScaleY(), 1);
        computedTransform.translate(-getOriginX(), -getOriginY(), 0);
        return computedTransform;
    }

    @Override
    public void drawChildren(Batch batch, float alpha) {
        // An image has no children, so its drawable takes their place when drawn under a
        // transform.
        drawLocal(batch, alpha);
    }

    @Override
    public SnapshotArray<Actor> getChildren() {
        return NO_CHILDREN;
    }

    @Override
    public ExtendedActorValues getExtendedActor() {
        return actorValues;
    }
}
