/*
 * Configures the flowers springtime style and raises the inherited count at index 11 to 50. Type
 * 12 gets a 20 by 20 frame grid animation, and the gravity plate is tinted peru. After the
 * inherited texture setup, objects get a shadow, fit scaling, a scale, offset or tilt that depends
 * on their type, and an optional slow sway.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Scaling;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.ObjectStylesSpringtime;
import de.belladex.magicalchemist.Singleton;

public class StylesSpringtimeFlowers extends DataAbstractLocalStyles {

    public StylesSpringtimeFlowers(int group) {
        super(group);
        counts[11] = 50;
    }

    @Override
    public AnimData getAnimationData(int objectID) {
        AnimData animData = new AnimData();
        // IDs are grouped in hundreds, so subtracting group * 100 gives the local type, e.g. 312
        // in group 3 becomes 12. Every other type keeps the AnimData defaults.
        objectID = objectID - group * 100;
        if (objectID == 12) {
            animData.columns = 20;
            animData.rows = 20;
            animData.frameDuration = 0.05f;
            animData.playMode = Animation.PlayMode.LOOP_PINGPONG;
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
    public void AlchemistObjectSetTexture(boolean animation, AlchemistObject object, int objectID) {
        super.AlchemistObjectSetTexture(animation, object, objectID);
        int currentBackground = (int) PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.BACKGROUND);
        if (object.choice != AlchemistObject.Choices.STYLESCREEN) {
            if (currentBackground == ObjectStylesSpringtime.BackgroundNames.SEASONS.index || currentBackground == ObjectStylesSpringtime.BackgroundNames.LOVE.index) {
                // createFour is added only outside the style screen on the seasons or love
                // backgrounds, while the 0.50 shadow below is always created.
                object.actorValues.shadow.createFour();
            }
        }
        object.actorValues.shadow.create(0.50f);
        object.setScaling(Scaling.fit);
        if (object.objectType == 10) {
            object.setScaleFactor(1, 0.92f);
            // The shift is (w - 0.98w) / 2 = 0.01w, e.g. 2 for a width of 200.
            object.setPosShift((object.getWidth() - (object.getWidth() * (0.98f))) / 2, 0);
        } else if (object.objectType == 9) {
            // Type 9 gets only a fixed -20 tilt and no shift. Type 11 matches none of these
            // branches and is left unchanged.
            object.setRotation(-20);
        } else if (object.objectType == 12) {
            object.setScaleFactor(1.80f, 1.80f);
            object.setPosShift(object.getHeight() / 11, -object.getHeight() / 13);
        } else if (object.objectType != 11) {
            // The shift is (w - 1.05w) / 2 = -0.025w, e.g. -5 for a width of 200.
            object.setPosShift((object.getWidth() - (object.getWidth() * 1.05f)) / 2, 0);
        }
        if (animation) {
            // The four 4-second steps rotate by +2, -2, -2 and +2, which sum to zero. The object
            // therefore swings 2 degrees either side of its start every 16 seconds without
            // drifting, so a type 9 object moves between -18 and -22.
            object.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(2, 4f, Interpolation.pow2Out), Actions.rotateBy(-2, 4f, Interpolation.pow2In),
                    Actions.rotateBy(-2, 4f, Interpolation.pow2Out), Actions.rotateBy(2, 4f, Interpolation.pow2In))));
        }
    }


}
