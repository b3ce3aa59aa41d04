/*
 * Configures the garden springtime style. Type 12 plays its animation in reverse, the gravity
 * plate is tinted peru, and objects shrink by 2 percent in the game and new-object views. Texture
 * setup applies a shadow, a scale factor looked up per type, per-type vertical offsets and, in the
 * game, a timed color pulse on type 12.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.ObjectStylesSpringtime;
import de.belladex.magicalchemist.Singleton;

public class StylesSpringtimeGarden extends DataAbstractLocalStyles {

    /**
     * The table is indexed directly by objectType. Each scl multiplies its vector in place, so
     * entry 1 is (1 * 0.9, 0.88212925) = (0.9, 0.882) and entry 12 is (0.73297 * 1.4, 1.4), about
     * (1.026, 1.4).
     */
    public final Vector2[] scaleFactors = new Vector2[]{
            new Vector2(0, 0),
            new Vector2(1, 0.88212925f).scl(0.9f, 1f),
            new Vector2(1, 0.98964804f).scl(0.9f, 0.9f),
            new Vector2(1, 0.976f).scl(0.85f, 0.9f),
            new Vector2(0.8292683f, 1),
            new Vector2(1, 0.9778672f).scl(0.92f, 0.92f),
            new Vector2(1, 0.8527725f).scl(0.94f, 1.10f),
            new Vector2(0.8356164f, 1).scl(1.20f, 1.20f),
            new Vector2(1, 0.8952381f).scl(1.00f, 1),
            new Vector2(0.5138632f, 1).scl(1.10f, 1.10f),
            new Vector2(0.9514867f, 1),
            new Vector2(1, 1).scl(0.90f, 0.90f),
            new Vector2(0.73297f, 1).scl(1.40f, 1.40f),
            new Vector2(1.1266094f, 1)};

    public StylesSpringtimeGarden(int group) {
        super(group);
        counts[11] = 6;
    }

    @Override
    public AnimData getAnimationData(int objectID) {
        AnimData animData = new AnimData();
        // Here only local type 12 differs from the defaults: it uses 0.20-second frames played in
        // reverse.
        objectID = objectID - group * 100;
        if (objectID == 12) {
            animData.playMode = Animation.PlayMode.REVERSED;
            animData.frameDuration = 0.20f;
        }
        return animData;
    }

    @Override
    public ExtendedImage getGravityBackground() {
        ExtendedImage extendedImage = new ExtendedImage(Singleton.getInstance().getAssets().getRegion("physics_plate_std"));
        extendedImage.setColor(DefinedColors.peru);
        return extendedImage;
    }

    @Override
    public void getAlchemistObjectData(AlchemistObject object) {
        if (object.choice == AlchemistObject.Choices.GAME || object.choice == AlchemistObject.Choices.NEWOBJECT) {
            // The expression reduces to 0.98 * size, so the cut grows with the object, e.g. 100
            // becomes 98.
            object.size = object.size - (object.size - 0.98f * object.size);
        }
    }

    @Override
    public void AlchemistObjectSetTexture(boolean animation, AlchemistObject object, int objectID) {
        super.AlchemistObjectSetTexture(animation, object, objectID);
        int currentBackground = (int) PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.BACKGROUND);
        if (object.choice != AlchemistObject.Choices.STYLESCREEN) {
            if (currentBackground == ObjectStylesSpringtime.BackgroundNames.SEASONS.index || currentBackground == ObjectStylesSpringtime.BackgroundNames.LOVE.index) {
                object.actorValues.shadow.createFour();
            }
        }
        object.actorValues.shadow.create(0.50f);
        if (object.objectType > 0) {
            // Type 0 keeps its existing scale factor, since entry 0 is never read. Types must stay
            // at or below 13 to fit the table.
            object.setScaleFactor(scaleFactors[object.objectType].x, scaleFactors[object.objectType].y);
        }
        if (object.objectType == 7) {
            // The offsets are fractions of size. For size 96, type 7 shifts by +8, type 11 in the
            // game by about -5.3, and type 12 by +24.
            object.setPosShift(0, object.size / 12);
        } else if (object.objectType == 11 && object.choice == AlchemistObject.Choices.GAME) {
            object.setPosShift(0, object.size / -18);
        } else if (object.objectType == 12) {
            object.setPosShift(0, object.size / 4);
            if (object.choice == AlchemistObject.Choices.GAME) {
                // This applies only in the game, and the timer is set before the loop is added.
                // Each 13-second loop waits 5 s, tints to peru over 4 s, runs the toggle with 0,
                // waits 3 s, tints back to white over 1 s, then runs the toggle with 1.
                object.setAnimationTimer(99);
                object.addAction(Actions.forever(Actions.sequence(Actions.delay(5),
                        Actions.color(DefinedColors.peru, 4.0f), Actions.run(new AnimationToggleRunnable(object, 0)),
                        Actions.delay(3), Actions.color(DefinedColors.white, 1.0f), Actions.run(new AnimationToggleRunnable(object, 1)))));
            }
        }
    }


}
