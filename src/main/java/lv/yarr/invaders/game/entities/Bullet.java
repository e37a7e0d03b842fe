/*
 * Poolable projectile whose shared settings live in Bullet.Type. applyType copies the type's
 * acceleration and color into the bullet's own vector and color objects. It also keeps references
 * to the type's bullet kind, its impact data and the type itself. Per-shot state such as velocity,
 * owner and damage is set by callers.
 */
package lv.yarr.invaders.game.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class Bullet extends Entity<Bullet.Type> {

    public final Vector2 velocity;
    public final Vector2 acceleration;
    public final Color color;

    public Owner owner;
    public long damage;

    private BulletImpactData impactData;
    private BulletType bulletType;
    private Object optionalData;
    private Type prototype;

    /**
     * A null type leaves width and height at 0 until applyType is called.
     */
    public Bullet(Type type, float x, float y, float speedX, float speedY, Owner owner) {
        super(new Vector2(x, y), 0, 0);
        this.prototype = type;
        this.velocity = new Vector2(speedX, speedY);
        this.acceleration = new Vector2();
        this.color = new Color();
        this.owner = owner;
        this.damage = 0;
        if (type != null) {
            applyType(type);
        }
    }

    @Override
    public void reset() {
        super.reset();
        velocity.set(0, 0);
        owner = null;
        damage = 0;
        bulletType = null;
        impactData = null;
        optionalData = null;
    }

    @Override
    public void applyType(Type type) {
        super.applyType(type);
        acceleration.set(type.acceleration);
        this.color.set(type.color);
        this.bulletType = type.bulletType;
        this.impactData = type.impactData;
        this.prototype = type;
    }

    public BulletType getBulletType() {
        return bulletType;
    }

    public BulletImpactData getImpactData() {
        return impactData;
    }

    public Type getPrototype() {
        return prototype;
    }

    /**
     * Holds any extra object a caller attaches; this class never reads it.
     */
    public void setOptionalData(Object optionalMovementData) {
        this.optionalData = optionalMovementData;
    }

    public Object getOptionalData() {
        return optionalData;
    }

    /**
     * Shared prototype. Its acceleration and color are only read through applyType's set calls, so
     * bullets get their own copies and never alias these objects.
     */
    public static class Type extends EntityType {
        public final float baseDamage;
        private final BulletType bulletType;
        private final BulletImpactData impactData;
        private final Vector2 acceleration;
        private final Color color;

        public Type(int width, int height, float baseDamage, float accelX, float accelY, Color color, BulletType bulletType, BulletImpactData impactData) {
            super(width, height);
            this.baseDamage = baseDamage;
            this.bulletType = bulletType;
            this.impactData = impactData;
            acceleration = new Vector2(accelX, accelY);
            this.color = color;
        }

        public BulletImpactData getImpactData() {
            return impactData;
        }
    }

    /**
     * Which side fired the bullet; set at construction and cleared on reset.
     */
    public enum Owner {
        Player,
        Autopilot,
        Enemy
    }
}
