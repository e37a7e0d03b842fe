package com.soldatix.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class CommonUtils {

    /**
     * Picks a uniformly random element. MathUtils.random(n) includes n, hence length - 1.
     */
    public static <T> T random(T[] array) {
        return array[MathUtils.random(array.length - 1)];
    }

    /** Inclusive at both ends. */
    public static boolean inRange(int value, int min, int max) {
        return value >= min && value <= max;
    }

    /** Physical screen diagonal in inches. */
    public static float getScreenSize() {
        // Pixels divided by pixels per inch gives inches. For example, 1080 px at 400 ppi is 2.7
        // in.
        float width = Gdx.graphics.getWidth() / Gdx.graphics.getPpiX();
        float height = Gdx.graphics.getHeight() / Gdx.graphics.getPpiY();
        return (float) Math.sqrt(width * width + height * height);
    }

    public static int compare(float l, float r) {
        return Float.compare(l, r);
    }

    public static int compare(int l, int r) {
        return Integer.compare(l, r);
    }

    /** Moves the item from oldIndex to newIndex; newIndex counts positions after the removal. */
    public static <T> void changeItemIndex(Array<T> array, T item, int oldIndex, int newIndex) {
        // The item argument is inserted as given and is not checked against oldIndex. For example,
        // moving a in [a,b,c,d] from 0 with newIndex 2 gives [b,c,a,d].
        array.removeIndex(oldIndex);
        array.insert(newIndex, item);
    }
}
