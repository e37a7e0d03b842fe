/*
 * Randomness and clamping helpers sharing one static Random. The random-pick helpers return null
 * on an empty Array instead of throwing. popRandom and removeRandom change the array they are
 * given.
 */
package lv.yarr.invaders.game.util;

import com.badlogic.gdx.utils.Array;

import java.util.Random;

/**
 * Static utility math methods class
 */
public class MathHelper {
    private static Random random = new Random();

    private MathHelper() {
    }

    /**
     * Uniform in [-value/2, value/2): for value 0.2 the result lies in [-0.1, 0.1).
     */
    public static float getRandomDiff(float value) {
        return random.nextFloat() * value - value / 2;
    }

    /**
     * percentDiff is a fraction: value 100 with 0.2 gives 100 + 100*[-0.1, 0.1), so a result in
     * [90, 110).
     */
    public static float getValueWithRandomDiff(float value, float percentDiff) {
        return value + value * getRandomDiff(percentDiff);
    }

    /**
     * Clamps value to standardValue ± standardValue*maxDiff: standard 100, maxDiff 0.1, value 120
     * returns 110.
     */
    public static float limitToDiff(float value, float standardValue, float maxDiff) {
        float diffValue = standardValue * maxDiff;
        float max = standardValue + diffValue;
        float min = standardValue - diffValue;
        if (value > max) {
            return max;
        } else if (value < min) {
            return min;
        }
        return value;
    }

    /**
     * Zero counts as positive and returns 1.
     */
    public static int getSign(float value) {
        return value < 0 ? -1 : 1;
    }

    public static <T> T getRandom(Array<T> array) {
        return array.size == 0 ? null : array.get(random.nextInt(array.size));
    }

    public static <T> T popRandom(Array<T> array) {
        if (array.size == 0) return null;

        int index = random.nextInt(array.size);
        T res = array.get(index);
        array.removeIndex(index);
        return res;
    }

    /**
     * Redraws until the index differs from excludedIndex. Null is returned when nothing else can
     * be picked: an empty array, or size 1 with index 0 excluded.
     */
    public static <T> T getRandomExcept(Array<T> array, int excludedIndex) {
        if (array.size == 0 || (array.size == 1 && excludedIndex == 0)) {
            return null;
        }

        int i = random.nextInt(array.size);
        while (i == excludedIndex) {
            i = random.nextInt(array.size);
        }
        return array.get(i);
    }

    public static <T> void removeRandom(Array<T> array) {
        if (array.size == 0) {
            return;
        }

        if (array.size == 1) {
            array.removeIndex(0);
            return;
        }
        int idx = random.nextInt(array.size);
        array.removeIndex(idx);
    }

    public static Random getRandom() {
        return random;
    }
}
