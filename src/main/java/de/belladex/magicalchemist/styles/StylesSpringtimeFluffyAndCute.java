/*
 * Configures the fluffy-and-cute springtime style by tinting the gravity plate moccasin. After the
 * inherited texture setup, objects get a shadow and fit scaling, and animated type 12 objects spin
 * around an off-center pivot.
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

public class StylesSpringtimeFluffyAndCute extends DataAbstractLocalStyles {

    public StylesSpringtimeFluffyAndCute(int group) {
        super(group);
    }

    @Override
    public ExtendedImage getGravityBackground() {
        ExtendedImage extendedImage = new ExtendedImage(Singleton.getInstance().getAssets().getRegion("physics_plate_color"));
        extendedImage.setColor(DefinedColors.moccasin);
        return extendedImage;
    }

    @Override
    public void AlchemistObjectSetTexture(boolean animation, AlchemistObject object, int objectID) {
        super.AlchemistObjectSetTexture(animation, object, objectID);
        int currentBackground = (int) PrefsAbstract.styleSettings.get(PrefsAbstract.StyleOptions.BACKGROUND);
        if (object.choice != AlchemistObject.Choices.STYLESCREEN) {
            if (currentBackground == ObjectStylesSpringtime.BackgroundNames.SEASONS.index || currentBackground == ObjectStylesSpringtime.BackgroundNames.LOVE.index) {
                // createFour applies only outside the style screen on the seasons or love
                // backgrounds; the 0.50 shadow below is created for every object.
                object.actorValues.shadow.createFour();
            }
        }
        object.actorValues.shadow.create(0.50f);
        object.setScaling(Scaling.fit);
        if (animation && object.objectType == 12) {
            // The pivot sits at width / 1.8286 and height / 1.213, about 70 and 105.5 for a 128 by
            // 128 object, so the object turns around that point instead of its center.
            object.setOrigin(object.getWidth() / 1.8286f, object.getHeight() / 1.213f);
            // rotateBy adds a full -360 turn every 4 seconds at constant speed, so the angle keeps
            // decreasing and is never reset.
            object.addAction(Actions.forever(Actions.rotateBy(-360, 4.0f, Interpolation.linear)));
        }
    }


}
