/*
 * Holds a single formula that places a Bezier control point relative to two coordinates.
 */
package util;

/**
 * Helpers for building Bezier paths.
 */
public class CurveMath {

    /**
     * Control point between start and end: base plus (end - start) / divisor. With divisor 2 and
     * base == start it is the midpoint, e.g. controlPoint(300, 100, 2, 100) gives 200.
     */
    public static float controlPoint(float end, float start, float divisor, float base) {
        // A divisor of 0 follows float rules and gives infinity or NaN instead of throwing.
        return base + (end - start) / divisor;
    }
}
