/*
 * Holds a boss enemy's type and its firing schedule, with chainable setters that forward to
 * BossFireData. init must come first, because it creates the schedule object and reset sets it
 * back to null.
 */
package lv.yarr.invaders.game.entities;

public class BossData {

    private BossType type;
    private BossFireData fireData;

    public void init(BossType type) {
        this.type = type;
        this.fireData = new BossFireData();
    }

    /**
     * Appends the other enemy's cooldowns to this schedule and overwrites its delay and shot
     * settings.
     */
    public BossData copyFireData(Enemy enemy) {
        fireData.set(enemy.getBossData().getFireData());
        return this;
    }

    public BossData oneShot(float cooldown) {
        return oneShot(cooldown, 0f);
    }

    public BossData oneShot(float cooldown, float initialDelay) {
        fireData.oneShot(cooldown, initialDelay);
        return this;
    }

    public BossData multipleShots(float cooldown, float initialDelay, int shotsAmount, float delayBetweenShots) {
        fireData.multipleShots(cooldown, initialDelay, shotsAmount, delayBetweenShots);
        return this;
    }

    public BossData addCooldown(float cooldown) {
        fireData.addCooldown(cooldown);
        return this;
    }

    public BossData initialDelay(float initialDelay) {
        fireData.setInitialDelay(initialDelay);
        return this;
    }

    public BossType getType() {
        return type;
    }

    public BossFireData getFireData() {
        return fireData;
    }

    /**
     * Drops the schedule instead of clearing it, so each init allocates a fresh BossFireData.
     */
    public void reset() {
        type = null;
        fireData = null;
    }
}
