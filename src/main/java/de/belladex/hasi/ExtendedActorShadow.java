/*
 * Draws drop shadows for an ExtendedActor. A single shadow is drawn at one shift (shadowData), and
 * a four-way shadow is drawn at the shift times each of four ShadowData.directions
 * (fourShadowData). create and createFour configure and activate these, and build and buildFour
 * set their position from the actor's current size. drawShadow either moves the actor and runs its
 * full draw under the ShadowData shader, or tints the batch and calls simpleDraw with the shift.
 * It restores position, scale and shader, and values.drawingShadow is true only while it runs.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

public class ExtendedActorShadow {
    /**
     * Holds the actor's scale while a shadow is drawn scaled, so it can be restored afterwards.
     */
    public final Vector2 scaleTemp;
    public final ShadowData shadowData;
    public final ShadowData fourShadowData;
    public final ExtendedActorValues values;

    public ExtendedActorShadow(ExtendedActorValues eav) {
        this.values = eav;
        scaleTemp = new Vector2();
        shadowData = new ShadowData();
        fourShadowData = new ShadowData();
    }

    public final void create(float alpha) {
        // The default shift is 0.05 by 0.025, with no scaling and a shadow that is not fixed.
        create(0.05f, 0.025f, 0, 0, false, alpha);
    }

    public final void create(float shiftX, float shiftY) {
        // The default alpha is 0.5.
        create(shiftX, shiftY, false, 0.5f);
    }

    public final void create(float shiftX, float shiftY, float alpha) {
        create(shiftX, shiftY, false, alpha);
    }

    public final void create(float shiftX, float shiftY, boolean fixed, float alpha) {
        create(shiftX, shiftY, 0, 0, fixed, alpha);
    }

    public final void create(float shiftX, float shiftY, float scalingX, float scalingY, boolean fixed, float alpha) {
        if (values.useShader) {
            shadowData.createShadowShader();
        }
        shadowData.reset();
        shadowData.setShift(shiftX, shiftY);
        shadowData.setFixed(fixed);
        shadowData.setAlpha(alpha);
        shadowData.setScaling(scalingX, scalingY);
        build();
    }

    public void createFour() {
        // The default four-way shift is 1/70 in each axis, at full alpha.
        createFour(1 / 70f, 1 / 70f, false, 1f);
    }

    public void createFour(float shiftX, float shiftY, boolean fixed, float alpha) {
        createFour(shiftX, shiftY, 0, 0, fixed, alpha);
    }

    public void createFour(float shiftX, float shiftY, float scalingX, float scalingY, boolean fixed, float alpha) {
        if (values.useShader) {
            shadowData.createShadowShader();
        }
        fourShadowData.reset();
        fourShadowData.setShift(shiftX, shiftY);
        fourShadowData.setScaling(scalingX, scalingY);
        fourShadowData.setAlpha(alpha);
        fourShadowData.setFixed(fixed);
        buildFour();
    }

    public final void build() {
        shadowData.active = true;
        // The position comes from the actor's width and height at this moment, so build must be
        // called again after the actor resizes.
        shadowData.setPos(values.actor.getWidth(), values.actor.getHeight());
    }

    public final void buildFour() {
        fourShadowData.active = true;
        fourShadowData.setPos(values.actor.getWidth(), values.actor.getHeight());
    }

    public final void delete() {
        shadowData.active = false;
        fourShadowData.active = false;
    }

    public final boolean hasShadow() {
        return shadowData.active || fourShadowData.active;
    }

    public final void drawShadow(Batch batch, float parentAlpha) {
        // Set so that the actor's drawing code can tell a shadow pass from a normal draw; it is
        // cleared at the end.
        values.drawingShadow = true;
        final ShadowData sd = shadowData;
        // The shader way scales each shadow where it draws it.
        if (sd.scaled && !values.useShader) {
            scaleTemp.set(values.actor.getScaleX(), values.actor.getScaleY());
            values.actor.setScale(scaleTemp.x * sd.scaling.x, scaleTemp.y * sd.scaling.y);
        }
        if (values.useShader) {
            batch.setShader(ShadowData.shader);
            // The colour uniform comes from shadowData, and it is also used for the four-way pass.
            ShadowData.shader.setUniformf("shadowColorRGBA", sd.color);
        }
        if (values.useShader) {
            //Shader
            float actorPosX = values.actor.getX();
            float actorPosY = values.actor.getY();
            // The four-way shadow is drawn first, so the single shadow lies over it.
            if (fourShadowData.active) {
                final ShadowData fsd = fourShadowData;
                if (fsd.scaled) {
                    scaleTemp.set(values.actor.getScaleX(), values.actor.getScaleY());
                    values.actor.setScale(scaleTemp.x * fsd.scaling.x, scaleTemp.y * fsd.scaling.y);
                }
                final ExtendedActorShear shearing = values.shear;
                for (int i = 0; i < 4; i++) {
                    // Each direction multiplies the shift component by component. The actor is
                    // moved to that position for each of the four draws.
                    values.actor.setPosition(actorPosX + fsd.shift.x * ShadowData.directions[i].x,
                            actorPosY + fsd.shift.y * ShadowData.directions[i].y);
                    if (shearing.isShearing()) shearing.drawSheared(batch, parentAlpha);
                    else values.actor.superDraw(batch, parentAlpha);
                }
                if (fsd.scaled) {
                    values.actor.setScale(scaleTemp.x, scaleTemp.y);
                }
            }
            if (sd.active) {
                if (sd.scaled) {
                    scaleTemp.set(values.actor.getScaleX(), values.actor.getScaleY());
                    values.actor.setScale(scaleTemp.x * sd.scaling.x, scaleTemp.y * sd.scaling.y);
                }
                values.actor.setPosition(actorPosX + sd.shift.x, actorPosY + sd.shift.y);
                final ExtendedActorShear shearing = values.shear;
                if (shearing.isShearing()) shearing.drawSheared(batch, parentAlpha);
                else values.actor.superDraw(batch, parentAlpha);
                if (sd.scaled) {
                    values.actor.setScale(scaleTemp.x, scaleTemp.y);
                }
            }
            // Puts the actor back at the position it had before the shadow passes.
            values.actor.setPosition(actorPosX, actorPosY);
        } else {
            //Simple Way
            if (fourShadowData.active) {
                final ShadowData fsd = fourShadowData;
                // The alpha combines the shadow alpha, the actor colour's alpha and parentAlpha.
                // For example, 0.5 × 0.8 × 1 gives 0.4.
                batch.setColor(fsd.color.r, fsd.color.g,
                        fsd.color.b, values.color.a * fsd.color.a * parentAlpha);
                for (int i = 0; i < 4; i++) {
                    values.actor.simpleDraw(batch,
                            fsd.shift.x * ShadowData.directions[i].x, fsd.shift.y * ShadowData.directions[i].y);
                }
            }
            if (sd.active) {
                batch.setColor(sd.color.r, sd.color.g, sd.color.b, values.color.a * sd.color.a * parentAlpha);
                values.actor.simpleDraw(batch, sd.shift.x, sd.shift.y);
            }
        }
        if (values.useShader) {
            // Switches the batch back to its default shader so that later drawing is not shaded as
            // a shadow.
            batch.setShader(null);
        }
        // Undoes the scaling applied at the start for the non-shader path.
        if (sd.scaled && !values.useShader) {
            values.actor.setScale(scaleTemp.x, scaleTemp.y);
        }
        values.drawingShadow = false;
    }

}
