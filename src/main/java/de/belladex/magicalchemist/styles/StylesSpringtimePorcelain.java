/*
 * Springtime porcelain style. On texture setup it adds shadows by game mode and background, and
 * with animations on it spins and pulses object 12. When top images are allowed it gives object 12
 * a pulsing overlay and objects 1 to 11 a randomly timed rotating shine. Outside GRAVITY mode game
 * and new objects lose 1/22 of their size; in GRAVITY they keep it.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.AlchemistObjectTopImage;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.ObjectScales;
import de.belladex.magicalchemist.ObjectStylesSpringtime;
import de.belladex.magicalchemist.Singleton;

public class StylesSpringtimePorcelain extends DataAbstractLocalStyles {

    public StylesSpringtimePorcelain(int group) {
        super(group);
    }

    @Override
    public void AlchemistObjectSetTexture(boolean animation, AlchemistObject me, int index) {
        super.AlchemistObjectSetTexture(animation, me, index);
        // Style-screen objects always get a 0.5 shadow; in GRAVITY mode other objects get no
        // shadow here.
        if (me.choice == AlchemistObject.Choices.STYLESCREEN)
            me.actorValues.shadow.create(.5f);
        else if (Singleton.gameMode != Singleton.GAMEMODE.GRAVITY) {
            int bg = (int) PrefsAbstract.styleSettings.get( PrefsAbstract.StyleOptions.BACKGROUND);
            // SEASONS and LOVE first add a four-way shadow sized from object height (h 120 gives
            // 1), then the same 0.5 shadow every other background gets.
            if (bg == ObjectStylesSpringtime.BackgroundNames.SEASONS.id
                    || bg == ObjectStylesSpringtime.BackgroundNames.LOVE.id) {
                float inner = ObjectScales.getObjectSize(singleton).h / 120f;
                me.actorValues.shadow.createFour(inner, inner, true, 1f);
                me.actorValues.shadow.create(0.5f);
            } else
                me.actorValues.shadow.create(0.5f);
        }

        // With animations on, only object 12 moves. It turns once every 60 s and pulses to 1.2x scale
        // in an 11 s cycle (3 s wait, 4 s up, 4 s down).
        if (animation && me.objectId == 12) {
            me.addAction(Actions.forever(Actions.rotateBy(360, 60, Interpolation.sine)));
            me.addAction(Actions.forever(Actions.sequence(
                    Actions.delay(3), Actions.scaleTo(1.2f, 1.2f, 4, Interpolation.pow3),
                    Actions.scaleTo(1, 1, 4, Interpolation.pow3))));

        }
    }

    @Override
    public ExtendedImage getGravityBackground() {
        // This style provides no gravity background image.
        return null;
    }

    @Override
    public void AlchemistObjectAddTopImage(boolean alowTop, AlchemistObject me) {
        // Without permission no top image is set up, so the top image keeps whatever state it
        // already had.
        if (!alowTop)
            return;
        final int id = me.objectId;

        AlchemistObjectTopImage new_toptemp = me.topImage;
        // Object 12's overlay is region 812 of "objekt", blended; it fades to full over 1 s and to
        // zero over 5 s, repeating every 6 s.
        if (id == 12) {
            new_toptemp.init(singleton.getAssets().getRegion("objekt", 812), false);
            new_toptemp.image.setBlend(true);
            new_toptemp.animated = true;
            new_toptemp.addAction(Actions.forever(Actions.sequence(
                    Actions.alpha(1, 1, Interpolation.sine),
                    Actions.alpha(0, 5, Interpolation.sine))));
        } else if (id > 0 && id < 13) {
            float timerToVisible = MathUtils.random(3f, 8f);
            float randomRotateTime = MathUtils.random(1f, 20f);
            new_toptemp.init(singleton.getAssets().getRegion("objekt_porcelain_layer"), false);
            new_toptemp.image.setBlend(true);
            new_toptemp.setAlpha(0);
            new_toptemp.addAction(Actions.sequence(Actions.delay(randomRotateTime), Actions.forever(
                    Actions.sequence(Actions.delay(timerToVisible),
                            Actions.parallel(
                                    Actions.sequence(Actions.alpha(0.8f, 1, Interpolation.sine), Actions.delay(7),
                                            Actions.alpha(0, 2, Interpolation.sine)),
                                    Actions.rotateBy(360, 8, Interpolation.linear)))))
            );
        }
    }

    @Override
    public void getAlchemistObjectData(AlchemistObject me) {
        // GRAVITY mode keeps objects at full size.
        if (Singleton.gameMode == Singleton.GAMEMODE.GRAVITY)
            return;
        if (me.choice == AlchemistObject.Choices.GAME || me.choice== AlchemistObject.Choices.NEWOBJECT) {
            // Removes 1/22 of the size; e.g. 110 becomes 105.
            float stepdown = me.size / 22;
            me.size = me.size - stepdown;
        }
    }
}
