/*
 * Holds two one-line placement formulas: an offset into the space left over, and a scaled
 * difference added to a base.
 */
package util;

/**
 * Small layout formulas shared by the label and colour code.
 */
public class AlignmentHelper {

    /**
     * Position of an item of the given size centred (divisor 2) in the total space, starting at
     * base. Example: center(100, 40, 2, 10) gives 10 + 30 = 40.
     */
    public static float center(float total, float size, float divisor, float base) {
        // A size larger than total gives an offset before base: center(40, 100, 2, 10) is 10 - 30
        // = -20.
        return base + (total - size) / divisor;
    }

    /**
     * Moves from base by the difference a - b scaled by ratio. With b == base this is the linear
     * interpolation from b towards a, e.g. lerp(1, 0, 0.25, 0) gives 0.25.
     */
    public static float lerp(float a, float b, float ratio, float base) {
        // The ratio is not clamped, so lerp(1, 0, 2, 0) gives 2.
        return base + (a - b) * ratio;
    }
}
