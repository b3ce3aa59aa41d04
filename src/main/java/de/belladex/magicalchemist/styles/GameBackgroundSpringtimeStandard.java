/*
 * Builds the springtime game background. It creates a sky, three tiled grass layers, and several
 * flowers and poppies, sizes them from screen and playfield metrics, gives them endless sway or
 * shear actions, and adds them in a fixed draw order together with the shared butterflies. Each
 * plant's target tint is kept in targetColors. Its start color, which is that target scaled by the
 * brightness argument, is kept in originalColors. playfieldToBlack later fades actors between the
 * two maps according to the playfield's maxform. The exact runtime class picks the playfield line
 * and grass tints, and the constructor flags can move foreground plants or add a wide-screen
 * flower.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedActor;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.AssetsSpringtime;
import de.belladex.magicalchemist.Butterflies;
import de.belladex.magicalchemist.GameBackgroundAbstract;

public class GameBackgroundSpringtimeStandard extends GameBackgroundAbstract {

    /**
     * Tint each actor fades towards. Insertion order is kept, and a later put for an existing key
     * replaces the value without moving the key.
     */
    public final OrderedMap<ExtendedActor, Color> targetColors;
    /**
     * Start color of each actor in targetColors after brightness scaling, stored as a copy
     * separate from the actor's own Color object.
     */
    public final OrderedMap<ExtendedActor, Color> originalColors;
    /**
     * Scratch color reused by playfieldToBlack for every end color it computes, so no Color is
     * allocated per actor.
     */
    public final Color tempColor = new Color();

    public final Butterflies butterflies;

    public final ExtendedImage sky;
    /**
     * Not final because loadGrassLayers assigns the three grass layers; they are null until the
     * constructor has called it.
     */
    public ExtendedImage grassFar;
    public ExtendedImage grassNear;
    public ExtendedImage grassBlur;
    public final ExtendedImage blueFlower;
    public final ExtendedImage blueFlowerBlur;
    public final ExtendedImage yellowFlowerBlur;
    public final ExtendedImage violetFlower;
    public final ExtendedImage violetFlowerBlur;
    public final ExtendedImage poppies;
    public final ExtendedImage poppy;
    public final ExtendedImage poppyBlur;
    public final ExtendedImage poppyBlurBack;

    /**
     * Standard game background with shearDuration 32, brightness 0 and a cleared foreground. With
     * brightness 0 every tinted actor starts with its RGB scaled to zero. Only this constructor
     * switches the butterflies to STANDARD mode.
     */
    public GameBackgroundSpringtimeStandard() {
        this(32, 0, true);
        butterflies.init(Butterflies.Modus.STANDARD);
    }

    /**
     * Tiles an actor horizontally across the screen plus a playfieldWidth margin on each side. The
     * actor itself becomes the first tile, and the returned rows hold x and y for each further
     * copy. The count is ceil(screenWidth / (bgSpeed * actorHeight)), capped at 8, and a stepX of
     * 0 spreads the tiles evenly. Example: screenWidth 1000, actorHeight 100, bgSpeed 2 and
     * playfieldWidth 10 give 5 copies and stepX 1020 / 5 = 204. The actor sits at x -10 with width
     * 214, and the copies sit at 194, 398, 602 and 806.
     */
    public static float[][] layoutCopies(ExtendedImage actor, float y, float actorHeight, float bgSpeed, float playfieldWidth, float stepX) {
        float copyWidth = SingletonAbstract.screenWidth + playfieldWidth*2;
        float xStart = -playfieldWidth;
        // 8 at most
        int copies = Math.min(8, MathUtils.ceil(SingletonAbstract.screenWidth / (bgSpeed * actorHeight)));
        if (stepX == 0)
            // all copies fill playfield, but no more
            stepX = copyWidth / copies;

        // One row fewer than copies because index 0 is the actor itself, so a single copy yields
        // an empty array.
        float[][] result = new float[copies - 1][2];

        for (int i = 0; i < copies; i++) {
            if (i == 0) {
                // first copy is used as the actor itself
                actor.setBounds(xStart, y, stepX + SingletonAbstract.unitSize, actorHeight);
                actor.setOrigin(Align.center);
            }
            else {
                float[] xy = result[i - 1];
                xy[0] = xStart + stepX * i;
                xy[1] = y;
            }
        }
        return result;
    }

    /**
     * Creates the far, near and blurred grass strips. It must run before anything reads grassNear
     * or grassBlur, since the constructor places flowers relative to them.
     */
    public void loadGrassLayers(float playfieldY) {
        grassFar = new ExtendedImage(singleton.getAssets().getRegion("grass"));
        grassNear = new ExtendedImage(singleton.getAssets().getRegion("grass"));
        grassBlur = new ExtendedImage(singleton.getAssets().getRegion("grass_blur1"));

        // Far grass is a tenth of the screen high and centred vertically on the playfield line.
        // The near and blur strips start at y 0 with heights of screenHeight / 2.6 and
        // screenHeight / 2.2.
        float grassHeight = SingletonAbstract.screenHeight / 10f;
        grassFar.actorValues.copies.addCopies(true, layoutCopies(grassFar, playfieldY - grassHeight / 2f, grassHeight, 2f, SingletonAbstract.unitSize, 0));
        grassNear.actorValues.copies.addCopies(true, layoutCopies(grassNear, 0, SingletonAbstract.screenHeight / 2.6f, 2f, SingletonAbstract.unitSize, 0));
        grassBlur.actorValues.copies.addCopies(true, layoutCopies(grassBlur, 0, SingletonAbstract.screenHeight / 2.2f, 2f, SingletonAbstract.unitSize, 0));
    }


    /**
     * shearDuration sets the period of every sway and shear loop, and brightness scales the RGB of
     * each start tint. clearForeground removes the large poppy and moves several plants. Order
     * matters: grassNear must exist before flowers are placed against it, and blueFlower and
     * yellowFlowerBlur must be placed before later steps read their positions.
     */
    public GameBackgroundSpringtimeStandard(float shearDuration, float brightness, boolean clearForeground) {
        float playfieldY;

        // Sets the shared clear color for this scene; dispose puts the default back.
        singleton.getAssets().getBackgroundColor().set(0.05f, 0.188f, 0.027f, 1f);
        // Requires the assets object to be AssetsSpringtime; any other type makes this cast throw
        // ClassCastException.
        butterflies = ((AssetsSpringtime)singleton.getAssets()).butterflies;

        // Compares the exact runtime class, so subclasses other than
        // GameBackgroundSpringtimeSimple, such as the menu background, get the standard playfield
        // line.
        if (getClass() == GameBackgroundSpringtimeSimple.class)
            playfieldY = SingletonAbstract.screenHeight / 12f;
        else
            playfieldY = SingletonAbstract.screenHeight / 3.644128f;
        // The sky fills the space from the playfield line up to the top of the screen.
        float skyHeight = SingletonAbstract.screenHeight - playfieldY;

        // 00 sky
        sky = new ExtendedImage(singleton.getAssets().getRegion("sky"));
        sky.setBounds(0, playfieldY, SingletonAbstract.screenWidth, skyHeight);

        loadGrassLayers(playfieldY);

        // Shearing is switched on before the shear loop is attached. Near grass waits 2 seconds,
        // then shears one way and back over shearDuration for each step.
        grassNear.actorValues.shear.setShearing(true);
        grassNear.addAction(Actions.forever(Actions.sequence(Actions.delay(2),
                ExtendedActions.actionShear(0.05f, 0, shearDuration, Interpolation.sine),
                ExtendedActions.actionShear(-0.05f, 0, shearDuration, Interpolation.sine))));
        // Blur grass starts in the opposite direction, after a 1 second delay, with half the
        // duration per step, so it moves out of step with the near grass.
        grassBlur.actorValues.shear.setShearing(true);
        grassBlur.addAction(Actions.forever(Actions.sequence(Actions.delay(1),
                ExtendedActions.actionShear(-0.05f, 0, shearDuration / 2, Interpolation.sine),
                ExtendedActions.actionShear(0.05f, 0, shearDuration / 2, Interpolation.sine))));

        // 01 blue flower
        blueFlower = new ExtendedImage(singleton.getAssets().getRegion("flower_blue"));
        blueFlower.setSize(16 * SingletonAbstract.unitSize, 16 * SingletonAbstract.unitSize);
        blueFlower.setPosition(SingletonAbstract.gameWidth / 16f + SingletonAbstract.gameOffset.x, grassNear.getY() + grassNear.getHeight() / 1.5f);
        blueFlower.setOrigin(Align.bottom);
        // The rotations +2, -4 and +2 sum to zero, so each loop ends at the start angle and the
        // flower swings 2 degrees either way around its bottom origin.
        blueFlower.addAction(Actions.forever(
                Actions.sequence(Actions.rotateBy(2, shearDuration / 2, Interpolation.sine),
                        Actions.rotateBy(-4, shearDuration, Interpolation.sine),
                        Actions.rotateBy(2, shearDuration / 2, Interpolation.sine))));

        // 02 blue flower blur
        float flowerBlurWidth = 22 * SingletonAbstract.unitSize;
        blueFlowerBlur = new ExtendedImage(singleton.getAssets().getRegion("flower_blue_blur2"));
        // x puts the image's right edge 0.4 of its width past the playfield's right edge.
        blueFlowerBlur.setBounds(singleton.getPositions().getPlayfield().normal().x + singleton.getPositions().getPlayfield().sizeNormal().x - flowerBlurWidth * 0.6f, 0,
                flowerBlurWidth, 18 * SingletonAbstract.unitSize);
        blueFlowerBlur.setOrigin(Align.bottom);
        // A negative x scale mirrors the image about its bottom-centre origin.
        blueFlowerBlur.setScale(-1, 1);
        blueFlowerBlur.addAction(Actions.forever(
                Actions.sequence(Actions.rotateBy(2, shearDuration / 2, Interpolation.sine),
                        Actions.rotateBy(-4, shearDuration, Interpolation.sine),
                        Actions.rotateBy(2, shearDuration / 2, Interpolation.sine))));

        // 03 yellow flower blur
        yellowFlowerBlur = new ExtendedImage(singleton.getAssets().getRegion("flower_yellow_blur"));
        yellowFlowerBlur.setSize(22 * SingletonAbstract.unitSize, 32 * SingletonAbstract.unitSize);
        yellowFlowerBlur.setPosition(SingletonAbstract.gameOffset.x + (SingletonAbstract.gameWidth / 1.28f) -
                yellowFlowerBlur.getWidth() / 2, 0);
        yellowFlowerBlur.setOrigin(Align.bottom);
        yellowFlowerBlur.setScale(-1, 1);
        // Uses absolute rotateTo, so it swings between -2 and +2 degrees, with different durations
        // for the two directions.
        yellowFlowerBlur.addAction(Actions.forever(Actions.sequence(
                Actions.sequence(Actions.rotateTo(-2, shearDuration / 1.1f, Interpolation.sine),
                        Actions.rotateTo(2, shearDuration / 1.2f, Interpolation.sine)))));

        // 04 violett flower
        violetFlower = new ExtendedImage(singleton.getAssets().getRegion("flower_violett"));
        violetFlower.setSize(5 * SingletonAbstract.unitSize, 34 * SingletonAbstract.unitSize);
        violetFlower.setPosition(SingletonAbstract.gameOffset.x + (SingletonAbstract.gameWidth / 1.1f), grassNear.getY() + grassNear.getHeight() / 3f);
        violetFlower.setOrigin(Align.bottom);
        // Starts tilted 10 degrees, so the +2, -4, +2 loop moves it to 12, then to 8, and back to
        // 10.
        violetFlower.setRotation(10);
        violetFlower.addAction(Actions.forever(
                Actions.sequence(Actions.rotateBy(2, shearDuration / 3.71f, Interpolation.sine),
                        Actions.rotateBy(-4, shearDuration, Interpolation.sine),
                        Actions.rotateBy(2, shearDuration / 2, Interpolation.sine))));

        // 05 violett flower blur
        violetFlowerBlur = new ExtendedImage(singleton.getAssets().getRegion("flower_violett_blur"));
        violetFlowerBlur.setSize(9 * SingletonAbstract.unitSize, 56 * SingletonAbstract.unitSize);
        violetFlowerBlur.setPosition(SingletonAbstract.gameOffset.x + SingletonAbstract.gameWidth / 3, 0);
        violetFlowerBlur.setOrigin(Align.bottom);
        violetFlowerBlur.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(2, shearDuration / 1.5f, Interpolation.sine),
                Actions.rotateBy(-4, shearDuration / 1.5f, Interpolation.sine),
                Actions.rotateBy(2, shearDuration / 2, Interpolation.sine))));

        // 06 poppies
        float poppiesSize = 24 * SingletonAbstract.unitSize;
        float poppieCopySpace = 32 * SingletonAbstract.unitSize;
        // Enough copies to cover the screen plus half a spacing. With unitSize 10 and screenWidth
        // 1000, ceil(1160 / 320) = 4, so the actor sits at x -160 and the copies sit at 160, 480
        // and 800.
        int copies = MathUtils.ceil((SingletonAbstract.screenWidth + poppieCopySpace / 2) / poppieCopySpace);
        // Five triples cycled by copy index. Each holds a vertical offset in unitSize above
        // grassNear, then two values handed to addCopies unchanged.
        float pos[] = { 0, 1f, 1f, 0, -0.9f, 1.2f, 0, 1.2f, 0.9f, 2f, -0.8f, 1.1f, -1f, 1.1f, 0.8f };
        float[][] copySrcRegion = new float[copies - 1][4];
        int i;
        for (i = 1; i < copies; i++) {
            float[] out = copySrcRegion[i - 1];
            // x
            int p = (i % (pos.length / 3)) * 3;
            out[0] = poppieCopySpace * i - poppieCopySpace / 2;
            out[1] = grassNear.getY() + pos[p++] * SingletonAbstract.unitSize;
            out[2] = pos[p++];
            out[3] = pos[p];
        }
        poppies = new ExtendedImage(singleton.getAssets().getRegion("poppies"));
        poppies.setBounds(-poppieCopySpace / 2, grassNear.getY(), poppieCopySpace, poppiesSize);
        poppies.setOrigin(Align.bottom);
        poppies.actorValues.copies.addCopies(true, copySrcRegion);
        poppies.actorValues.shear.setShearing(true);
        poppies.addAction(Actions.forever(Actions.sequence(Actions.delay(1),
                ExtendedActions.actionShear(0.06f, 0, shearDuration / 1.5f, Interpolation.sine),
                ExtendedActions.actionShear(-0.06f, 0, shearDuration / 1.5f, Interpolation.sine))));

        // 07 poppy
        poppy = new ExtendedImage(singleton.getAssets().getRegion("poppy"));
        poppy.setSize(14.4f * SingletonAbstract.unitSize, SingletonAbstract.screenHeight / 3.5f);
        // The bottom sits a sixth of the blur grass height above the bottom of the screen.
        poppy.setPosition(SingletonAbstract.gameOffset.x + (SingletonAbstract.gameWidth / 1.8f) - poppy.getWidth() / 2, grassBlur.getHeight() / 6);
        poppy.setOrigin(Align.center);
        poppy.addAction(Actions.forever(Actions.sequence(
                ExtendedActions.actionShear(0.05f, 0, shearDuration / 1.5f, Interpolation.sine),
                ExtendedActions.actionShear(-0.05f, 0, shearDuration / 2, Interpolation.sine))));

        // 08 poppy blur
        poppyBlur = new ExtendedImage(singleton.getAssets().getRegion("poppy_blur"));
        poppyBlur.setSize(12f * SingletonAbstract.unitSize, 22f * SingletonAbstract.unitSize);
        poppyBlur.setPosition(SingletonAbstract.gameOffset.x + (SingletonAbstract.gameWidth / 1.2f) - poppyBlur.getWidth() / 2, 0);
        poppyBlur.setOrigin(Align.center);
        poppyBlur.addAction(Actions.forever(Actions.sequence(Actions.delay(0.5f),
                ExtendedActions.actionShear(-0.055f, 0, shearDuration / 2, Interpolation.sine),
                ExtendedActions.actionShear(0.055f, 0, shearDuration / 2, Interpolation.sine))));

        // 09 poppy blur back
        poppyBlurBack = new ExtendedImage(singleton.getAssets().getRegion("poppy_blur"));
        poppyBlurBack.setSize(20f * SingletonAbstract.unitSize, 32f * SingletonAbstract.unitSize);
        // Placed relative to blueFlower's centre, so blueFlower must already be positioned.
        poppyBlurBack.setPosition(blueFlower.getX() + blueFlower.getWidth() / 2 - poppyBlurBack.getWidth() / 1.8f, grassNear.getY() + grassNear.getHeight() / 3.5f);
        poppyBlurBack.setOrigin(Align.center);
        poppyBlurBack.setScaleX(-1);
        poppyBlurBack.addAction(Actions.forever(Actions.sequence(Actions.delay(0.25f),
                ExtendedActions.actionShear(0.055f, 0, shearDuration / 2, Interpolation.sine),
                ExtendedActions.actionShear(-0.055f, 0, shearDuration / 3.71f, Interpolation.sine))));


        // Capacity 13 matches the sky and the twelve plants put below; the wide-screen flower may
        // add one more entry later.
        targetColors = new OrderedMap<>(13);
        targetColors.put(sky, new Color(1f, 0.85f, 0.7f, 1));
        targetColors.put(yellowFlowerBlur, DefinedColors.YELLOW_BLUR_TINT);

        targetColors.put(grassFar, DefinedColors.PLANT_TINT);
        targetColors.put(grassNear, DefinedColors.PLANT_TINT);
        targetColors.put(grassBlur, DefinedColors.BLUR_TINT);
        targetColors.put(blueFlower, DefinedColors.PLANT_TINT);
        targetColors.put(blueFlowerBlur, DefinedColors.PLANT_TINT);
        targetColors.put(violetFlower, DefinedColors.VIOLET_TINT);
        targetColors.put(violetFlowerBlur, DefinedColors.VIOLET_BLUR_TINT);
        targetColors.put(poppy, DefinedColors.PLANT_TINT);
        targetColors.put(poppies, DefinedColors.PLANT_TINT);
        targetColors.put(poppyBlur, DefinedColors.PLANT_TINT);
        targetColors.put(poppyBlurBack, DefinedColors.PLANT_TINT);

        // The simple variant swaps three grass tints, and each key keeps its place in the map's
        // order.
        if (getClass() == GameBackgroundSpringtimeSimple.class) {
            targetColors.put(grassFar, DefinedColors.GRASS_FAR_TINT);
            targetColors.put(grassNear, DefinedColors.BLUR_TINT);
            targetColors.put(grassBlur, DefinedColors.BLUR_TINT);
        }

        originalColors = new OrderedMap<>(targetColors.size);
        for (ObjectMap.Entry<ExtendedActor, Color> e : targetColors) {
            // Copies before scaling so the shared DefinedColors constants stay unchanged. Alpha is
            // multiplied by 1 and so kept.
            e.key.setColor(e.value.cpy().mul(brightness, brightness, brightness, 1f));
            // Stored as a copy because later color actions change the actor's own Color.
            originalColors.put(e.key, e.key.getColor().cpy());
        }

        // Add order is draw order, from back to front. The sky is drawn first and grassBlur last,
        // and the butterflies sit between blueFlower and violetFlower.
        addActor(sky);
        addActor(grassFar);
        addActor(blueFlower);
        addActor(butterflies);
        addActor(violetFlower);
        addActor(grassNear);
        addActor(poppies);
        addActor(poppy);
        addActor(poppyBlur);
        addActor(poppyBlurBack);
        addActor(yellowFlowerBlur);
        addActor(violetFlowerBlur);
        addActor(blueFlowerBlur);
        addActor(grassBlur);

        if (clearForeground) {
            // The poppy leaves the group but stays in both color maps, so playfieldToBlack still
            // gives it color actions.
            poppy.remove();
            // These moves read positions set earlier in the constructor, so they must run after
            // the initial placement.
            poppyBlurBack.setX(yellowFlowerBlur.getX() - poppyBlurBack.getWidth()/2);
            blueFlower.setX(SingletonAbstract.screenWidth / 2 - blueFlower.getWidth());
            violetFlowerBlur.setX(singleton.getPositions().getPlayfield().normal().x - violetFlowerBlur.getWidth() / 3);
        }
        // Only non-Simple backgrounds on wide screens get the extra yellow flower. It is centred
        // in the left margin at gameOffset.x / 2 and drawn right above grassNear.
        if (SingletonAbstract.wideScreen && getClass() != GameBackgroundSpringtimeSimple.class) {
            blueFlowerBlur.setX(singleton.getPositions().getPlayfield().normal().x + singleton.getPositions().getPlayfield().sizeNormal().x);
            ExtendedImage yellowFlower = new ExtendedImage(singleton.getAssets().getRegion("flower_yellow"));
            yellowFlower.setSize(8 * SingletonAbstract.unitSize, 22 * SingletonAbstract.unitSize);
            yellowFlower.setPosition(SingletonAbstract.gameOffset.x / 2 - yellowFlower.getWidth() / 2, grassNear.getY() + grassNear.getHeight() / 3.5f);
            yellowFlower.setOrigin(Align.center);
            yellowFlower.setColor(DefinedColors.NEUTRAL_TINT.cpy().mul(brightness, brightness, brightness, 1f));
            addActorAfter(grassNear, yellowFlower);
            // Appended to both maps, so later fades handle it like the other plants.
            originalColors.put(yellowFlower, yellowFlower.getColor().cpy());
            targetColors.put(yellowFlower, DefinedColors.NEUTRAL_TINT);
        }
    }

    @Override
    public void dispose() {
        // Restores the default clear color that the constructor replaced.
        singleton.getAssets().getBackgroundColor().set(DefinedColors.DEFAULT_BACKGROUND);
    }


    @Override
    public void playfieldToBlack(boolean backgroundSmooth, boolean shortfade) {
        // A short fade uses duration 0, so colors change at once; otherwise the fade takes 3
        // seconds.
        float fadeTime = shortfade ? 0 : 3;
        if (singleton.getPlayfieldData().getMaxform() < 10 || shortfade) {
            // Intensity is maxform * 0.0889 + 0.2, clamped to 0..1. Maxform 0 gives 0.2, maxform 4
            // gives about 0.56, and maxform 9 gives 1.
            float colorIntension = MathUtils.clamp(singleton.getPlayfieldData().getMaxform() * 0.08888889f + 0.2f, 0, 1f);
            for (ObjectMap.Entry<ExtendedActor, Color> e : targetColors) {
                DefinedColors.fadeColors(originalColors.get(e.key), tempColor.set(e.value), colorIntension, 1f);
                e.key.addAction(Actions.color(tempColor, fadeTime, Interpolation.linear));
            }
        }
        if (singleton.getPlayfieldData().getMaxform() > 9) {
            // Drops the sky's running actions, including a fade just added above on a short fade,
            // so only the sky fade below applies.
            sky.clearActions();
            // Weight (maxform - 9) * 0.5 gives 0.5 at maxform 10 and 1 from 11 upward.
            float c = MathUtils.clamp((singleton.getPlayfieldData().getMaxform() - 9) * 0.5f, 0, 1f);
            DefinedColors.fadeColors(targetColors.get(sky), tempColor.set(DefinedColors.NEUTRAL_TINT), c, 1f);
            sky.addAction(Actions.color(tempColor, fadeTime, Interpolation.linear));
        }
    }

    @Override
    public void showHeadlineEmitter(int row /*unused*/) {
        // The row argument is ignored; the butterflies start at the vertical middle of the near
        // grass.
        float grassNearLine = grassNear.getY() + grassNear.getHeight() / 2f;
        butterflies.startStandard(grassNearLine);
    }

}
