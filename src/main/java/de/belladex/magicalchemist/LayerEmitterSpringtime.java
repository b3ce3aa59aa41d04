/*
 * Picks a particle palette from the style preference, starts a seed emitter at construction, and
 * overrides the layer's effects. spawnSunLeafBurst puts a spinning, drifting sun image and one
 * actor that draws five leaves in a ring on the stage, both removed after about 6 s. The
 * colored-emitter methods read the chosen palette by color index, and the Bezier override lowers
 * the curve before handing it to the parent.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.Emitter;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.SingletonAbstract;

class LayerEmitterSpringtime extends LayerEmitter {

    @Override
    public final void spawnSunLeafBurst(float x, float y, float delay) {
        // Leaves are half an object wide; with objectSize 100, leafW is 50 and leafH is about
        // 39.7.
        float leafW = singleton.getPositions().getObjectSize()/2;
        float leafH = leafW/1.26f;
        int num = 5;
        Vector2[] pos = new Vector2[num];
        final Vector2[] time = new Vector2[num];
        final Vector2[] rotation = new Vector2[num];
        final Vector2[] drift = new Vector2[num];
        final float sunScale = MathUtils.random(0.6f, 1.0f);
        for (int i = 0; i < num; i++) {
            // Pulse state: x is the leaf's horizontal scale factor, starting at 1, and y is its
            // change per draw.
            time[i] = new Vector2(1, 0);
            time[i].y = MathUtils.random(0.005f, 0.02f);

            float rand = MathUtils.random(0.5f, 3f / 2f);
            float dir = MathUtils.randomSign();
            // Leaves sit 72 degrees apart (0, 72, 144, 216, 288) and spin 0.5 to 1.5 degrees per
            // draw in a random direction.
            rotation[i] = new Vector2(360f / num * i, dir * rand);
            // Adding 90 puts leaf 0 straight above the centre: cos 90 = 0 and sin 90 = 1, so its
            // offset is purely vertical, leafH / 1.5 * sunScale.
            float xOfs = MathUtils.cosDeg(rotation[i].x + 90);
            float yOfs = MathUtils.sinDeg(rotation[i].x + 90);
            yOfs *= leafH / 1.5f * sunScale;
            yOfs += y - leafW / 2f;
            xOfs *= leafH / 1.5f * sunScale;
            xOfs += x - leafH / 2f;
            // Positions are kept in stage coordinates because draw adds only getImageX and
            // getImageY, not the actor's own x and y.
            pos[i] = new Vector2(xOfs, yOfs);

            // Drift x is jittered and shifted by delay; drift y is always negative, 0.5 to 2.5 per
            // draw.
            drift[i] = new Vector2(MathUtils.random(-0.5f, 0.5f) + delay, -MathUtils.random(0.5f, 2.5f));
        }

        TextureAtlas.AtlasRegion regSun = singleton.getAssets().getRegion("emitter_sun");
        final ExtendedImage imgSun = new ExtendedImage(regSun);
        // The sun is centred on (x, y), with both sides baseSize * sunScale.
        imgSun.setBounds(x-SingletonAbstract.baseSize*sunScale/2, y-SingletonAbstract.baseSize*sunScale/2, SingletonAbstract.baseSize*sunScale, SingletonAbstract.baseSize*sunScale);
        imgSun.actorValues.setBlend(true);

        // Leaf 0 moves drift[0].y per frame. Multiplying by the current FPS times the 6 s action
        // length lets the sun roughly follow it. At 60 fps with a step of -1.5, that is 360 * -1.5
        // = -540.
        final Vector2 sunMove = new Vector2(Gdx.graphics.getFramesPerSecond() * 6f * (MathUtils.random(0.25f, 0.85f) + delay), Gdx.graphics.getFramesPerSecond() * 6f * drift[0].y);

        imgSun.addAction(Actions.sequence(Actions.parallel(
                Actions.moveBy(sunMove.x, sunMove.y, 6),
                Actions.rotateBy(MathUtils.random(360, 360 * 2), 6)), Actions.removeActor()));

        // The region is looked up once and cached in the field for later bursts.
        if (leafRegion == null) {
            leafRegion = singleton.getAssets().getRegion("emitter_leaf2");
        }

        // One actor draws all five leaves, so its fade-in and removal act on the whole ring at
        // once.
        Image imgLeaf = new Image(leafRegion) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                validate();
                Color color = getColor();
                // The actor's own alpha, which the fade-in drives, is used; parentAlpha is not
                // applied.
                batch.setColor(color.r, color.g, color.b, color.a);
                for (int i = 0; i < positions.length; i++) {
                    // Drawing stops as soon as the actor is no longer on a stage.
                    if (getStage() == null)
                        break;
                    batch.draw(leafRegion,
                            getImageX() + positions[i].x,
                            getImageY() + positions[i].y,
                            getOriginX() - getImageX(), getOriginY() - getImageY(),
                            getImageWidth(), getImageHeight(),
                            Interpolation.sine.apply(0, 1, pulses[i].x) * sunScale,
                            sunScale,
                            rotations[i].x);
                    // Leaf state advances once per draw call, so drift and spin speed follow the
                    // frame rate. Each leaf moves by its drift vector, whose negative y makes it
                    // sink.
                    positions[i].add(drift[i]);
                    rotations[i].x += rotations[i].y;
                    // The step is saved before it is added so the cap below can negate it.
                    float v = pulses[i].y;
                    pulses[i].x += pulses[i].y;
                    // check for bounds
                    if (pulses[i].x >= 1.0) {
                        // Because the scale starts at 1, the first draw already hits this cap and
                        // flips the step, so from then on the scale shrinks.
                        pulses[i].x = 1.0f;
                        pulses[i].y = -v;
                    }
                }
            }

            // These fields bind the anonymous class to the arrays built above; draw changes their
            // vectors in place.
            final Vector2 pulses[] = time;
            final Vector2 positions[] = pos;
            final Vector2 rotations[] = rotation;
        };
        // The bounds are leafH wide and leafW tall, centred on (x, y), with the origin in the
        // middle.
        imgLeaf.setBounds(x - leafH / 2f, y - leafW / 2f, leafH, leafW);
        imgLeaf.setOrigin(Align.center);
        imgLeaf.getColor().a = 0;
        // The leaves go with the sun after its 6 s.
        imgLeaf.addAction(Actions.sequence(Actions.fadeIn(0.25f), Actions.delay(5.75f), Actions.removeActor()));
        getStage().addActor(imgLeaf);
        getStage().addActor(imgSun);
    }

    @Override
    public final void startColoredEmitter(Emitter emitter, int colorID, float x, float y) {
        emitter.setPosition(x, y);
        // colorID and colorID + 1 must both be valid indexes in emitterColors; channel 0 blends
        // between the two and channel 1 stays on the first.
        emitter.setEmitterColor(0, emitterColors[colorID], emitterColors[colorID+1]);
        emitter.setEmitterColor(1, emitterColors[colorID], emitterColors[colorID]);
        emitter.start();
    }

    @Override
    public final void updateEmitterBezier(Emitter emitter, int colorID, Interpolation interpolation, float width, float height) {
        Bezier<Vector2> bezier = emitter.getBezier();
        // Modify points
        for (int i = 0; i < bezier.points.size; i++) {
            // Each control point is moved down by a sixth of the height before the emitter is
            // placed on the first point.
            bezier.points.get(i).add(0, -height / 6f);
        }

        // colorID must be at least 1 here; channel 0 fades from the previous palette entry to
        // transparent.
        emitter.setEmitterColor(0, emitterColors[colorID-1], Color.CLEAR);
        emitter.setBounds(bezier.points.get(0).x, bezier.points.get(0).y, width, SingletonAbstract.baseSize);
        // The parent runs after the shift, so it works with the lowered points.
        super.updateEmitterBezier(emitter, colorID, interpolation, width, height);
    }

    /**
     * Created and started in the constructor, so it is never null on an instance.
     */
    public final Emitter seedEmitter;
    public TextureAtlas.AtlasRegion leafRegion;

    public LayerEmitterSpringtime(ScreenGameInterface screen)
    {
        super(screen);

        // IMAGO style 1 selects palette B, 2 selects C, and any other value falls back to A.
        int stylePref = PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.IMAGO);
        if (stylePref == 1) {
            emitterColors = AssetsSpringtime.particleColorsB;
        } else if (stylePref == 2) {
            emitterColors = AssetsSpringtime.particleColorsC;
        } else {
            emitterColors = AssetsSpringtime.particleColorsA;
        }

        seedEmitter = new Emitter("gameseeds");
        seedEmitter.setPosition(0, 0);
        seedEmitter.start();
    }
}
