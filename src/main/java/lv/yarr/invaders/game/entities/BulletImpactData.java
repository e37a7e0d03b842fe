/*
 * Describes what a bullet does on hit, built through one static factory per impact kind. Only the
 * penetration factory sets a penetration count, and only the explosion factory sets a radius. For
 * the other kinds those getters return 0.
 */
package lv.yarr.invaders.game.entities;

public class BulletImpactData {

    private final BulletImpactType type;

    private int penetrationAmount;
    private float explosionRadius;

    public BulletImpactData(BulletImpactType type) {
        this.type = type;
    }

    public static BulletImpactData common() {
        return new BulletImpactData(BulletImpactType.COMMON);
    }

    public static BulletImpactData laser() {
        return new BulletImpactData(BulletImpactType.LASER);
    }

    /**
     * The count is stored as given; zero or negative values are not checked.
     */
    public static BulletImpactData penetration(int penetrationAmount) {
        BulletImpactData impactData = new BulletImpactData(BulletImpactType.PENETRATION);
        impactData.penetrationAmount = penetrationAmount;
        return impactData;
    }

    public static BulletImpactData explosion(float explosionRadius) {
        BulletImpactData impactData = new BulletImpactData(BulletImpactType.EXPLOSION);
        impactData.explosionRadius = explosionRadius;
        return impactData;
    }

    public BulletImpactType getType() {
        return type;
    }

    public int getPenetrationAmount() {
        return penetrationAmount;
    }

    public float getExplosionRadius() {
        return explosionRadius;
    }
}
