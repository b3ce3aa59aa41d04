/*
 * Provides a proportional scale factor kept within given bounds.
 */
package util;

import com.badlogic.gdx.math.MathUtils;

/**
 * Numeric helpers.
 */
public class MathHelper {

    /**
     * Scale growing in proportion to value: minScale at value == reference, clamped to
     * minScale..maxScale. Example: calcScale(6, 3, 1/3f, 1) gives 2/3, values from 9 up give 1.
     */
    public static float calcScale(float value, float reference, float minScale, float maxScale) {
        // Values below reference are raised to minScale; a reference of 0 gives infinity, clamped
        // to maxScale, except that value 0 gives NaN.
        return MathUtils.clamp(minScale * value / reference, minScale, maxScale);
    }
}
