/*
 * Configures the horn-of-plenty springtime style and its butterfly. Objects shrink by four units
 * in the game and new-object views, type 12 animates ping-pong, and texture setup adds a shadow
 * and fit scaling. For type 12 with specials shown, AlchemistObjectAddTopImage turns the top image
 * into a butterfly that loops out along one Bezier curve and back along another, changing color
 * after each round trip. setTopImageShift pins that image to a fixed point relative to the object.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.Butterflies;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.ObjectStylesSpringtime;
import de.belladex.magicalchemist.Singleton;

public class StylesSpringtimeHornOfPlenty extends DataAbstractLocalStyles {

    public StylesSpringtimeHornOfPlenty(int group) {
        super(group);
    }

    @Override
    public void getAlchemistObjectData(AlchemistObject object) {
        if (object.choice == AlchemistObject.Choices.GAME || object.choice == AlchemistObject.Choices.NEWOBJECT) {
            object.size = object.size - 4;
        }
    }

    @Override
    public AnimData getAnimationData(int objectID) {
        AnimData animData = new AnimData();
        objectID = objectID - group * 100;
        if (objectID == 12) {
            animData.playMode = Animation.PlayMode.LOOP_PINGPONG;
        }
        return animData;
    }

    @Override
    public ExtendedImage getGravityBackground() {
        ExtendedImage extendedImage = new ExtendedImage(Singleton.getInstance().getAssets().getRegion("physics_plate_std"));
        extendedImage.setColor(DefinedColors.moccasin);
        return extendedImage;
    }

    @Override
    public void setTopImageShift(AlchemistObject alchemistObject) {
        // When objectType is 0, the placement decision uses fallbackType instead.
        int fallbackType = alchemistObject.objectType;
        if (alchemistObject.objectType == 0) {
            fallbackType = alchemistObject.fallbackType;
        }
        if (fallbackType == 12) {
            // This centers the top image on (size / 2.7527, size / 1.8824). For size 100 and a 20
            // by 20 image, the shift is (-10 + 36.3, -10 + 53.1) = (26.3, 43.1).
            alchemistObject.topImage.posShift.set(-alchemistObject.topImage.getWidth() / 2 + alchemistObject.size / 2.7527f, -alchemistObject.topImage.getHeight() / 2 + alchemistObject.size / 1.8824f);
        }
    }

    @Override
    public void AlchemistObjectAddTopImage(boolean displaySpecials, final AlchemistObject object) {
        if (displaySpecials && object.objectType == 12) {
            AlchemistObjectTopImage topImage = object.topImage;
            Array butterfliesRegion = singleton.getAssets().getRegions("butterfly_hop");
            // Frames come from the butterfly_hop regions at 0.10 s each. The image is one fifth of
            // the object's size, and its origin is centered so scaling happens around its middle.
            topImage.init(new Animation<>(0.10f, butterfliesRegion, Animation.PlayMode.NORMAL));
            topImage.setSize(object.size / 5, object.size / 5);
            topImage.setOrigin(Align.center);
            topImage.stopAnimation();
            topImage.setScaleFactor(-1.0f, 1.0f);

            // Both paths are computed once from the object's position at this call, so they do not
            // follow the object if it moves later. pathOut ends where pathBack starts, and
            // pathBack ends where pathOut starts, which closes the round trip.
            Vector2[] pathOut = {
                    new Vector2(object.getX(), object.getY()),
                    new Vector2(object.getX() - object.size, object.getY() + object.size / 1.6f),
                    new Vector2(object.getX() - object.size * 1.5f, object.getY() - object.size / 4),
                    new Vector2(object.getX() - object.size / 2.7527f, object.getY() - object.size / 1.8824f + object.size / 1.1852f),
            };
            Vector2[] pathBack = {
                    new Vector2(object.getX() - object.size / 2.7527f, object.getY() - object.size / 1.8824f + object.size / 1.1852f),
                    new Vector2(object.getX() - object.size / 1.9f, object.getY() + object.size / 1f),
                    new Vector2(object.getX() - object.size / 1.5f, object.getY() + object.size / 1.5f),
                    new Vector2(object.getX(), object.getY()),
            };

            // Each MathUtils.random delay is drawn once while the action tree is built, so an
            // object repeats the same waits on every loop. On each leg the parallel lasts as long
            // as the longer of the move and the scale sequence; outbound, that sequence takes 6.3
            // s plus its random delay.
            topImage.addAction(Actions.forever(Actions.sequence(Actions.delay(MathUtils.random(4.f, 8.f)),
                    ExtendedActions.actionSetPlaymode(Animation.PlayMode.LOOP, true, 0.10f),
                    Actions.delay(MathUtils.random(1.f, 2.f)), Actions.parallel(ExtendedActions.actionMoveAlong(new Bezier<Vector2>(pathOut), 6, Interpolation.sine),
                            Actions.sequence(Actions.scaleTo(-1.5f, 1.5f, 3.0f), Actions.scaleTo(1.5f, 1.5f, 0.3f),
                                    Actions.scaleTo(1.0f, 1.0f, 3.0f), ExtendedActions.actionSetPlaymode(Animation.PlayMode.NORMAL, true, 0.20f),
                                    Actions.delay(MathUtils.random(4.f, 8.f)))),
                    Actions.delay(3.f),
                    Actions.parallel(ExtendedActions.actionMoveAlong(new Bezier<Vector2>(pathBack), 6, Interpolation.sine),
                            Actions.sequence(ExtendedActions.actionSetPlaymode(Animation.PlayMode.LOOP, true, 0.10f),
                                    Actions.scaleTo(1.3f, 1.3f, 2.f), Actions.scaleTo(1.5f, 1.5f, 0.3f),
                                    Actions.scaleTo(1.0f, 1.0f, 4.5f), Actions.scaleTo(-1.0f, 1.0f, 0.20f), Actions.delay(1.f),
                                    ExtendedActions.actionSetPlaymode(Animation.PlayMode.NORMAL, true, 0.20f),
                                    Actions.run(new Runnable() {
                                        // This value is set once when the Runnable is built, so it
                                        // carries over between loops. It starts between 1 and
                                        // length - 1 inclusive, which requires at least two base
                                        // colors.
                                        public int colorIndex = MathUtils.random(1, Butterflies.BASE_COLORS.length - 1);

                                        @Override
                                        public void run() {
                                            object.topImage.addAction(Actions.color(Butterflies.BASE_COLORS[colorIndex], 2.0f));
                                            colorIndex++;
                                            // The index wraps to 0 after the last color, so with
                                            // five colors starting at 3 the order is 3, 4, 0, 1,
                                            // 2, 3.
                                            if (colorIndex >= Butterflies.BASE_COLORS.length) colorIndex = 0;
                                        }
                                    }),
                                    Actions.delay(2.f)
                            )))));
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
        object.setScaling(Scaling.fit);
    }


}
