/*
 * Power-up reward payload holding a list of PowerUpReward entries.
 */
package lv.yarr.invaders.game.logic.reward;

import com.badlogic.gdx.utils.Array;

public class PowerUpsRewardData extends RewardData {
    private final Array<PowerUpReward> powerUpRewards = new Array<PowerUpReward>();

    public PowerUpsRewardData() {
        super(RewardType.POWER_UPS);
    }

    /**
     * Clears before copying, so each call replaces the previous list rather than adding to it; the
     * handler reuses one instance.
     */
    public void init(Array<PowerUpReward> powerUpTypes) {
        reset();
        powerUpRewards.addAll(powerUpTypes);
    }

    public Array<PowerUpReward> getPowerUpRewards() {
        return powerUpRewards;
    }

    private void reset() {
        powerUpRewards.clear();
    }
}
