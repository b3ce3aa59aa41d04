/*
 * A gold rain rocket whose burst actor is a Group. The group is filled with square sparks at the
 * moment of the burst, and each spark carries its own spread and fall actions.
 */
package de.belladex.hasi.firework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.GameAbstract;

/**
 * A rocket that bursts into golden sparks, which fly apart and then rain down fading.
 */
public class FireworkRocketGoldRain extends FireworkRocketAbstract {
    public static final int SPARKS = 24;
    public static final float SPREAD_TIME = 0.5f;
    public static final float RAIN_TIME = 1.5f;

    public FireworkRocketGoldRain() {
        super(new Group(), DefinedColors.gold);
    }

    @Override
    public FireworkRocketAbstract getRocket() {
        // A new instance gets a fresh Group; only the sounds are shared.
        FireworkRocketGoldRain rocket = new FireworkRocketGoldRain();
        rocket.setSounds(launchSound, burstSound);
        return rocket;
    }

    @Override
    public float burst() {
        Group sparks = (Group) backActor;
        float size = unitScale / 10;
        float radius = unitScale;
        // Each burst adds another 24 sparks to the group.
        for (int i = 0; i < SPARKS; i++) {
            Image spark = new Image(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getRegion("white"));
            // Indices 0, 3 to 21, that is 8 of the 24 sparks, are yellow and the rest gold.
            spark.setColor(i % 3 == 0 ? DefinedColors.yellow : DefinedColors.gold);
            spark.setSize(size, size);
            spark.setPosition(burstPoint.x - size / 2, burstPoint.y - size / 2);
            // The sparks lie 15° apart with up to 5° of random jitter, so the ring does not look
            // regular.
            float angle = 360f * i / SPARKS + MathUtils.random(-5f, 5f);
            // Each spark travels 60% to 100% of unitScale; with unitScale 80 that is 48 to 80.
            float distance = radius * MathUtils.random(0.6f, 1f);
            spark.addAction(Actions.sequence(
                    Actions.moveBy(MathUtils.cosDeg(angle) * distance, MathUtils.sinDeg(angle) * distance, SPREAD_TIME, Interpolation.pow2Out),
                    Actions.parallel(Actions.moveBy(0, -radius * 1.5f, RAIN_TIME, Interpolation.pow2In), Actions.fadeOut(RAIN_TIME))));
            sparks.addActor(spark);
        }
        // 0.5 + 1.5 = 2 seconds, so explode removes the group only after the last spark has faded.
        return SPREAD_TIME + RAIN_TIME;
    }
}
