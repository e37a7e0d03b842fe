/*
 * Describes when a boss fires: a list of cooldowns plus an initial delay, a shot count per volley
 * and the gap between shots in a volley. The setters append cooldowns rather than replace them, so
 * repeated calls build up the list.
 */
package lv.yarr.invaders.game.entities;

import com.badlogic.gdx.utils.FloatArray;

public class BossFireData {

    private final FloatArray cooldowns = new FloatArray();
    private float initialDelay;
    private int shotsAmount;
    private float delayBetweenShots;

    public BossFireData() {
        reset();
    }

    public void reset() {
        cooldowns.clear();
        initialDelay = 0f;
        shotsAmount = 0;
        delayBetweenShots = 0f;
    }

    public void setInitialDelay(float initialDelay) {
        this.initialDelay = initialDelay;
    }

    public void oneShot(float cooldown, float initialDelay) {
        cooldowns.add(cooldown);
        this.initialDelay = initialDelay;
        // Leaves delayBetweenShots at whatever it was set to before.
        this.shotsAmount = 1;
    }

    public void multipleShots(float cooldown, float initialDelay, int shotsAmount, float delayBetweenShots) {

        cooldowns.add(cooldown);

        this.initialDelay = initialDelay;
        // A count of 0 or less becomes 1, which makes isOneShot report true.
        this.shotsAmount = Math.max(shotsAmount, 1);
        this.delayBetweenShots = delayBetweenShots;
    }

    public void addCooldown(float cooldown) {
        cooldowns.add(cooldown);
    }

    public FloatArray getCooldowns() {
        return cooldowns;
    }

    public float getInitialDelay() {
        return initialDelay;
    }

    public boolean isOneShot() {
        return shotsAmount == 1;
    }

    public int getShotsAmount() {
        return shotsAmount;
    }

    public float getDelayBetweenShots() {
        return delayBetweenShots;
    }

    /**
     * Appends cooldowns to the existing ones but overwrites the scalar settings. Whether this
     * copies or merges therefore depends on whether the caller reset this object first.
     */
    public void set(BossFireData fireData) {
        this.cooldowns.addAll(fireData.getCooldowns());
        this.initialDelay = fireData.initialDelay;
        this.shotsAmount = fireData.shotsAmount;
        this.delayBetweenShots = fireData.delayBetweenShots;
    }
}
