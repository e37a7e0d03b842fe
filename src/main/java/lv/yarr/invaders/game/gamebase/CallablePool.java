/*
 * Object pool whose new instances come from a supplied Callable. obtain and free also raise and
 * lower a running count of handed-out objects, and dispose empties the pool of the objects it
 * holds idle.
 */
package lv.yarr.invaders.game.gamebase;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

import java.util.concurrent.Callable;

/**
 * Extends {@link Pool} with {@link Callable#call()} initializer.
 */
public class CallablePool<T extends Pool.Poolable> extends Pool<T> implements Disposable {

    private final Callable<T> init;
    private int obtainedElements;

    public CallablePool(Callable<T> init) {
        this.init = init;
        this.obtainedElements = 0;
    }

    public CallablePool(Callable<T> init, int initialCapacity) {
        super(initialCapacity);
        this.init = init;
    }

    public CallablePool(Callable<T> init, int initialCapacity, int max) {
        super(initialCapacity, max);
        this.init = init;
    }

    @Override
    protected T newObject() {
        try {
            // A checked or runtime exception thrown by the factory is wrapped in an unchecked
            // exception, so a failing factory surfaces from obtain.
            return init.call();
        } catch (Exception ex) {
            throw new RuntimeException("Unable to create new instance: " + ex.getMessage(), ex);
        }
    }

    @Override
    public void free(T object) {
        super.free(object);
        obtainedElements--;
    }

    @Override
    public T obtain() {
        T object = super.obtain();
        obtainedElements++;
        return object;
    }

    @Override
    public void dispose() {
        // Removes only the idle objects the pool holds; objects still obtained by callers are
        // unaffected.
        clear();
    }
}
