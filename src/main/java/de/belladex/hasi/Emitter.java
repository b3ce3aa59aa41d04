/*
 * Wraps a libGDX ParticleEffect as a scene2d actor, so the stage positions, scales, shows and
 * removes it like any other actor. The name constructors load the effect through the application's
 * singleton assets, and a dummy effect is used when none is found. The actor is sized to the
 * largest spawn area and stays hidden until start() is called. Each act stores the frame delta and
 * hides the actor once the effect completes; draw then advances the effect by that stored delta.
 * Scale changes are mirrored into the effect through effectScale, which setEmitterSize and
 * setGravity also read, and leaving the stage disposes the effect.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class Emitter extends Actor implements Disposable {
    public final ParticleEffect effect;
    public final boolean resetOnStart;
    public final boolean removeWhenComplete;
    public boolean running;
    public boolean updating;
    public Actor followActor;
    public final Vector2 followOffset;
    public float delta;
    /**
     * The scale currently applied to the effect, including SingletonAbstract.scaleFactor. It
     * starts at 1 so that the first scaleChanged has nothing to undo.
     */
    public final Vector2 effectScale = new Vector2(1, 1);
    public boolean blend;
    /**
     * Holds one tint color array per emitter, in emitter order, as read during construction.
     */
    public final Array colorArrays;
    public Bezier bezier;
    /**
     * When true, every Emitter draws its effect without advancing it by the stored delta.
     */
    public static boolean useFullDraw = false;

    public Emitter(String effectName) {
        this(effectName, true, false);
    }

    public Emitter(String effectName, boolean removeWhenComplete) {
        this(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getParticleEffect(effectName),
                true, removeWhenComplete, effectName);
    }

    public Emitter(String effectName, boolean resetOnStart, boolean removeWhenComplete) {
        this(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getParticleEffect(effectName),
                resetOnStart, removeWhenComplete, effectName);
    }

    public Emitter(ParticleEffect particleEffect, boolean resetOnStart, boolean removeWhenComplete, String name) {
        // The dummy has three emitters whose maximum particle count is 0. Code that indexes
        // emitters 0 to 2 still works, and no particles are spawned.
        effect = particleEffect != null ? particleEffect : getParticleEffectDummy(3);
        if (particleEffect == null) SingletonAbstract.errorMessage("Emitter=null");

        this.resetOnStart = resetOnStart;
        this.removeWhenComplete = removeWhenComplete;
        running = false;
        updating = true;
        followActor = null;
        followOffset = new Vector2();
        colorArrays = new Array(effect.getEmitters().size);
        // Starts at 1 so the actor never gets a zero size. For spawn widths of 40 and 120, the
        // width becomes 120.
        float width = 1;
        float height = 1;
        for (int i = 0; i < effect.getEmitters().size; i++) {
            colorArrays.add(effect.getEmitters().get(i).getTint().getColors());
            if (effect.getEmitters().get(i).getSpawnWidth().getHighMax() > width)
                width = effect.getEmitters().get(i).getSpawnWidth().getHighMax();
            if (effect.getEmitters().get(i).getSpawnHeight().getHighMax() > height)
                height = effect.getEmitters().get(i).getSpawnHeight().getHighMax();
        }
        setName(name);
        setWidth(width);
        setHeight(height);
        setOrigin(Align.center);
        setScale(1);
        // Called explicitly because the scale value does not change from its default of 1, yet the
        // effect must still receive scaleFactor.
        scaleChanged();
        setTouchable(Touchable.disabled);
        // Stays hidden until start(). The actor is also untouchable, so it never takes input.
        setVisible(false);
        blend = false;
        int count = 0;
        for (int i = 0; i < effect.getEmitters().size; i++)
            if (effect.getEmitters().get(i).isAdditive()) count++;
        // For example, with three emitters of which two are additive, count is 2 and not 3, so
        // each emitter keeps restoring the blend function itself.
        if (count == effect.getEmitters().size) {
            // all emitters additive: the blend function is restored once after drawing instead
            blend = true;
            effect.setEmittersCleanUpBlendFunction(false);
        }
    }

    /**
     * Only sets the flag that draw reads to restore normal alpha blending. The emitters' own
     * cleanup setting is left unchanged.
     */
    public void clearCleanupBlend(boolean b) {
        blend = b;
    }

    public static ParticleEffect getParticleEffectDummy(int count) {
        ParticleEffect particleEffect = new ParticleEffect();
        for (int i = 0; i < count; i++) {
            ParticleEmitter particleEmitter = new ParticleEmitter();
            particleEmitter.setName("EMITTER");
            particleEmitter.setMaxParticleCount(0);
            particleEffect.getEmitters().add(particleEmitter);
        }
        return particleEffect;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Stored so that draw, which gets no delta of its own, can advance the effect by this
        // frame's time.
        this.delta = delta;
        if (effect.isComplete()) {
            setVisible(false);
            running = false;
            // Removal happens only when the effect completes and removeWhenComplete was set. If it
            // takes the actor off its stage, setStage disposes the effect.
            if (removeWhenComplete) {
                remove();
            }
        }
    }

    @Override
    public void dispose() {
        followActor = null;
        effect.dispose();
    }

    @Override
    public final void drawDebugBounds(ShapeRenderer shapes) {
        if (!getDebug()) return;
        shapes.set(ShapeRenderer.ShapeType.Line);
        if (getStage() != null) shapes.setColor(getStage().getDebugColor());
        // Only the first emitter's spawn shape is checked. For ellipse and square shapes the box
        // is drawn centred on the position, because the actor position is the effect's centre.
        if (effect.getEmitters().get(0).getSpawnShape().getShape() != ParticleEmitter.SpawnShape.ellipse
                && effect.getEmitters().get(0).getSpawnShape().getShape() != ParticleEmitter.SpawnShape.square) {
            super.drawDebugBounds(shapes);
        } else {
            shapes.rect(getX() - getWidth() / 2, getY() - getHeight() / 2, getOriginX(), getOriginY(),
                    getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        }
    }

    @Override
    public final void setStage(Stage stage) {
        // Disposes only when leaving a stage, not when first added while the stage is still null.
        if (stage == null && getStage() != null) dispose();
        super.setStage(stage);
    }

    @Override
    public final void positionChanged() {
        // Keeps the effect at the actor's x and y, which act as the effect's centre rather than
        // its lower-left corner.
        effect.setPosition(getX(), getY());
    }

    @Override
    public final void scaleChanged() {
        final float scaleX = this.getScaleX();
        final float scaleY = this.getScaleY();
        // undo the previously applied scale before applying the new one
        float secretScale = 1 / effectScale.x;
        // The motion scale (third argument) follows the x value.
        effect.scaleEffect(secretScale, 1 / effectScale.y, secretScale);
        effectScale.set(scaleX * SingletonAbstract.scaleFactor, scaleY * SingletonAbstract.scaleFactor);
        // With scaleFactor 2, setScale(1.5) first scales by 1/1 and then by 3. A later setScale(1)
        // scales by 1/3 and then by 2, so the scales never accumulate.
        secretScale = effectScale.x;
        effect.scaleEffect(secretScale, effectScale.y, secretScale);
    }

    @Override
    public final void sizeChanged() {
        // Each emitter's spawn area is set to the actor's size, multiplied by the effect scale
        // inside setEmitterSize.
        for (int i = 0; i < effect.getEmitters().size; i++) {
            setEmitterSize(i, getWidth(), getHeight());
        }
    }

    public void setUpdate(boolean b) {
        // When false, draw shows the effect without advancing it, which freezes it.
        updating = b;
    }

    public boolean isUpdate() {
        return updating;
    }

    public boolean isBlend() {
        return blend;
    }

    public boolean isRunning() {
        return running;
    }

    public final void setDuration(int newDurationInMilliSeconds) {
        // Passes the duration in milliseconds straight to every emitter of the effect.
        effect.setDuration(newDurationInMilliSeconds);
    }

    public void setAttached(boolean attached) {
        for (int i = 0; i < effect.getEmitters().size; i++) {
            effect.getEmitters().get(i).setAttached(attached);
        }
    }

    /**
     * High and low ranges are both set to the same value, so the spawn area has a fixed size. The
     * size is taken times the applied effect scale, as scaleChanged expects; the other emitters
     * and the actor size stay as they are.
     */
    public final void setEmitterSize(int index, float sizeX, float sizeY) {
        // For example, a width of 50 with effectScale.x at 2 gives a spawn width of 100.
        sizeX *= effectScale.x;
        sizeY *= effectScale.y;
        effect.getEmitters().get(index).getSpawnWidth().setHigh(sizeX, sizeX);
        effect.getEmitters().get(index).getSpawnWidth().setLow(sizeX, sizeX);
        effect.getEmitters().get(index).getSpawnHeight().setHigh(sizeY, sizeY);
        effect.getEmitters().get(index).getSpawnHeight().setLow(sizeY, sizeY);
    }

    public final void setEmitterColor(int index, float r, float g, float b) {
        // Writes only the first gradient colour, the first three floats, directly into the
        // emitter's tint array. The colour array at index 0 of colors supplies r, g and b.
        float[] currentColors = effect.getEmitters().get(index).getTint().getColors();
        currentColors[0] = r;
        currentColors[1] = g;
        currentColors[2] = b;
    }

    public final void setEmitterColor(int index, float[] colors) {
        setEmitterColor(index, colors[0], colors[1], colors[2]);
    }

    public final void setEmitterColor(int index, Color... colors) {
        float[] currentColors = effect.getEmitters().get(index).getTint().getColors();
        for (int i = 0; i < colors.length; i++) {
            // Each Color fills the next RGB triplet, and its alpha is ignored. With a six-float
            // tint, which is two colours, and three Colors passed, i=2 gives 6 <= 6, so an error
            // is reported and only two are written.
            if (currentColors.length <= i * 3) {
                SingletonAbstract.errorMessage("setEmitterColor1: " + getName() + " : " + currentColors.length);
                break;
            }
            currentColors[i * 3] = colors[i].r;
            currentColors[i * 3 + 1] = colors[i].g;
            currentColors[i * 3 + 2] = colors[i].b;
        }
    }

    public final void setGravity(int index, float x, float y) {
        // Both gravity components use the x scale; x is the emitter's wind.
        effect.getEmitters().get(index).getWind().setHigh(x * effectScale.x);
        effect.getEmitters().get(index).getGravity().setHigh(y * effectScale.x);
    }

    public final void addParticles(int index, int count) {
        effect.getEmitters().get(index).addParticles(count);
    }

    public final void start() {
        // With resetOnStart the effect restarts from its beginning, and the false argument keeps
        // the scale set by scaleChanged. Otherwise start() is used. In both cases the actor
        // becomes visible and updating is turned back on.
        if (resetOnStart) effect.reset(false);
        else effect.start();
        setVisible(true);
        running = true;
        updating = true;
    }

    public final void stop() {
        // Lets live particles finish without spawning new ones. act then sees the effect complete
        // and hides the actor.
        effect.allowCompletion();
    }

    public void setFollowActor(Actor actor, Vector2 offset) {
        followActor = actor;
        followOffset.set(offset);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (!isVisible()) return;

        if (followActor != null) {
            // Centres the effect on the followed actor plus the offset. For an actor at (100, 50)
            // of size 40x20 with offset (0, 10), this gives (120, 70). The overridden setPosition
            // also moves the effect.
            setPosition(followActor.getX() + followOffset.x + followActor.getWidth() / 2, followActor.getY() + followOffset.y + followActor.getHeight() / 2);
        } else {
            // Re-syncs the effect in case the actor position changed without positionChanged being
            // called.
            effect.setPosition(getX(), getY());
        }
        // Without updating, the effect is drawn as it stands.
        if (useFullDraw || !updating) effect.draw(batch);
        else effect.draw(batch, delta);
        // When emitter cleanup was turned off in the constructor, standard alpha blending is
        // restored here once, after all emitters have drawn.
        if (blend) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    public final ParticleEmitter getEmitter(int index) {
        return effect.getEmitters().get(index);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        effect.setPosition(x, y);
    }

    public final void setBezier(Array<Vector2> bezierPoints) {
        // When the point count matches, the existing Vector2 objects are overwritten in place, so
        // nothing is allocated. Otherwise every point is copied into new vectors, so the caller's
        // vectors are never shared.
        if (bezier != null && bezier.points.size == bezierPoints.size) {
            for (int i = 0; i < bezierPoints.size; i++) {
                ((Vector2) bezier.points.get(i)).set(bezierPoints.get(i));
            }
        } else {
            Array newPoints = new Array(bezierPoints.size);
            for (int i = 0; i < bezierPoints.size; i++) {
                newPoints.add(new Vector2(bezierPoints.get(i)));
            }
            bezier = new Bezier(newPoints, 0, newPoints.size);
        }
    }

    public Bezier<Vector2> getBezier() {
        return bezier;
    }
}
