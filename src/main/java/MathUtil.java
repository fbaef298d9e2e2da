/**
 * Integer helpers of the game.
 */
public final class MathUtil {

    /**
     * Returns value kept within low..high: clamp(12, 0, 10) is 10, clamp(-3, 0, 10) is 0.
     */
    public static final int clamp(int value, int low, int high) {
        return value < low ? low : (value > high ? high : value);
    }
}
