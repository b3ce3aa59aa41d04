/*
 * A firework rocket whose burst starts the butterfly particle emitter at the burst point for a
 * short time, and can tint it at random.
 */
package de.belladex.magicalchemist;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.Emitter;
import de.belladex.hasi.firework.FireworkRocketAbstract;

/**
 * A rocket that bursts into a swarm of butterflies (the effect "firework_butterfly"); colored
 * tints the swarm in a random colour.
 */
class FireworkRocketButterflies extends FireworkRocketAbstract {
    public static final float EMIT_TIME = 0.5f;
    public static final float BURST_TIME = 2.5f;
    public final boolean colored;

    public FireworkRocketButterflies(boolean colored) {
        super(new Emitter("firework_butterfly"), DefinedColors.lightPink);
        this.colored = colored;
    }

    @Override
    public FireworkRocketAbstract getRocket() {
        // Each copy keeps the colour flag as well as the launch and burst sounds.
        FireworkRocketButterflies rocket = new FireworkRocketButterflies(colored);
        rocket.setSounds(launchSound, burstSound);
        return rocket;
    }

    @Override
    public float burst() {
        Emitter emitter = (Emitter) backActor;
        emitter.setPosition(burstPoint.x, burstPoint.y);
        if (colored) {
            // Index 0 gets a random red, green and blue, each between 0 and 1.
            emitter.setEmitterColor(0, MathUtils.random(), MathUtils.random(), MathUtils.random());
        }
        emitter.start();
        // The swarm is emitted for 0.5 s and then stops. The 2.5 s returned is the length of the
        // whole burst.
        emitter.addAction(Actions.delay(EMIT_TIME, Actions.run(emitter::stop)));
        return BURST_TIME;
    }
}
