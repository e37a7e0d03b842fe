/*
 * A pooled ship entity that binds a ship model to a type, a gun and display flags such as tilt,
 * scale, visibility and player control. init must run before any model-dependent call, such as
 * isLocked, getModel use or getReloadTicks. It frees any previous gun to the gun pool, then spawns
 * a new one from the type. Reload time is derived from the model's speed level against the type's
 * maximum, interpolated across the gun type's reload range.
 */
package lv.yarr.invaders.game.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.model.ShipState;

public class Ship extends Entity<Ship.Type> {

    public static abstract class Type extends EntityType {

        public final ShipType tag;
        public final Gun.Type gunType;
        public final float damageMultiplier;
        public final double basePrice;
        public final int maxSpeedLevel;
        public final float progressionRate;

        protected Type(ShipType tag, Gun.Type gunType, float damageMultiplier,
                       double basePrice, int maxSpeedLevel, float progressionRate) {
            super(Constants.SHIP_BASE_WIDTH, Constants.SHIP_BASE_HEIGHT);
            this.tag = tag;
            this.gunType = gunType;
            this.damageMultiplier = damageMultiplier;
            this.basePrice = basePrice;
            this.maxSpeedLevel = maxSpeedLevel;
            this.progressionRate = progressionRate;
        }

        public abstract Gun spawnGun(Pool<Gun> gunPool);
    }

    private ShipModel model;
    public Gun gun;
    public int freezeTicksLeft;
    /**
     * Changed only through setTilt; reset leaves it as it is.
     */
    private float tilt;
    private boolean playerControlled;
    private float scale;
    private boolean visible;
    private boolean disabled;

    public Ship(Type type, float posX, float posY, Gun gun) {
        // Width and height start at zero and are set by applyType when a type is given.
        super(new Vector2(posX, posY), 0, 0);
        tilt = 0;
        playerControlled = false;
        scale = 1;
        visible = true;
        this.gun = gun;

        if (type != null) {
            applyType(type);
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
        // Size follows scale; a scale of 0.5 gives half the base width and height.
        this.width = Constants.SHIP_BASE_WIDTH * scale;
        this.height = Constants.SHIP_BASE_HEIGHT * scale;
    }

    public float getScale() {
        return scale;
    }

    public void init(ShipModel model, Type type, Pool<Gun> gunPool) {
        this.model = model;

        if (gun != null) {
            // The old gun goes back to the pool before the type spawns its replacement, so it is
            // not lost.
            gunPool.free(gun);
        }

        gun = type.spawnGun(gunPool);
        applyType(type);
    }

    @Override
    public void reset() {
        super.reset();
        model = null;
        gun = null;
        freezeTicksLeft = 0;
        visible = true;
        disabled = false;
    }

    @Override
    public void applyType(Type type) {
        super.applyType(type);
    }

    public boolean isLocked() {
        return model.getState() == ShipState.LOCKED;
    }

    public ShipModel getModel() {
        return model;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public float getTilt() {
        return tilt;
    }

    public int getReloadTicks() {
        return getReloadTicks(model.getSpeedLevel(), model.getTypeData().maxSpeedLevel, gun.type);
    }

    public boolean isPlayerControlled() {
        return playerControlled;
    }

    public void setPlayerControlled(boolean playerControlled) {
        this.playerControlled = playerControlled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public static int getReloadTicks(int speedLevel, int maxSpeedLevel, Gun.Type gunType) {
        // Interpolates from the start to the end reload ticks by the speed level fraction, capped
        // at 1, then truncated. With start 60, end 20, a linear curve and level 5 of 10, it gives
        // 40; any level at or above the maximum gives 20.
        return (int)gunType.progressInterpolation.apply(gunType.startReloadTicks, gunType.endReloadTicks, Math.min(1, speedLevel / (float) maxSpeedLevel));
    }
}
