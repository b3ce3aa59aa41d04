package de.belladex.hasi.sandsimulation;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ByteArray;

import de.belladex.hasi.HasiRandom;
import de.belladex.hasi.SingletonAbstract;

/**
 * Emits sand along a swinging path near row height-3. After each emission it runs its lifecycle
 * once more and restarts only when remaining is not positive.
 */
public class SandAutoSource {

    public final SandSimSimple simulation;
    public final float minDuration;
    public final float maxDuration;
    public final int width;
    public final int height;
    public final int maxPerTick;
    public float duration;
    public boolean toggle = false;
    public float elapsed;
    public boolean active;
    public float position;
    public int tick;
    public boolean finished;
    public float remaining;
    public final int offset;
    public byte colorIndex;
    public float angle;
    public float radius;
    public float angleStep;


    /**
     * @param simulation      The simulation the sand is emitted into.
     * @param controllerIndex The index of the controller.
     * @param refreshRate     The refresh rate that scales the amount emitted per tick.
     * @param width           The width of the field.
     * @param height          The height of the field.
     * @param minDuration     The minimum randomized duration (seconds) of an emission.
     * @param maxDuration     The maximum randomized duration (seconds) of an emission.
     */
    public SandAutoSource(SandSimSimple simulation, int controllerIndex, float refreshRate, int width, int height, float minDuration, float maxDuration) {
        this.simulation = simulation;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.width = width;
        this.height = height;

        // Grains per emitting call, never below 1. For example, screenSize 1200 and refreshRate 60
        // give 1200 / 1.5 / 60 = 13.33, so 13.
        maxPerTick = Math.max(1, (int) (SingletonAbstract.screenSize / 1.5f / refreshRate));
        // Index of the first cell in row height-3. Grains are placed at this row or a random
        // number of rows lower.
        offset = (height - 3) * width;

        reset();

    }

    /**
     * Reset this single point source for a new beam.
     */
    public final void reset() {
        active = false;
        finished = false;

        elapsed = 0.0f;
        tick = 0;
        // Emission length in seconds, measured only through deltas that arrive while
        // performaceCounter is 0.
        duration = HasiRandom.getFloat(minDuration, maxDuration);

        position = HasiRandom.getInt(0, width - 1);

        //create random color index
        ByteArray shuffleBag = simulation.sandMaterial.shuffleBag;
        // When the bag is empty, refill it with every palette index and shuffle it, so each color
        // is used once before any repeats.
        if (shuffleBag.size == 0) {
            for (int i = 0; i < SandMaterialSand.palette.length; i++) {
                shuffleBag.add((byte) i);
            }
            shuffleBag.shuffle();
        }
        colorIndex = shuffleBag.pop();

        // The sweep centre and radius keep the path inside the field. For example, width 100,
        // position 80 and radius 30 give centre 50, which sweeps 20..80.
        if (position > width / 2f) {
            angle = 90f;
            radius = position / 2f;
            radius = HasiRandom.getFloat(radius / 2f,radius);
            position -= radius;
        } else {
            angle = 270f;
            radius = (width - position) / 2f;
            radius = HasiRandom.getFloat(radius / 2f,radius);
            position += radius;
        }

        // Degrees added per emitting call. Larger screens sweep faster.
        angleStep = SingletonAbstract.screenSize / HasiRandom.getFloat(80f, 400f);
    }

    public void start() {
        active = true;
    }

    public void act(float delta, int performaceCounter) {

        if (!active) {
            return;
        }

        // Emission happens only when toggle is true, which halves the output.
        toggle = !toggle;

        // emits only on every second call
        if (toggle && active && elapsed <= duration) {

            float sourceX = position + MathUtils.cosDeg(angle) * radius;
            angle += angleStep;

            // tick grows only in the final second of the duration. Each 8 ticks lower the count by
            // one, down to a minimum of 1.
            int max = tick / 8;
            int grains = MathUtils.clamp(maxPerTick - max, 1, maxPerTick);

            if (elapsed > duration - 1f) {
                tick++;
            }

            for (int i = 0; i < grains; i++) {
                float x = MathUtils.clamp(HasiRandom.randomTriangular(grains) + sourceX, 0, (width - 1));

                int index = (int) (x + offset - width * (int) HasiRandom.randomTriangular(0, grains, 0));

                SandField field = simulation.fields[index];
                // Only AIR is filled. Every other material is left untouched.
                if (field.material == SandSimAbstract.Materials.AIR) {
                    field.material = SandSimAbstract.Materials.SAND;
                    field.colorIndex = simulation.sandMaterial.colorValues.get(colorIndex);
                }
            }
        }

        //manage the lifecycle only when the counter is 0.
        if (performaceCounter == 0) {
            elapsed += delta;

            //record when the duration is complete.
            if (elapsed >= duration && !finished) {
                finished = true;

                // row of the first empty cell, or the full height if there is none
                int row;
                // Scans the whole field for the first AIR cell.
                for (row = 0; row < simulation.fields.length; row++) {
                    if (simulation.fields[row].material == SandSimAbstract.Materials.AIR) {
                        break;
                    }
                }
                if (row < simulation.fields.length) {
                    row = row / simulation.width;
                } else {
                    row = simulation.height;
                }
                remaining = height - row;
            }

            //Wait for the beam to reach the ground.
            if (finished && remaining <= 0f) {
                reset();
                // reset() clears active, so active must be set after the call.
                active = true;
            }
        }
    }
}
