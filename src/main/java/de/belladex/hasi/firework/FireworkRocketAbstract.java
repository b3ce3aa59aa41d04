/*
 * Models one firework rocket as two actors and their action chains. launch sets the start and a
 * random burst point and sends the rocket actor there with a moveTo action. At the end of the
 * flight, explode shows the burst actor, lets the subclass's burst build the effect, and removes
 * it once the returned duration has passed. launched and finished record the progress, so callers
 * can tell when the rocket is spent. Actions advance only while the actors are on a stage that
 * acts.
 */
package de.belladex.hasi.firework;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.belladex.hasi.GameAbstract;

/**
 * One rocket of a {@link Firework}: launched, the rocket (frontActor) flies from its start to a
 * random point in the upper part of the window and bursts there; the burst (backActor) plays and
 * both actors are removed.
 */
public abstract class FireworkRocketAbstract {
    /**
     * Size unit of all rockets (set by the firework).
     */
    public static float unitScale;
    /**
     * Seconds from launch to burst.
     */
    public static final float FLIGHT_TIME = 1f;

    /**
     * FROMPOINT starts the flight at startPoint; any other modus starts it at a random x on the
     * bottom edge.
     */
    public Firework.Modus modus;
    public Vector2 startPoint;
    public Vector2 windowSize;
    public Actor backActor;
    public Actor frontActor;
    public final Runnable launcher;
    public Runnable launchSound;
    public Runnable burstSound;
    public final Vector2 burstPoint = new Vector2();
    public boolean launched;
    public boolean finished;

    /**
     * @param backActor  the burst, hidden until the rocket bursts
     * @param rocketColor the colour of the rocket
     */
    public FireworkRocketAbstract(Actor backActor, Color rocketColor) {
        this.backActor = backActor;
        backActor.setVisible(false);
        backActor.setTouchable(Touchable.disabled);
        // The application listener has to be a GameAbstract whose assets hold the "white" region.
        Image rocket = new Image(((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getRegion("white"));
        rocket.setColor(rocketColor);
        rocket.setVisible(false);
        rocket.setTouchable(Touchable.disabled);
        frontActor = rocket;
        // One Runnable bound to launch, created once so it can be passed to scheduled actions.
        launcher = this::launch;
    }

    /**
     * A new rocket of the same kind with the same sounds.
     */
    public abstract FireworkRocketAbstract getRocket() throws Exception;

    /**
     * Starts the burst at burstPoint.
     *
     * @return the seconds the burst lasts
     */
    public abstract float burst();

    /**
     * The launch sound plays at the launch, the burst sound at the burst; null plays none.
     */
    public void setSounds(Runnable launchSound, Runnable burstSound) {
        this.launchSound = launchSound;
        this.burstSound = burstSound;
    }

    public void launch() {
        launched = true;
        // With windowSize (800, 600), a random start lies at x between 160 and 640 and y 0.
        float fromX = modus == Firework.Modus.FROMPOINT ? startPoint.x : MathUtils.random(0.2f, 0.8f) * windowSize.x;
        float fromY = modus == Firework.Modus.FROMPOINT ? startPoint.y : 0;
        // The burst lies in the middle 60% horizontally and between 55% and 90% of the height; at
        // 800 by 600 that is x 160 to 640 and y 330 to 540.
        burstPoint.set(MathUtils.random(0.2f, 0.8f) * windowSize.x, MathUtils.random(0.55f, 0.9f) * windowSize.y);
        // With unitScale 80 the rocket is a 10 by 10 square.
        float size = unitScale / 8;
        frontActor.setSize(size, size);
        // Subtracting half the size puts the square's centre on the start point, and the moveTo
        // below does the same for the burst point.
        frontActor.setPosition(fromX - size / 2, fromY - size / 2);
        frontActor.setVisible(true);
        // The rocket slows towards the burst point over one second, triggers the burst, and then
        // removes itself from its parent.
        frontActor.addAction(Actions.sequence(
                Actions.moveTo(burstPoint.x - size / 2, burstPoint.y - size / 2, FLIGHT_TIME, Interpolation.pow2Out),
                Actions.run(this::explode),
                Actions.removeActor()));
        if (launchSound != null) launchSound.run();
    }

    public void explode() {
        if (burstSound != null) burstSound.run();
        backActor.setVisible(true);
        float duration = burst();
        // finished becomes true only after the burst duration, right before the burst actor is
        // removed.
        backActor.addAction(Actions.sequence(Actions.delay(duration), Actions.run(() -> finished = true), Actions.removeActor()));
    }
}
