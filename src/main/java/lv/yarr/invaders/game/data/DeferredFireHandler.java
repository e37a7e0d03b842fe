/*
 * Delays a single bullet's firing and keeps it lined up with its shooter. obtain takes a pooled
 * callback and records the source's x position. Later, when the callback runs, it shifts the
 * bullet by the distance the source has moved since then. It then passes the bullet to the given
 * fire handler and returns the callback to the pool.
 */
package lv.yarr.invaders.game.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Entity;

public class DeferredFireHandler {

    /**
     * One array shared by all callbacks of this handler; it is cleared on each run, so it holds
     * only the current bullet for the duration of that handleFire call.
     */
    private final Array<Bullet> tmpBullets = new Array<Bullet>();

    private final Pool<FireCallback> fireCallbackPool = new Pool<FireCallback>() {
        @Override
        protected FireCallback newObject() {
            return new FireCallback();
        }
    };

    public FireCallback obtain(Entity source, Bullet bullet, GunTypeRepository.FireHandler fireHandler) {
        FireCallback fireCallback = fireCallbackPool.obtain();
        return fireCallback.init(source, bullet, fireHandler);
    }

    /**
     * A non-static inner class, so each callback uses the tmpBullets array and the pool of the
     * handler that created it.
     */
    public class FireCallback implements Runnable, Pool.Poolable {

        private Entity source;
        private Bullet bullet;
        private GunTypeRepository.FireHandler fireHandler;
        private float sourceInitialX;

        public FireCallback init(Entity source, Bullet bullet, GunTypeRepository.FireHandler fireHandler) {
            this.source = source;
            this.bullet = bullet;
            this.fireHandler = fireHandler;
            // The x position is taken when the callback is set up, so source must not be null and
            // its position must already be valid at that moment.
            this.sourceInitialX = source.position.x;
            return this;
        }

        @Override
        public void run() {
            // If the source was at x = 100 when the callback was set up and is at x = 130 now, the
            // bullet is moved 30 units right; vertical movement is not applied.
            final float sourceDeltaX = source.position.x - sourceInitialX;
            bullet.position.x += sourceDeltaX;

            tmpBullets.clear();
            tmpBullets.addAll(bullet);

            fireHandler.handleFire(tmpBullets);

            // free resets the callback and its fields become null, so each callback must run only
            // once; a second run would fail on the null source.
            fireCallbackPool.free(this);
        }

        @Override
        public void reset() {
            source = null;
            bullet = null;
            fireHandler = null;
            sourceInitialX = 0;
        }
    }
}
