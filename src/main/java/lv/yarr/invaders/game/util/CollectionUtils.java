/*
 * Static helpers for libGDX Array and ObjectMap. They build an Array from varargs, deep-copy
 * elements through ICopyable.cpy, append in reverse and read a clamped index. They also dispose
 * every element before clearing a collection, and check that a map has a key for each listed
 * value.
 */
package lv.yarr.invaders.game.util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Map;

import lv.yarr.invaders.game.gamebase.ICopyable;

public class CollectionUtils {
    private CollectionUtils() {}

    public static <T> Array<T> toArray(T... items) {
        Array<T> res = new Array<>();
        res.addAll(items);
        return res;
    }

    /**
     * Presized to source.size, and each element added is a cpy() result rather than the source
     * instance.
     */
    public static <T extends ICopyable<T>> Array<T> copy(Array<T> source) {
        Array<T> res = new Array<>(source.size);
        copyTo(source, res);
        return res;
    }

    public static <T extends ICopyable<T>> void copyTo(Array<T> source, Array<T> target) {
        for (T t : source) {
            target.add(t.cpy());
        }
    }

    /**
     * Walks source from its last index down, so [a, b, c] appends c, b, a after target's existing
     * items.
     */
    public static <T> void inverseAddAll(Array<T> source, Array<T> target) {
        int size = source.size;
        for (int i = 0; i < size; i++) {
            target.add(source.get(size - 1 - i));
        }
    }

    /**
     * i past the end falls back to the last element: i=5 on size 3 reads index 2. An empty array
     * gives index -1, which throws.
     */
    public static <T> T getIndexOrLast(Array<T> source, int i) {
        return source.get(Math.min(i, source.size - 1));
    }

    public static <T extends Disposable> void disposeAndClear(Array<T> array) {
        for (T t : array) {
            t.dispose();
        }
        array.clear();
    }

    public static <K, T extends Disposable> void disposeAndClear(ObjectMap<K, T> map) {
        for (T t : map.values()) {
            t.dispose();
        }
        map.clear();
    }

    /**
     * The explicit throw fires whether or not JVM assertions are enabled, and stops at the first
     * missing key.
     */
    public static <T, K> void assertAllValuesPresent(T[] values, Map<T, K> map) {
        for (T tag : values) {
            if (!map.containsKey(tag)) {
                throw new AssertionError("Value not present: " + tag);
            }
        }
    }
}
