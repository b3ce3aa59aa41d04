/*
 * Adjusts objects for one springtime style. getAlchemistObjectData shrinks them in the game and
 * new-object views, and getGravityBackground returns a plate image tinted antique white.
 * AlchemistObjectSetTexture runs the inherited texture setup first, then adds a shadow, fit
 * scaling and, for type 12, endless pulsing and swaying.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Scaling;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.ObjectStylesSpringtime;
import de.belladex.magicalchemist.Singleton;

public class StylesSpringtimeCatsAndDogs extends DataAbstractLocalStyles {

    public StylesSpringtimeCatsAndDogs(int group) {
        super(group);
    }

    @Override
    public void getAlchemistObjectData(AlchemistObject object) {
        if (object.choice == AlchemistObject.Choices.GAME || object.choice == AlchemistObject.Choices.NEWOBJECT) {
            // The cut is a fixed four units whatever the size, so 60 becomes 56; every other
            // choice keeps its size.
            object.size = object.size - 4;
        }
    }

    @Override
    public ExtendedImage getGravityBackground() {
        ExtendedImage extendedImage = new ExtendedImage(Singleton.getInstance().getAssets().getRegion("physics_plate_color"));
        extendedImage.setColor(DefinedColors.antiqueWhite);
        return extendedImage;
    }

    @Override
    public void AlchemistObjectSetTexture(boolean animation, AlchemistObject object, int objectID) {
        super.AlchemistObjectSetTexture(animation, object, objectID);
        // The preference value is cast to int so it can be compared with the background enum
        // indexes below.
        int currentBackground = (int) PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.BACKGROUND);
        if (object.choice != AlchemistObject.Choices.STYLESCREEN) {
            // Outside the style screen, the seasons and love backgrounds get createFour plus the
            // 0.50 shadow, and any other background gets the offset 0.025, 0.025 variant. The
            // style screen always takes the plain 0.50 shadow.
            if (currentBackground == ObjectStylesSpringtime.BackgroundNames.SEASONS.index || currentBackground == ObjectStylesSpringtime.BackgroundNames.LOVE.index) {
                object.actorValues.shadow.createFour();
                object.actorValues.shadow.create(0.50f);
            } else {
                object.actorValues.shadow.create(0.025f, 0.025f, 0.50f);
            }
        } else {
            object.actorValues.shadow.create(0.50f);
        }
        object.setScaling(Scaling.fit);
        if (object.objectType == 12) {
            // These loops are added even when the animation flag is false. The 2-second pulse and
            // the 3-second sway are separate forever actions, so their phases drift apart and only
            // line up again every 6 seconds.
            object.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.40f, 1.4f, 1f, Interpolation.sineOut), Actions.scaleTo(1, 1, 1, Interpolation.pow3Out))));
            object.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(-8, 1.5f, Interpolation.pow3Out), Actions.rotateTo(8, 1.5f, Interpolation.pow3Out))));
        }
    }


}
