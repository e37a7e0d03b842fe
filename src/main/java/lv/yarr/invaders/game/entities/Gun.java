/*
 * Pooled gun state for a ship: its type, whether firing is on, and ticks left until the next shot.
 * A nested abstract type carries the bullet type, a reload range and its interpolation, and the
 * bullet count. Subclasses implement fire to emit bullets from a spawn point using a bullet pool
 * and a fire handler.
 */
package lv.yarr.invaders.game.entities;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import lv.yarr.invaders.game.data.GunTypeRepository;
import lv.yarr.invaders.game.screens.game.GameContext;

public class Gun implements Pool.Poolable {

    public static abstract class Type {
        public final Bullet.Type bulletType;
        public final int startReloadTicks;
        public final int endReloadTicks;
        public final Interpolation progressInterpolation;
        public final int bulletCount;
        /**
         * Preallocated with bulletCount as its initial capacity and visible to subclasses.
         */
        protected final Array<Bullet> bullets;

        public Type(Bullet.Type bulletType, int startReloadTicks, int endReloadTicks,
                    Interpolation progressInterpolation, int bulletCount) {
            this.bulletType = bulletType;
            this.startReloadTicks = startReloadTicks;
            this.endReloadTicks = endReloadTicks;
            this.progressInterpolation = progressInterpolation;
            this.bulletCount = bulletCount;
            bullets = new Array<>(bulletCount);
        }

        public abstract void fire(GameContext ctx, Entity emitter, Vector2 bulletSpawnPoint, Bullet.Owner owner,
                                  long damage, Pool<Bullet> pool, GunTypeRepository.FireHandler fireHandler);
    }

    public Type type;
    public boolean isFireEnabled;
    public int reloadTicksLeft;

    public Gun(Type type) {
        this.type = type;
        // A new gun starts with firing disabled and ready to reload from zero.
        this.isFireEnabled = false;
        this.reloadTicksLeft = 0;
    }

    @Override
    public void reset() {
        // Clearing the type lets a pooled gun be reused with any other type.
        type = null;
        isFireEnabled = false;
        reloadTicksLeft = 0;
    }

}
