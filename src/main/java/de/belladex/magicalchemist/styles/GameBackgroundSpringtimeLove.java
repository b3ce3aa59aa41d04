/*
 * Builds a layered scene2d background of sky, clouds, a couple, a tree, a bicycle, grass and an
 * optional ground strip. Each layer is sized from the screen and playfield geometry and given
 * endless idle animations. A pool of 64 heart images shares a group with the tree, and a static
 * point list read once from a mask bitmap gives the spots where hearts may appear.
 * playfieldToBlack raises per-heart levels and shows or flies hearts; showHeart fades a heart in
 * with extra draw copies, and flyHeart sends it past the right edge. heartStates holds each
 * heart's Modus, which launchRandomHeart and playfieldToBlack read to pick hearts; runnables given
 * the background and heart index run at fixed points in these animations.
 */
package de.belladex.magicalchemist.styles;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.AssetsSpringtime;
import de.belladex.magicalchemist.Butterflies;
import de.belladex.magicalchemist.ObjectScales;
import de.belladex.magicalchemist.GameBackgroundAbstract;

public class GameBackgroundSpringtimeLove extends GameBackgroundAbstract {

    /**
     * Kept as a field because the heart mask, the third cloud and showHeadlineEmitter all take
     * positions from its bounds.
     */
    public final ExtendedImage treeImage;
    /**
     * Holds 64 hearts; the list index is the heart id used as the key in heartLevels and
     * heartStates.
     */
    public final Array<Image> heartImages;
    public final Butterflies butterflies;
    /**
     * Level of each heart, from 0 to 3, raised by playfieldToBlack; showHeart requests level-1
     * draw copies when the level is above 1 and above the copy count plus one.
     */
    public final IntMap<Integer> heartLevels;

    /**
     * Stage coordinates of white mask pixels inside the tree crown. The field is static, so the
     * first constructor builds it and later instances reuse it until clearHeartMask sets it to
     * null; the next constructor then rebuilds it from the tree bounds of that moment.
     */
    public static Array<Vector2> heartMaskPoints;
    /**
     * Under this map, playfieldToBlack shows isOff hearts and flies isReady ones, and
     * launchRandomHeart picks only isReady ones; both skip isActive hearts.
     */
    public final IntMap<Modus> heartStates;

    public static enum Modus {
        isOff, isReady, isActive
    }

    public static void clearHeartMask() {
        heartMaskPoints = null;
    }

    /**
     * One of these tints is picked at random for each shown heart; under libGDX tinting, white
     * leaves the red or pink region unchanged.
     */
    public final Color[] heartColors = {DefinedColors.white, DefinedColors.hotPink};

    public GameBackgroundSpringtimeLove() {
        super();
        TextureAtlas.AtlasRegion region = singleton.getAssets().getRegion("love_sky");
        final Image skyImage = new ExtendedImage(region);
        region = singleton.getAssets().getRegion("love_sky2");
        final Image skyImage2 = new Image(region);
        region = singleton.getAssets().getRegion("love_grass_tree");
        final Image grassTreeImage = new Image(region);
        region = singleton.getAssets().getRegion("love_grass_bicycle");
        final Image grassBicycleImage = new Image(region);
        region = singleton.getAssets().getRegion("love_bottom");
        final Image bottomImage = new Image(region);
        region = singleton.getAssets().getRegion("love_ground");
        final Image groundImage = new Image(region);
        region = singleton.getAssets().getRegion("love_lover");
        final Image loverImage = new Image(region);
        region = singleton.getAssets().getRegion("love_bicycle");
        final Image bicycleImage = new Image(region);
        region = singleton.getAssets().getRegion("love_tree");
        this.treeImage = new ExtendedImage(region); // Tree
        // Most placements below are fractions of the picture rectangle imageX, imageY, imageWidth,
        // imageHeight.
        float imageWidth = SingletonAbstract.screenWidth;
        float imageHeight = SingletonAbstract.screenHeight;
        float imageX;
        // Korrekturwerte
        if (!SingletonAbstract.isLandscape
                && imageWidth / imageHeight < 1.1) {
            // In portrait narrower than 1.1:1 the picture is widened to 1.1 times the height and
            // centred, so imageX goes negative; e.g. a 900x1000 portrait screen gives imageWidth
            // 1100 and imageX -100.
            imageWidth = imageHeight * 1.1f;
            imageX = (SingletonAbstract.screenWidth - imageWidth) / 2;
        } else {
            imageX = 0;
        }
        float imageY;
        boolean hasGround;
        // Platz unter dem Spielfeld: Boden und Unterkante werden angezeigt
        if (singleton.getPositions().getPlayfield().pos().y > imageHeight * 0.14948453f) {
            // The scene is lifted to 1.5 object widths below the playfield, and the bottom and
            // ground images fill the band beneath; e.g. playfield y 300 and object width 40 give
            // imageY 240 and a bottom image 432 high. Otherwise imageY stays 0 and neither image
            // is added.
            imageY = singleton.getPositions().getPlayfield().pos().y
                    - 1.5f * ObjectScales.getObjectSize(singleton).w;
            bottomImage.setBounds(0, 0, SingletonAbstract.screenWidth,
                    imageY * 1.8f);
            groundImage.setBounds(0, 0, SingletonAbstract.screenWidth,
                    SingletonAbstract.padding + imageY);
            hasGround = true;
        } else {
            imageY = 0;
            hasGround = false;
        }
        // The sky splits at 36.08% of imageHeight; skyImage2 runs from there to the top of the
        // screen, so it gets shorter as imageY grows.
        skyImage.setBounds(imageX, imageY,
                imageWidth, imageHeight * 0.36082473f);
        skyImage2.setBounds(imageX, imageY + imageHeight * 0.36082473f,
                imageWidth, SingletonAbstract.screenHeight - imageHeight * 0.36082473f
                        - imageY);

        float treeX = imageX + imageWidth * 0.29664066f;
        float treeY = imageY + imageHeight * 0.09536082f;
        // In portrait the tree height is 76.76% of the playfield's top edge (y plus height), with
        // width a fixed ratio of it; in landscape the width follows the sky width instead and the
        // height follows that width.
        float treeHeight = (singleton.getPositions().getPlayfield().pos().y
                + singleton.getPositions().getPlayfield().size().y) * 0.7676117f;
        float treeWidth = treeHeight * 0.52714044f;
        if (SingletonAbstract.isLandscape) {
            treeWidth = skyImage.getWidth() * 0.28254348f;
            treeHeight = treeWidth * 1.6592386f;
        }
        treeImage.setBounds(treeX, treeY, treeWidth, treeHeight);

        //Group comprised treeImage and heartImages
        Group treeWithHearts = new Group();
        // Because the group covers the whole screen from 0,0, child coordinates equal stage
        // coordinates while the group is unrotated.
        treeWithHearts.setBounds(0, 0, SingletonAbstract.screenWidth, SingletonAbstract.screenHeight);
        treeWithHearts.addActor(treeImage);

        //Calculates Possible Heart Masks
        if (heartMaskPoints == null) {
            // The mask pixmap is loaded only for this scan and unloaded right after it.
            Pixmap heartTexture = singleton.getAssets().getLoadPixmap("gfx/love_tree_mask.png");

            Vector2 mask = new Vector2(treeImage.getWidth() * 0.9904509f,
                    treeImage.getHeight() * 0.67487407f);
            float maskOffsetX =
                    treeImage.getX() + treeImage.getWidth() * 0.005835544f;
            float maskOffsetY = treeImage.getY() + treeImage.getHeight() * 0.31925014f;
            Vector2 maskOffset = new Vector2(maskOffsetX, maskOffsetY);

            // These factors map one mask pixel onto the crown rectangle, so the mask stretches to
            // the tree whatever the bitmap's resolution.
            float mod = mask.x / heartTexture.getWidth();
            float mod2 = mask.y / heartTexture.getHeight();
            Vector2 maskMod = new Vector2(mod, mod2);
            float heartSize = SingletonAbstract.borderSize * 1.8f;
            // accuracy only sizes the initial capacity, one slot per 4x4 pixel block; every pixel
            // is still scanned.
            int accuracy = 4;
            heartMaskPoints = new Array<Vector2>(
                    heartTexture.getWidth() / accuracy
                            * heartTexture.getHeight() / accuracy);
            Vector2 position = new Vector2();
            float maxY = SingletonAbstract.screenHeight - heartSize;
            float maxX = SingletonAbstract.screenWidth - heartSize;
            // Loop variable x walks rows and y walks columns, so getPixel(y, x) reads column y of
            // row x; 0xffffffff is opaque white in RGBA8888.
            for (int x = 0; x < heartTexture.getHeight(); x++) {
                for (int y = 0; y < heartTexture.getWidth(); y++) {
                    if (heartTexture.getPixel(y, x) == 0xffffffff) {
                        // The row is flipped with height - x because pixmap rows grow downward
                        // while scene2d y grows upward; the point is then scaled and offset onto
                        // the tree.
                        position.set(y, heartTexture.getHeight() - x)
                                .scl(maskMod).add(maskOffset);
                        // Points closer than one heart size to the left edge, the right edge or
                        // the top are dropped, so a heart placed there stays on screen.
                        if (position.x > heartSize
                                && position.x < maxX
                                && position.y < maxY) {
                            // The copy is needed because position is a single reused vector.
                            heartMaskPoints.add(position.cpy());
                        }
                    }
                }
            }
            singleton.getAssets().unload("gfx/love_tree_mask.png");

        }


        heartImages = new Array<Image>(64);
        heartLevels = new IntMap<Integer>(64);
        heartStates = new IntMap<Modus>(64);
        for (int i = 0; i < 64; i++) {
            float heartSize = this.treeImage.getWidth()
                    / 15.2722f;
            final Image heartImage = new ExtendedImage(
                    singleton.getAssets().getRegion(
                            "love_heart_" + (i % 2 == 0 ? "red" : "pink")));
            heartImage.setSize(heartSize, heartSize);
            heartImage.setOrigin(Align.center);
            heartImage.setVisible(false);

            // Every fourth heart (0, 4, 8, ...) is inserted behind the tree, so some hearts sit
            // inside the crown while the rest draw in front.
            if (i % 4 == 0) {
                treeWithHearts.addActorBefore(this.treeImage, heartImage);
            } else {
                treeWithHearts.addActor(heartImage);
            }
            heartImages.add(heartImage);
            // Hearts start at level 0 and isOff, so the first playfieldToBlack that reaches them
            // shows them instead of flying them.
            this.heartLevels.put(i, 0);
            this.heartStates.put(i, Modus.isOff);
        }

        // Repeats every 13 seconds: after 10 s a reset runnable runs with argument 0, and 3 s
        // later another runs with argument 1.
        this.addAction(forever(sequence(delay(10f),
                run(new GameBackgroundResetRunnable(this, 0)), delay(3f),
                run(new GameBackgroundResetRunnable(this, 1)))));

        float loverHeight = treeHeight * 0.33799663f;
        float loverWidth = loverHeight * 0.47268212f;
        // Centres the lover horizontally at about 46.11% of imageWidth from imageX, since 0.41827
        // plus half of 0.08563 is 0.46108.
        loverImage.setBounds(imageX + imageWidth * 0.41826636f
                        - (loverWidth - imageWidth * 0.085632876f) / 2,
                imageY + imageHeight * 0.13144329f, loverWidth, loverHeight);

        float bicycleHeight = treeHeight * 0.28035814f;
        bicycleImage.setBounds(imageX + imageWidth * 0.69046193f,
                imageY + imageHeight * 0.05025773f,
                bicycleHeight * 1.3512974f,
                bicycleHeight);

        grassTreeImage.setBounds(imageX + imageWidth * 0.26259747f, imageY,
                imageWidth * 0.25509897f, imageHeight * 0.19093643f);

        grassBicycleImage.setBounds(imageX + imageWidth * 0.6970606f, imageY,
                imageWidth * 0.19061188f, imageHeight * 0.14819588f);

        final Image[] cloudImages = new Image[3];
        // Cloud sizes follow the lover's width with a 0.657 height-to-width ratio; the second
        // cloud is 10% wider and 10% lower.
        float size = loverImage.getWidth() * 1.1f;
        float cloudHeight = size * 0.6567657f;
        float cloudWidth = size;
        cloudImages[0] =
                new Image(singleton.getAssets().getRegion("love_cloud1"));
        cloudImages[0].setBounds(treeX + treeWidth - cloudWidth / 2,
                SingletonAbstract.screenHeight / 1.2f, cloudWidth,
                cloudHeight);

        cloudImages[1] =
                new Image(singleton.getAssets().getRegion("love_cloud1"));
        cloudWidth = size * 1.1f;
        cloudImages[1].setBounds(treeX - size * 1.5f,
                SingletonAbstract.screenHeight / 1.5f, cloudWidth,
                cloudHeight * 0.9f);

        cloudImages[2] =
                new Image(singleton.getAssets().getRegion("love_cloud2"));
        cloudWidth = loverImage.getWidth() * 0.9f;
        cloudHeight = loverImage.getWidth() * 0.9f * 0.6567657f;
        // treeX and treeY are reused as the third cloud's spot, near the tree's right edge at
        // 42.5% of its height; in landscape it also shifts right by half the horizontal screen
        // offset.
        treeX = treeX + treeWidth * 0.91922003f;
        treeY = treeY + treeHeight * 0.42468038f;
        if (SingletonAbstract.isLandscape) {
            treeX += SingletonAbstract.offset.x / 2;
        }
        cloudImages[2].setBounds(treeX, treeY, cloudWidth, cloudHeight);

        for (int i = 0; i < cloudImages.length; i++) {
            final int d = i;
            Image cloudImage = cloudImages[i];
            cloudImage.setOrigin(Align.center);
            cloudImage.setScaleX(1f);
            // The clamp keeps a cloud at least 2 paddings from the left and one from the right, so
            // its one-padding drift to the left stays on screen.
            float x = MathUtils.clamp(cloudImage.getX(), 2 * SingletonAbstract.padding,
                    SingletonAbstract.screenWidth - cloudImage.getWidth()
                            - SingletonAbstract.padding);
            cloudImage.setPosition(x, cloudImage.getY());

            // Each cloud drifts one padding left and back, with durations one second longer per
            // cloud (8/9, 9/10, 10/11 s), so the clouds move out of step with no net shift per
            // cycle.
            cloudImage.addAction(forever(sequence(
                    Actions.moveBy(-SingletonAbstract.padding, 0, 8f + d, Interpolation.sine),
                    Actions.moveBy(SingletonAbstract.padding, 0, 9f + d,
                            Interpolation.sine))));
        }


        // Actors draw in insertion order: the ground is furthest back, and the bottom image, added
        // last, covers the lower edge in front of everything.
        if (hasGround) {
            this.addActor(groundImage);
        }
        this.addActor(skyImage);
        this.addActor(skyImage2);
        this.addActor(cloudImages[0]);
        this.addActor(cloudImages[1]);
        this.addActor(cloudImages[2]);
        this.addActor(loverImage);
        this.addActor(treeWithHearts);
        this.addActor(bicycleImage);
        this.addActor(grassTreeImage);
        this.addActor(grassBicycleImage);
        if (hasGround) {
            this.addActor(bottomImage);
        }

        // The group pivots at the screen's bottom-left corner, so the ±0.2 degree sway moves the
        // tree and all its hearts together.
        treeWithHearts.setOrigin(Align.bottomLeft);
        treeWithHearts.addAction(forever(sequence(
                rotateTo(0.2f, 4f, Interpolation.sine),
                rotateTo(-0.2f, 6f, Interpolation.sine))));

        skyImage.addAction(forever(sequence(
                ExtendedActions.actionShear(0.006f, 0, 2f, Interpolation.sine),
                ExtendedActions.actionShear(-0.006f, 0, 4f, Interpolation.sine))));

        // The cast requires the assets to be an AssetsSpringtime or it throws ClassCastException;
        // the butterflies are inserted directly above the tree group.
        this.butterflies = ((AssetsSpringtime) singleton.getAssets()).butterflies;
        this.butterflies.init(Butterflies.Modus.LOVE);
        this.addActorAfter(treeWithHearts, butterflies);
    }

    /**
     * Marks the heart active, places it near a random mask point, fades and scales it in after
     * delaying seconds, and spreads its draw copies over other mask points.
     */
    public final void showHeart(float delaying, int index) {

        this.heartStates.put(index, Modus.isActive);
        final ExtendedImage heartImage = (ExtendedImage) this.heartImages.get(index);
        int oldHearts = heartImage.actorValues.copies.getDrawCopiesCount();
        // Copies are added only when the level is above 1 and above the current count plus one;
        // e.g. level 3 with no copies requests 2 rows, while level 2 with one copy adds nothing.
        if (this.heartLevels.get(index) > 1
                && this.heartLevels.get(index) > oldHearts + 1) {
            heartImage.actorValues.copies.addCopiesRelative(
                    true,
                    new float[this.heartLevels.get(index) - 1][5]);
            oldHearts = heartImage.actorValues.copies.getDrawCopiesCount();
        }
        final float scaleValue = MathUtils.random(0.7f, 0.8f);
        final float rotationValue = MathUtils.random(-20f, 20f);
        float halfWidth = heartImage.getWidth() * heartImage.getScaleX()
                / 2;
        // The offset of -halfWidth plus ±1.5 halfWidths puts the heart's corner between 2.5
        // halfWidths below and 0.5 above the point, roughly centring it with jitter; halfWidth
        // uses the scale left from the heart's last run.
        Vector2 pos = heartMaskPoints.random().cpy();
        pos.add(-halfWidth + MathUtils.random(-1.5f, 1.5f) * halfWidth,
                -halfWidth + MathUtils.random(-1.5f, 1.5f) * halfWidth);
        heartImage.setPosition(pos.x,
                pos.y);
        heartImage.setScale(scaleValue);
        heartImage.setRotation(rotationValue);
        heartImage.setColor(
                this.heartColors[MathUtils.random(0, heartColors.length - 1)]);
        heartImage.setAlpha(0);
        heartImage.setScale(0.1f);
        heartImage.setVisible(true);
        // Inside parallel the run step fires as soon as the delay ends, not after the 0.5 s
        // scale-up, passing argument 1.
        heartImage.addAction(sequence(delay(delaying), parallel(fadeIn(0.1f),
                scaleTo(scaleValue, scaleValue, 0.5f),
                run(new GameBackgroundModeRunnable(this, index,
                        1)))));
        float copiesData[][] = new float[oldHearts][5];
        for (int i = 0; i < oldHearts; i++) {
            // The copy scale is stored as a difference from scaleValue, e.g. 0.75 with a random
            // +0.1 stores 0.1; the clamp keeps the copy's total scale within 0.5 to 1.
            final float scaleCopy = MathUtils.clamp(
                    scaleValue + MathUtils.random(-0.2f, 0.2f), 0.5f, 1f)
                    - scaleValue;
            final float rotationCopy = MathUtils.random(-10f, 10f);
            halfWidth = heartImage.getWidth() * (scaleValue + scaleCopy) / 2;
            pos = heartMaskPoints.random().cpy();
            pos.add(
                    -halfWidth + MathUtils.random(-1.5f, 1.5f) * halfWidth,
                    -halfWidth + MathUtils.random(-1.5f, 1.5f) * halfWidth);
            // Each row holds x and y from its own mask point, the scale difference twice, then a
            // rotation of up to ±10 degrees.
            copiesData[i][0] = pos.x;
            copiesData[i][1] = pos.y;
            copiesData[i][2] = scaleCopy;
            copiesData[i][3] = scaleCopy;
            copiesData[i][4] = rotationCopy;
        }
        heartImage.actorValues.copies.setDrawCopiesData(copiesData);
    }

    /**
     * Checks all 64 hearts once from a random start, wrapping with % 64, and flies the first
     * isReady one; returns its index, or 0 when none is ready; fly becomes flyHeart's withDelay.
     */
    public final int launchRandomHeart(boolean fly) {
        int random = MathUtils.random(0, 64);
        for (int i = 0; i < 64; i++) {
            int heart = (i + random) % 64;
            if (this.heartStates.get(heart) == Modus.isReady) {
                this.flyHeart(heart, fly);
                return heart;
            }
        }
        return 0;
    }

    public final void flyHeart(int index, boolean withDelay) {
        this.heartStates.put(index, Modus.isActive);
        final ExtendedImage heartImage = (ExtendedImage) this.heartImages.get(index);
        float left = heartImage.getX();
        // left ends up holding the smallest x of the heart and all its draw copies.
        int oldHearts = heartImage.actorValues.copies.getDrawCopiesCount();
        for (int i = 0; i < oldHearts; i++) {
            if (heartImage.actorValues.copies.getDrawCopiesValues()[i][0] < left) {
                left = heartImage.actorValues.copies.getDrawCopiesValues()[i][0];
            }
        }
        // Shifts the heart right by screenWidth - left, so the leftmost of the heart and its
        // copies lands on the right edge; e.g. heart x 300, leftmost copy 250 and width 1000 give
        // newX 1050.
        float newX = heartImage.getX() + SingletonAbstract.screenWidth - left;
        float newY = heartImage.getY()
                - MathUtils.random(5f, 10f) * SingletonAbstract.padding;
        // The flight lasts 12 to 16 s, and the rotation to between -12 and -10 degrees spans the
        // same time.
        float duration = MathUtils.random(12f, 16f);
        float rotation = MathUtils.random(-12f, -10f);
        Interpolation interpolation = Interpolation.pow2In;
        // Six outcomes: 0 and 1 pick pow2, 2 picks linear, and 3..5 keep pow2In.
        switch (MathUtils.random(0, 5)) {
            case 0:
            case 1:
                interpolation = Interpolation.pow2;
                break;
            case 2:
                interpolation = Interpolation.linear;
                break;
        }
        Action moveAction;
        if (withDelay) {
            // erst nach oben steigen, dann wegfliegen
            float sizeDiff = heartImage
                    .getScaledHeight() * MathUtils.random(2f, 4f);
            float height = MathUtils.random(1.5f, 3f);
            // The rise takes height seconds and the move gets duration - height, so both parts end
            // together with the rotation.
            moveAction = sequence(
                    Actions.moveBy(0, sizeDiff, height,
                            Interpolation.pow3Out),
                    moveTo(newX, newY,
                            duration - height,
                            interpolation));
        } else {
            moveAction = moveTo(newX, newY, duration, interpolation);
        }
        // The runnable with argument 0 runs only after both the move and the rotation have
        // finished.
        heartImage.addAction(sequence(
                parallel(moveAction,
                        rotateTo(rotation, duration, Interpolation.pow2In)),
                run(new GameBackgroundModeRunnable(this, index,
                        0))));
    }

    @Override
    public void playfieldToBlack(boolean smooth, boolean imidietely) {
        // heartPerElement is 16, and the amount is (maxform-1)*16+24 clamped to 0..192, which is
        // three passes over 64 hearts; e.g. maxform 4 gives 72.
        int maxMaxForm = singleton.getPlayfieldData().getMaxform();
        maxMaxForm -= 1;
        final int heartPerElement = MathUtils.ceil(15.272727f);
        final int generalHeartPlus = 24;
        final int  heartAmount = MathUtils.clamp(
                Math.round((maxMaxForm) * heartPerElement
                        + generalHeartPlus),
                0, 192);
        int realStart = 0;
        // Without imidietely only the last 16 of the range count, e.g. 56..71 for an amount of 72,
        // which touches hearts 56-63 and 0-7 once each.
        if (!imidietely) {
            realStart = MathUtils.clamp(
                    heartAmount
                            - heartPerElement,
                    0, 192);
        }


        for (int i = realStart; i < heartAmount; i++) {
            int heart = i % 64;
            // i wraps with % 64, so a large amount raises the same heart several times, up to the
            // level-3 cap.
            if (this.heartLevels.get(heart) < 3) {
                this.heartLevels.put(heart, this.heartLevels.get(heart) + 1);
            }
        }

        int heartShowAmount = heartAmount <= 64 ? heartAmount : 64;

        // Only the first min(amount, 64) hearts are visited: ready ones fly without rising, off
        // ones appear, and active ones are skipped.
        for (int i = 0; i < heartShowAmount; i++) {
            int heart = i;
            if (this.heartStates.get(heart) == Modus.isReady) {
                this.flyHeart(heart, false);
            } else if (this.heartStates.get(heart) == Modus.isOff) {
                this.showHeart(
                        imidietely ? 2.0f / heartShowAmount * i + 1.0f : 12.0f,
                        heart);
            }
        }

    }

    @Override
    public void showFusionSpecial(boolean newImago, float x, float y, int mergeCount, int newForm, int objectId, float waitTime) {
        // A merge that yields a new imago launches no hearts; otherwise up to one rising heart is
        // launched per merged object.
        if (!newImago) {
            int heartAmount = mergeCount;
            int foundHearts = 0;
            for (int i = 0; i < heartAmount; i++) {
                int newHeart = this.launchRandomHeart(true);
                foundHearts += this.heartLevels.get(newHeart);
                // Stops once the summed levels of launched hearts reach twice mergeCount, e.g. a
                // total of 6 for 3 merged objects, or after mergeCount launches.
                if (foundHearts >= heartAmount * 2) {
                    break;
                }
            }
        }
    }

    @Override
    public void showHeadlineEmitter(int headlineType) {
        // The love effect covers the tree image's bounds, taken in the group's space without its
        // sway rotation.
        this.butterflies.startLove(treeImage.getX(), treeImage.getY(),
                treeImage.getWidth(), treeImage.getHeight());
    }


}
