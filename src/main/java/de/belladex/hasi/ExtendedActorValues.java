/*
 * Holds each actor's state for the extra drawing effects and drives them from the owner's act and
 * draw. act advances trails and shaking; draw calls drawBefore, then the actor's own drawing, then
 * drawAfter. That pairing must hold, because drawBefore shifts the owner by the shake offset and
 * may switch the batch to additive blending, and drawAfter undoes both. The inner classes read the
 * owner and its ExtendedActor view directly.
 */
package de.belladex.hasi;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.FloatArray;

/**
 * The extras of an ExtendedImage, ExtendedGroup or ExtendedLabel: shadow, copies, shear, trails,
 * additive blending, shaking and press scaling.
 */
public class ExtendedActorValues {
    public final Actor owner;
    public final ExtendedActor actor;
    public final Color color;
    public final ExtendedActorShear shear;
    public final ExtendedActorShadow shadow;
    public final ExtendedActorCopies copies;
    public final Trails trails;
    public final Shaker shaker;
    public final PressScale pressScale;
    /**
     * Groups draw their shadow through the shadow shader, images by tinting the batch.
     */
    public boolean useShader;
    public boolean drawingShadow;
    public boolean blend;

    public ExtendedActorValues(Actor owner) {
        this.owner = owner;
        // actor is null for owners that are not an ExtendedActor, and trails then draw nothing.
        this.actor = owner instanceof ExtendedActor ? (ExtendedActor) owner : null;
        color = owner.getColor();
        shear = new ExtendedActorShear(this);
        shadow = new ExtendedActorShadow(this);
        copies = new ExtendedActorCopies(this);
        trails = new Trails();
        shaker = new Shaker();
        pressScale = new PressScale();
    }

    /**
     * true draws the actor additively (glow), false with normal alpha blending.
     */
    public void setBlend(boolean blend) {
        this.blend = blend;
    }

    public void act(float delta) {
        trails.act(delta);
        shaker.act(delta);
    }

    /**
     * Everything drawn before the actor itself: additive blending, shadow, trail and copies.
     */
    public void drawBefore(Batch batch, float parentAlpha, int align) {
        if (blend) batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        // Moving the owner here shifts the shadow, trail, copies and the actor itself by the same
        // offset.
        owner.moveBy(shaker.offsetX, shaker.offsetY);
        if (shadow.hasShadow()) shadow.drawShadow(batch, parentAlpha);
        if (trails.draw && trails.behind) trails.drawTrail(batch, parentAlpha);
        if (copies.isActive() && copies.getDrawCopiesCount() > 0) {
            // Copies are drawn with the batch tinted by the owner's colour and the parent alpha.
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            copies.draw(batch, parentAlpha, align);
        }
    }

    public void drawAfter(Batch batch, float parentAlpha) {
        if (trails.draw && !trails.behind) trails.drawTrail(batch, parentAlpha);
        // Undoes the shake shift, so position reads and layout outside drawing see the unshaken
        // spot.
        owner.moveBy(-shaker.offsetX, -shaker.offsetY);
        // Puts back standard alpha blending after the additive pass.
        if (blend) batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Afterimages of a moving actor: every interval its position, scale and rotation are
     * recorded, and the last count records are drawn in the trail colour (fading towards the
     * oldest when fade is set).
     */
    public class Trails {
        public boolean active;
        public boolean draw;
        public boolean fade;
        public boolean behind;
        public int count;
        public int skip;
        public float interval;
        public float time;
        public final FloatArray records = new FloatArray();
        public final Color trailColor = new Color(Color.WHITE);

        /**
         * count copies recorded every interval seconds; skip leaves out the newest records; behind
         * draws the trail before the actor.
         */
        public void add(int count, float interval, boolean fade, int skip, boolean behind) {
            this.count = count;
            this.interval = interval;
            this.fade = fade;
            this.skip = skip;
            this.behind = behind;
            active = true;
            draw = true;
            records.clear();
        }

        /**
         * Switching the drawing on starts a fresh trail.
         */
        public void setDraw(boolean draw) {
            if (draw && !this.draw) records.clear();
            this.draw = draw;
        }

        public void buildColor(Color c) {
            trailColor.set(c);
        }

        public Color getColor() {
            return trailColor;
        }

        public void act(float delta) {
            // Records are taken only while the trail is active and drawing, one for every interval
            // seconds of summed time.
            if (!active || !draw) return;
            time += delta;
            if (time < interval) return;
            time = 0;
            // Each record is five floats (x, y, scaleX, scaleY, rotation), appended newest last.
            records.add(owner.getX(), owner.getY());
            records.add(owner.getScaleX(), owner.getScaleY(), owner.getRotation());
            int max = (count + skip) * 5;
            // Drops the oldest floats so that at most count + skip records stay. With count 3 and
            // skip 1, 20 floats are kept; when an add makes 25, indices 0 to 4 go.
            if (records.size > max) records.removeRange(0, records.size - max - 1);
        }

        public void drawTrail(Batch batch, float parentAlpha) {
            // The skip newest records are left out, so the trail starts some way behind the actor;
            // with fewer than skip + 1 records nothing is drawn.
            int n = records.size / 5 - skip;
            if (!active || n <= 0 || actor == null) return;
            float x = owner.getX(), y = owner.getY(), sx = owner.getScaleX(), sy = owner.getScaleY(), rot = owner.getRotation();
            float r = color.r, g = color.g, b = color.b, a = color.a;
            drawingShadow = true;
            if (useShader) {
                shadow.shadowData.createShadowShader();
                batch.setShader(ShadowData.shader);
            }
            for (int i = 0; i < n; i++) {
                // With fade, the oldest record is the faintest: n = 3 gives alphas 0.25, 0.5 and
                // 0.75 from oldest to newest.
                float alpha = fade ? (i + 1f) / (n + 1f) : 1f;
                owner.setPosition(records.get(i * 5), records.get(i * 5 + 1));
                owner.setScale(records.get(i * 5 + 2), records.get(i * 5 + 3));
                owner.setRotation(records.get(i * 5 + 4));
                // The owner itself is moved, scaled, rotated and recoloured to each record and
                // drawn through superDraw, so shear applies but shadow and copies do not.
                // Everything is restored afterwards.
                owner.setColor(trailColor.r, trailColor.g, trailColor.b, a * trailColor.a * alpha);
                if (useShader) ShadowData.shader.setUniformf("shadowColorRGBA", trailColor.r, trailColor.g, trailColor.b, a * trailColor.a * alpha);
                actor.superDraw(batch, parentAlpha);
            }
            if (useShader) batch.setShader(null);
            drawingShadow = false;
            owner.setPosition(x, y);
            owner.setScale(sx, sy);
            owner.setRotation(rot);
            owner.setColor(r, g, b, a);
        }
    }

    /**
     * Repeating shiver: for duration seconds the actor is drawn at a random offset of up to
     * strength times its size, changed every interval seconds, then it rests as long.
     */
    public class Shaker {
        public boolean active;
        public float strength, interval, duration;
        public float time, stepTime;
        public float offsetX, offsetY;

        public void create(float strength, float interval, float duration) {
            this.strength = strength;
            this.interval = interval;
            this.duration = duration;
            time = 0;
            stepTime = 0;
            active = true;
        }

        public void stop() {
            active = false;
            offsetX = offsetY = 0;
        }

        public void act(float delta) {
            if (!active) return;
            // time cycles over twice the duration: with duration 0.5, the actor shakes for 0.5 s
            // and then rests for 0.5 s.
            time = (time + delta) % (duration * 2);
            // stepTime also runs during the rest, so a new offset is picked at the first act of
            // the next shaking phase.
            stepTime += delta;
            if (time >= duration) {
                offsetX = offsetY = 0;
            } else if (stepTime >= interval) {
                stepTime = 0;
                // Offsets scale with the actor's size: strength 0.02 on a 100-wide actor gives up
                // to 2 units either way.
                offsetX = MathUtils.random(-strength, strength) * owner.getWidth();
                offsetY = MathUtils.random(-strength, strength) * owner.getHeight();
            }
        }
    }

    /**
     * While pressed the actor shrinks by amount (e.g. 0.03 = 3 %) within duration seconds, and
     * grows back on release.
     */
    public class PressScale {
        public boolean active;
        public float amount, duration;

        public void create(float amount, float duration) {
            this.amount = amount;
            this.duration = duration;
            active = true;
        }

        public void press(boolean down) {
            // Does nothing until create has been called.
            if (!active) return;
            float scale = down ? 1 - amount : 1;
            // scaleTo sets an absolute scale, so any other scale on the owner is replaced. For
            // example, amount 0.03 gives 0.97 while pressed and 1 after release.
            owner.addAction(Actions.scaleTo(scale, scale, duration));
        }
    }
}
