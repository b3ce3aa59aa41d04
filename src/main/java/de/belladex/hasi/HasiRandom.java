package de.belladex.hasi;

import com.badlogic.gdx.math.MathUtils;

public class HasiRandom {

    /**
     * Returns true with the specified chance percentage.
     * <p>
     * Example:
     * getChance(25) will return true 25% of the time.
     * getChance(50) will return true 50% of the time.
     * getChance(80) will return true 80% of the time.
     *
     * @param chance chance that the method will return true on each call
     */
    public static boolean getChance(int chance) {
        // chance is a percentage, so 25 gives 0.25. Values of 0 or less never return true, and 100
        // or more always do.
        return MathUtils.randomBoolean(chance / 100f);
    }

    /**
     * Returns a random number within the range of min and max, both inclusive.
     *
     * @param min min including this value
     * @param max max including this value
     */
    public static int getInt(int min, int max) {
        return MathUtils.random(min, max);
    }

    /**
     * Returns a random number within the range of min and max, min inclusive.
     *
     * @param min min including this value
     * @param max max excluding this value
     */
    public static float getFloat(float min, float max) {
        return MathUtils.random(min, max);
    }

    public static int getRandomSign() {
        // Returns -1 or 1.
        return MathUtils.randomSign();
    }

    public static float randomTriangular(float max) {
        // Result lies between -max and max, with values near 0 most likely.
        return MathUtils.randomTriangular(max);
    }

    public static float randomTriangular(float min, float max, float mode) {
        // Values near mode are most likely. The result stays between min and max.
        return MathUtils.randomTriangular(min, max, mode);
    }
}
