/*
 * Draws extra copies of one actor at other positions, scales and rotations. Each copy is a row of
 * up to five floats: x, y, scaleX, scaleY and rotation. In relative mode, setCopies stores each
 * value's offset from the actor's state at that moment, so later draws follow the actor as it
 * moves. draw places each copy either at its stored values or at the actor's current values plus
 * the offsets. It then draws each copy through the actor, temporarily changing the actor's own
 * transform when shearing is on.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.g2d.Batch;

public class ExtendedActorCopies {
    public final ExtendedActorValues values;
    public float[][] drawCopies;
    public float[][] copyOffsets;
    /**
     * Taken from the first row's length. In draw, more than 3 uses the row's scale and exactly 5
     * also uses its rotation.
     */
    public int valuesPerCopy;
    public boolean active;
    public boolean relative;
    public boolean absolute;
    public boolean ignoreTransform;

    public ExtendedActorCopies(ExtendedActorValues eav) {
        values = eav;
    }

    public void clear() {
        active = false;
        relative = false;
        absolute = false;
        ignoreTransform = false;
        valuesPerCopy = 0;
        drawCopies = null;
        copyOffsets = null;
    }

    public void addCopies(boolean active, float[][] drawCopies) {
        setCopies(active, false, drawCopies);
    }

    public void addCopiesRelative(boolean active, float[][] drawCopies) {
        setCopies(active, true, drawCopies);
    }

    public final void setCopies(boolean active, boolean relative, float[][] drawCopies) {
        // A null or empty array clears all copies instead of storing them.
        if (drawCopies == null || drawCopies.length == 0) clear();
        else {
            this.active = active;
            this.relative = relative;
            this.absolute = false;
            this.ignoreTransform = false;
            valuesPerCopy = drawCopies[0].length;
            this.drawCopies = new float[drawCopies.length][];
            copyOffsets = new float[drawCopies.length][];
            for (int i = 0; i < drawCopies.length; i++) {
                // Stored rows always have five slots, whatever the input length. Slots with no
                // input value stay 0.
                this.drawCopies[i] = new float[5];
                copyOffsets[i] = new float[5];
            }
            setDrawCopiesData(drawCopies);
        }
    }

    public void setDrawCopiesData(float[][] drawCopies) {
        float[] parentValues = new float[5];
        // The order matches the row layout, so index j pairs each copy value with the actor's
        // matching value.
        parentValues[0] = values.actor.getX();
        parentValues[1] = values.actor.getY();
        parentValues[2] = values.actor.getScaleX();
        parentValues[3] = values.actor.getScaleY();
        parentValues[4] = values.actor.getRotation();
        for (int i = 0; i < drawCopies.length; i++) {
            for (int j = 0; j < drawCopies[i].length; j++) {
                this.drawCopies[i][j] = drawCopies[i][j];
                copyOffsets[i][j] = 0;
                // For an actor at x=100 and a copy at x=130, the offset is 30. If the actor later
                // moves to 150, the copy is drawn at 180.
                if (relative) copyOffsets[i][j] = drawCopies[i][j] - parentValues[j];
                else if (absolute) copyOffsets[i][j] = drawCopies[i][j];
            }
        }
    }

    public float[][] getDrawCopiesValues() {
        return drawCopies;
    }

    public int getDrawCopiesCount() {
        return drawCopies == null ? 0 : drawCopies.length;
    }

    public void draw(Batch batch, float parentAlpha, int align) {
        // The actor's values are captured first so that the shearing path can restore them after
        // each copy.
        float actorX = values.actor.getX();
        float actorY = values.actor.getY();
        float actorScaleX = values.actor.getScaleX();
        float actorScaleY = values.actor.getScaleY();
        float actorRotation = values.actor.getRotation();
        float actorWidth = values.actor.getWidth();
        float actorHeight = values.actor.getHeight();
        for (int i = 0; i < drawCopies.length; i++) {
            float posX;
            float posY;
            float scaleX;
            float scaleY;
            float rotation;
            // Scale offsets are added, not multiplied. A copy scale of 1.5 against an actor scale
            // of 1 gives an offset of 0.5, so an actor later at scale 2 draws that copy at 2.5.
            if (relative || absolute) {
                posX = actorX + copyOffsets[i][0];
                posY = actorY + copyOffsets[i][1];
                if (!ignoreTransform) {
                    scaleX = actorScaleX + copyOffsets[i][2];
                    scaleY = actorScaleY + copyOffsets[i][3];
                    rotation = actorRotation + copyOffsets[i][4];
                } else {
                    scaleX = actorScaleX;
                    scaleY = actorScaleY;
                    rotation = actorRotation;
                }
            } else {
                posX = drawCopies[i][0];
                posY = drawCopies[i][1];
                scaleX = actorScaleX;
                scaleY = actorScaleY;
                rotation = actorRotation;
            }

            // In plain mode, or when ignoring the transform, the row's own scale and rotation
            // replace the actor's values whenever the row holds them.
            if (ignoreTransform || (!relative && !absolute)) {
                if (valuesPerCopy > 3) {
                    scaleX = drawCopies[i][2];
                    scaleY = drawCopies[i][3];
                    if (valuesPerCopy == 5) rotation = drawCopies[i][4];
                }
            }
            // Shearing needs the actor's full draw, so the actor's transform is set for the copy
            // and then put back.
            if (this.values.shear.isShearing()) {
                values.actor.setPosition(posX, posY);
                values.actor.setScale(scaleX, scaleY);
                values.actor.setRotation(rotation);
                values.actor.superDraw(batch, parentAlpha);
                values.actor.setPosition(actorX, actorY);
                values.actor.setScale(actorScaleX, actorScaleY);
                values.actor.setRotation(actorRotation);
            } else {
                values.actor.simpleDraw(batch, align, posX, posY, actorWidth, actorHeight, scaleX, scaleY, rotation);
            }
        }
    }

    public boolean isActive() {
        return active;
    }
}
