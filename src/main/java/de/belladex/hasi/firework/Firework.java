package de.belladex.hasi.firework;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.SingletonAbstract;

public class Firework extends Group {
    /**
     * Unit scale handed to every rocket.
     */
    public static final float UNIT_SCALE = 4 * SingletonAbstract.unitSize;
    /**
     * The rockets of this firework.
     */
    public Array<FireworkRocketAbstract> rockets;

    /**
     * Launches the firework from a given point.
     */
    public Firework(float fromX, float fromY,
                    float x, float y,
                    float width, float height,
                    Array<FireworkRocketAbstract> rockets) {
        super();
        initialize(Modus.FROMPOINT,
                fromX,
                fromY,
                x,
                y,
                width,
                height,
                rockets);
    }

    /**
     * Launches the firework from a given point. The further rockets are created from rocketPrototype.
     */
    public Firework(float fromX, float fromY,
                    float x, float y,
                    float width, float height,
                    int cloneRocketCount, FireworkRocketAbstract rocketPrototype) {
        super();
        initialize(Modus.FROMPOINT,
                fromX,
                fromY,
                x,
                y,
                width,
                height,
                createRockets(rocketPrototype, cloneRocketCount));
    }

    /**
     * The prototype itself is the first rocket, so count includes it, and a count of 0 or 1 still
     * yields just the prototype. A negative count fails when the array is sized.
     */
    public static Array<FireworkRocketAbstract> createRockets(FireworkRocketAbstract rocketPrototype, int count) {
        Array<FireworkRocketAbstract> rockets = new Array<FireworkRocketAbstract>(count);
        rockets.add(rocketPrototype);
        for (int i = 1; i < count; i++) {
            try {
                // A clone that throws is logged and skipped, so the result can be shorter than
                // count.
                rockets.add(rocketPrototype.getRocket());
            } catch (Exception e) {
                SingletonAbstract.errorMessage("FireWorkClass: " + e.getMessage());
            }
        }
        return rockets;
    }

    /**
     * Launches the firework from the bottom of the window.
     *
     * @param cloneRocketCount Number of rockets, including the prototype. The others are created via getRocket() of the prototype
     */
    public Firework(float x, float y,
                    float width, float height,
                    int cloneRocketCount, FireworkRocketAbstract rocketPrototype) {
        super();
        initialize(Modus.FROMBOTTOM,
                0,
                0,
                x,
                y,
                width,
                height,
                createRockets(rocketPrototype, cloneRocketCount));
    }

    /**
     * Sets up all rockets.<br>
     * The start point is given in stage coordinates and converted to the local coordinates of this group.
     *
     * @param xFromPoint x-Value when the action is beginning
     * @param yFromPoint y-value when the action is beginning
     * @param width      Width of the window
     * @param height     Height of the window
     * @param rockets    The firework-rockets
     * @see #UNIT_SCALE
     */
    public final void initialize(Modus modus,
                                 float xFromPoint, float yFromPoint,
                                 float x, float y,
                                 float width, float height,
                                 Array<FireworkRocketAbstract> rockets) {
        // The array is kept by reference. start() later launches whatever it holds at that time.
        this.rockets = rockets;

        setBounds(x, y, width, height);
        setTransform(true);
        /* The firework ignores touch input. */
        setTouchable(Touchable.disabled);

        // This runs after setBounds() because the conversion depends on this group's position.
        // Example: with bounds at (100, 50), no parent and no rotation or scale, the stage point
        // (0, 0) becomes (-100, -50).
        Vector2 from = stageToLocalCoordinates(new Vector2(xFromPoint, yFromPoint));
        Vector2 windowSize = new Vector2(width, height);

        /* Initialize the firework-rockets */
        for (FireworkRocketAbstract rocket : rockets) {
            rocket.modus = modus;
            // All rockets share these same two Vector2 objects, so changing one changes it for
            // every rocket.
            rocket.startPoint = from;
            rocket.windowSize = windowSize;
            // unitScale is static. Setting it affects every rocket of every firework, not only
            // this one.
            FireworkRocketAbstract.unitScale = UNIT_SCALE;

            /* Add the rocket's actors to this group. */
            addActor(rocket.backActor);
            addActor(rocket.frontActor);
        }


    }

    /**
     * Launches the firework from the bottom of the window.
     */
    public Firework(float x, float y,
                    float width, float height,
                    Array<FireworkRocketAbstract> rockets) {
        super();
        initialize(Modus.FROMBOTTOM,
                0,
                0,
                x,
                y,
                width,
                height,
                rockets);
    }

    /**
     * Launches the firework from the bottom of the window.
     */
    public Firework(float width, float height,
                    int cloneRocketCount, FireworkRocketAbstract rocketPrototype) {
        super();
        initialize(Modus.FROMBOTTOM,
                0,
                0,
                0,
                0,
                width,
                height,
                createRockets(rocketPrototype, cloneRocketCount));
    }

    /**
     * Launches the firework from the bottom of the window.
     */
    public Firework(float width, float height,
                    Array<FireworkRocketAbstract> rockets) {
        super();
        initialize(Modus.FROMBOTTOM,
                0,
                0,
                0,
                0,
                width,
                height,
                rockets);
    }

    /**
     * Starts the single rockets after the given delay. Pass 0 to start them immediately.
     *
     * @param delayInSeconds  Delay time between rockets
     * @param doubleTheDelay  If <true> then the delay is doubled after each rocket. This causes the
     *                        time between two rockets to increase
     */
    public void start(float delayInSeconds, boolean doubleTheDelay) {
        // The first rocket also waits one delay. With d = 0.5 the rockets start at 0.5, 1, 1.5, 2
        // s, or at 0.5, 1, 2, 4 s when doubling. In doubling mode delayCount stays 1 while
        // delayInSeconds itself grows.
        Action startRocket;
        int delayCount = 1;
        for (FireworkRocketAbstract rocket : rockets) {
            if (delayInSeconds != 0) {
                startRocket = Actions.sequence(Actions.delay(delayCount * delayInSeconds), Actions.run(rocket.launcher));
                // Delayed launches advance only while this group's act() is called, for example
                // while it is on a stage.
                addAction(startRocket);

                if (doubleTheDelay)
                    delayInSeconds += delayInSeconds;
                else
                    delayCount++;
            } else {
                // With a delay of 0, every rocket launches synchronously inside this call.
                rocket.launcher.run();
            }
        }

    }

    public static enum Modus {
        /* The firework is launched from a defined point */
        FROMPOINT,
        /* The firework is launched from the bottom of the screen */
        FROMBOTTOM
    }
}
