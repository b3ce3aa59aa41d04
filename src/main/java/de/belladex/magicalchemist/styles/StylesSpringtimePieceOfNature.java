/*
 * Springtime style for the piece-of-nature set. When a texture is set it scales, anchors, shadows
 * and sways each object, taking per-type scale factors from the scales table by objectType. It
 * also gives object 12 a ping-pong animation, shrinks game and new objects by 2%, and picks a
 * group shadow whose alpha depends on game mode and background.
 */
package de.belladex.magicalchemist.styles;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import de.belladex.hasi.AnimData;
import de.belladex.hasi.ExtendedGroup;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.PrefsAbstract;
import de.belladex.hasi.SingletonAbstract;
import de.belladex.hasi.extendedactions.ExtendedActions;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.DataAbstractLocalStyles;
import de.belladex.magicalchemist.ObjectScales;
import de.belladex.magicalchemist.ObjectStylesSpringtime;
import de.belladex.magicalchemist.Singleton;

public class StylesSpringtimePieceOfNature extends DataAbstractLocalStyles {

    /**
     * Indexed by objectType, so slot 0 is a placeholder and valid ids are 1 to 13.
     */
    public final Vector2 scales[] = new Vector2[]{
            new Vector2(0, 0),
            ObjectScales.createScale(0.8014706f, 1f, 1.2f, 1.1f),
            ObjectScales.createScale(0.55135137f, 1f, 1.2f, 1),
            ObjectScales.createScale(0.87283236f, 1f, 1f, 1),
            ObjectScales.createScale(0.6978528f, 1f, 1.2f, 1),
            ObjectScales.createScale(0.53222835f, 1f, 1.2f, 1),
            ObjectScales.createScale(0.6998124f, 1f, 1.3f, 1.1f),
            ObjectScales.createScale(0.7463768f, 1f, 1.05f, 1),
            ObjectScales.createScale(0.6193182f, 1f, 1.2f, 1),
            ObjectScales.createScale(0.40949035f, 1f, 1.3f, 1),
            ObjectScales.createScale(0.85164833f, 1f, 1.05f, 0.95f),

            ObjectScales.createScale(0.80333954f, 1f, 1.1f, 1),
            ObjectScales.createScale(0.7407953f, 1f, 0.8f, 0.9f),
            new Vector2(0.6299505f, 1f)
    };

    /**
     * counts is changed only after super(group) has run, so its entry overrides whatever the base
     * constructor stored there.
     */
    public StylesSpringtimePieceOfNature(int group) {
        super(group);
        // Entry 11 of counts is set to 8.
        counts[11] = 8;
    }

    @Override
    public void AlchemistObjectSetTexture(boolean animation, AlchemistObject me, int index) {
        super.AlchemistObjectSetTexture(animation, me, index);
        // The SEASONS/LOVE check below runs for every choice and game mode, so style-screen
        // objects on those backgrounds get both shadow calls.
        if (me.choice == AlchemistObject.Choices.STYLESCREEN)
            me.actorValues.shadow.create(.5f);
        // The stored background setting is compared with each name's index value.
        int bg = (int) PrefsAbstract.styleSettings.get( PrefsAbstract.StyleOptions.BACKGROUND);
        if (bg == ObjectStylesSpringtime.BackgroundNames.SEASONS.index
                || bg == ObjectStylesSpringtime.BackgroundNames.LOVE.index) {
            // The shadow offset follows object height: h 120 gives 1, h 60 gives 0.5.
            float inner = ObjectScales.getObjectSize(singleton).h / 120f;
            me.actorValues.shadow.createFour(inner, inner, true, 1f);
        }
        final int id = me.objectType;
        // Type 0 is the placeholder slot and keeps its scale; other types must be 1 to 13 to index
        // scales.
        if (id > 0) {
            Vector2 vec = scales[id];
            me.setScaleFactor(vec.x, vec.y);
        }
        // Bottom-centre origin makes scaling and rotation pivot on the object's base.
        me.setOrigin(Align.bottom);

        // Type 4 moves right by half of 0.1171875 of its size; e.g. size 128 gives 128 * 0.1171875
        // / 2 = 7.5.
        if (me.objectType == 4)
            me.setPosShift(me.size * 0.1171875f / 2f, 0);
        // Every game object except type 12 sways forever: a shear of +amount, then one of -amount,
        // each lasting the same random 2 to 5 s. Random amounts and times keep the objects out of
        // step.
        if (me.choice == AlchemistObject.Choices.GAME && me.objectType != 12) {
            float amount = MathUtils.random(0.01f, 0.05f);
            float time = MathUtils.random(2f, 5f);
            me.addAction(Actions.forever(
                    Actions.sequence(ExtendedActions.actionShear(amount, 0, time, Interpolation.sine),
                            ExtendedActions.actionShear(-amount, 0, time, Interpolation.sine))));

        }
    }

    @Override
    public ExtendedImage getGravityBackground() {
        return new ExtendedImage((Singleton.getInstance().getAssets().getRegion("physics_plate_color")));
    }

    @Override
    public AnimData getAnimationData(int index) {
        // index packs group and id as group * 100 + id; e.g. group 3 with index 312 gives id 12.
        final int id = index -
                group * 100;
        AnimData animData = new AnimData();

        // Only id 12 gets a ping-pong loop at 0.2 s a frame; other ids keep AnimData's defaults.
        if (id == 12) {
            animData.playMode = Animation.PlayMode.LOOP_PINGPONG;
            animData.frameDuration = 0.2f;
        }
        return animData;
    }

    @Override
    public void getAlchemistObjectData(AlchemistObject me) {
        if (me.choice == AlchemistObject.Choices.GAME || me.choice== AlchemistObject.Choices.NEWOBJECT) {
            // stepdown is 2% of size, so size becomes 0.98 of itself; e.g. 100 becomes 98.
            float stepdown = me.size - 0.98f * me.size;
            me.size = me.size - stepdown;
        }
    }

    @Override
    public void getGroupShadow(ExtendedGroup me) {
        int bg = (int) PrefsAbstract.styleSettings.get( PrefsAbstract.StyleOptions.BACKGROUND);

        // The offset is a fixed fraction of six size units, 5% right and 2.5% down; e.g. sizeUnit
        // 10 gives shadowsize 60 and offset (3, -1.5).
        float shadowsize = SingletonAbstract.sizeUnit * 6;
        float shadownx = 0.05f * shadowsize;
        float shadowny = -shadowsize * 0.025f;
        float aplha = 0.5f;
        // GRAVITY keeps alpha at 0.5 even on SEASONS or LOVE backgrounds; only outside it do those
        // backgrounds drop it to 0.125.
        if (Singleton.gameMode==Singleton.GAMEMODE.GRAVITY)
            aplha=0.5f;
        else if (bg == ObjectStylesSpringtime.BackgroundNames.SEASONS.index
                || bg == ObjectStylesSpringtime.BackgroundNames.LOVE.index) {
            aplha=0.125f;
        }
        me.actorValues.shadow.create(shadownx, shadowny, true, aplha);
    }
}
